/*
 * Gives an annotated method the body of the same method from another class. It builds a subclass
 * of the method's declaring class at runtime with Javassist. The subclass holds the copied method
 * and public copies of the declaring class's fields, and it is cached by a name made from the
 * method signature. A Function registered with the handler matches the annotated method. On each
 * call it creates a fresh instance of the generated class and fills its fields from the handler's
 * values by name before invoking the copied method.
 */
package in.kyle.api.generate.processors.copy;

import in.kyle.api.generate.api.Generated;
import in.kyle.api.generate.api.GeneratedFunction;
import in.kyle.api.generate.api.GeneratorHandler;
import in.kyle.api.generate.api.Invoke;
import in.kyle.api.generate.api.Matcher;
import in.kyle.api.generate.helper.Assist;
import in.kyle.api.generate.helper.ReflectHelper;
import in.kyle.api.generate.processors.Processor;
import in.kyle.api.utils.StringUtils;
import in.kyle.api.utils.Try;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtMethod;
import javassist.CtNewMethod;

public class CopyProcessor implements Processor<Method> {

    private static final ClassPool pool = Assist.POOL;
    /**
     * Shared by every processor instance; access goes through the synchronized block in process,
     * so the check and put in makeImplementingClass happen as one step.
     */
    static final Map<String, Class<?>> genClasses = new HashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <I extends Generated> void process(Class<I> clazz, I instance, Method srcMethod, GeneratorHandler handler) throws Exception {
        Copy copy = srcMethod.getAnnotation(Copy.class);
        Class<?> srcClass = copy.value();

        Class target;
        synchronized (genClasses) {
            target = Try.to(() -> makeImplementingClass(srcMethod, srcClass));
        }

        handler.addFunction(new Function(target, srcMethod));
    }

    private Class<?> makeImplementingClass(Method srcMethod, Class<?> srcClass) throws Exception {
        // Example: method "run(int)" on a.b.C gives "Gen_Target_a_b_C_run_int", so every instance
        // of that class shares one generated class, and each overload gets its own.
        String name = StringUtils.replaceVariables("Gen_Target_{}_{}{}",
                srcMethod.getDeclaringClass().getName().replace(".", "_"), srcMethod.getName(),
                Arrays.stream(srcMethod.getParameterTypes()).map(type -> "_" + type.getTypeName().replaceAll("\\W", "_")).collect(Collectors.joining()));
        // Reusing the cached class also avoids defining the same class name twice.
        if (genClasses.containsKey(name)) {
            return genClasses.get(name);
        }

        CtClass ctTarget = pool.makeClass(name);
        // Extending the declaring class gives the copied body access to inherited members.
        ctTarget.setSuperclass(pool.get(srcMethod.getDeclaringClass().getName()));

        CtClass ctSrc = Assist.getClass(srcClass);
        CtClass[] invokeParams = Assist.getClasses(srcMethod.getParameterTypes());
        // Throws if srcClass has no method with this exact name and parameter list.
        CtMethod ctSrcMethod = ctSrc.getDeclaredMethod(srcMethod.getName(), invokeParams);
        CtMethod targetMethod = CtNewMethod.copy(ctSrcMethod, ctTarget, null);

        ctTarget.addMethod(targetMethod);

        CtClass invokeClass = pool.get(srcMethod.getDeclaringClass().getName());
        // Each field declared on the declaring class is re-declared on the generated class and
        // made public, so the copied method finds fields of those names on its own class.
        for (CtField field : invokeClass.getDeclaredFields()) {
            CtField ctTargetField = new CtField(field, ctTarget);
            ctTargetField.setModifiers(Modifier.PUBLIC);
            ctTarget.addField(ctTargetField);
        }

        Class target = ctTarget.toClass();
        genClasses.put(name, target);
        return target;
    }

    static class Function implements GeneratedFunction {
        private final Matcher matcher;
        private final Class<? extends Generated> target;
        private final Method copiedMethod;

        Function(Class<? extends Generated> target, Method method) throws NoSuchMethodException {
            this.target = target;
            matcher = Matcher.exact(method);
            // The lookup is made on the generated class, not the source, so invoke runs the copied
            // body.
            copiedMethod = target.getDeclaredMethod(method.getName(), method.getParameterTypes());
        }

        @Override
        public Matcher getMatcher() {
            return matcher;
        }

        @Override
        public Object invoke(GeneratorHandler handler, Invoke invoke) throws Throwable {
            // A new instance is created on every call, so no state carries between calls except
            // through the handler.
            Object generatedInstance = handler.getGenerator().create(target);
            copyFieldValues(generatedInstance, handler);
            return copiedMethod.invoke(generatedInstance, invoke.getArgs());
        }

        private void copyFieldValues(Object to, GeneratorHandler handler) throws IllegalAccessException {
            List<Field> fields = ReflectHelper.getFields(to.getClass());
            for (Field field : fields) {
                // Static fields are skipped because they belong to the class, and setting them
                // would affect every instance.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }

                field.setAccessible(true);
                // Each instance field takes the handler's value stored under its own name.
                field.set(to, handler.getValue(field.getName()));
            }
        }
    }
}
