package in.kyle.api.generate.helper;

import in.kyle.api.utils.Try;

import java.util.Arrays;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.LoaderClassPath;

public final class Assist {

    /**
     * Sees the classes of the running class loader too, so it also works under a test runner.
     */
    public static final ClassPool POOL = new ClassPool(true);

    static {
        POOL.appendClassPath(new LoaderClassPath(Thread.currentThread().getContextClassLoader()));
    }

    private Assist() {
    }

    public static CtClass getClass(Class<?> clazz) {
        // getTypeName gives "int" and "java.lang.String[]", the names the pool knows.
        return Try.to(() -> POOL.get(clazz.getTypeName()));
    }

    public static CtClass[] getClasses(Class<?>[] classes) {
        return Arrays.stream(classes).map(Assist::getClass).toArray(CtClass[]::new);
    }
}
