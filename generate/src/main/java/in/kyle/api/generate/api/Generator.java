/*
 * Builds instances of abstract Generated classes as javassist proxies whose abstract methods are
 * answered by a per-instance GeneratorHandler, then runs annotation processors over the elements
 * ReflectHelper.getAnnotatedElements returns. create checks a static cache of @Global classes and
 * builds the proxy, filling constructor parameters by recursive create calls. It then opens
 * members to reflection and runs each registered Processor on every element carrying its
 * annotation. Last, it fills null fields whose type is @Global. inject assigns created instances
 * to the Generated-typed fields of any object.
 */
package in.kyle.api.generate.api;

import in.kyle.api.generate.helper.ReflectHelper;
import in.kyle.api.generate.processors.Global;
import in.kyle.api.generate.processors.Processor;
import in.kyle.api.generate.processors.collection.list.ImplementList;
import in.kyle.api.generate.processors.collection.list.ListProcessor;
import in.kyle.api.generate.processors.collection.set.ImplementSet;
import in.kyle.api.generate.processors.collection.set.SetProcessor;
import in.kyle.api.generate.processors.copy.Copy;
import in.kyle.api.generate.processors.copy.CopyProcessor;
import in.kyle.api.generate.processors.create.Create;
import in.kyle.api.generate.processors.create.CreateProcessor;
import in.kyle.api.generate.processors.increment.Increment;
import in.kyle.api.generate.processors.increment.IncrementProcessor;
import in.kyle.api.generate.processors.map.ImplementMap;
import in.kyle.api.generate.processors.map.MapProcessor;
import in.kyle.api.generate.processors.setup.Setup;
import in.kyle.api.generate.processors.setup.SetupProcessor;
import in.kyle.api.utils.Try;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javassist.util.proxy.ProxyFactory;

public final class Generator {
    private static final Map<Class<?>, Object> globals = new HashMap<>();
    /**
     * Insertion-ordered, so processors run in registration order; registering an annotation that
     * is already present replaces its processor but keeps its original position.
     */
    protected final Map<Class<? extends Annotation>, Processor<?>> processors = new LinkedHashMap<>();

    private Generator() {
        addDefaultProcessors();
    }

    /**
     * Setup is registered last among the defaults, so on a given class its processor runs after
     * the other six.
     */
    private void addDefaultProcessors() {
        addProcessor(Create.class, new CreateProcessor());
        addProcessor(Copy.class, new CopyProcessor());
        addProcessor(Increment.class, new IncrementProcessor());
        addProcessor(ImplementSet.class, new SetProcessor());
        addProcessor(ImplementList.class, new ListProcessor());
        addProcessor(ImplementMap.class, new MapProcessor());
        addProcessor(Setup.class, new SetupProcessor());
    }

    /**
     * Every field whose declared type is a Generated subtype is overwritten with a created
     * instance, or the cached global, whatever it held before; failures are mapped to a
     * GenerateException naming the field type, the field and the declaring class.
     */
    public void inject(Object target) {
        ReflectHelper.getFields(target.getClass())
                .stream()
                .filter(field -> Generated.class.isAssignableFrom(field.getType()))
                .forEach(field -> {
                    field.setAccessible(true);

                    Try.to(() -> inject(target, field),
                            e -> new GenerateException(e, "Unable to inject field {}:{} in class {}",
                                    field.getType().getSimpleName(), field.getName(), field.getDeclaringClass())
                    );
                });
    }

    /**
     * Also synchronized on this Generator; both monitors are reentrant, so the nested create calls
     * for constructor parameters and globals run inside the same locks.
     */
    public synchronized <T extends Generated> T create(Class<T> clazz) {
        // The lookup and the build share one lock across generators, so a global is built once.
        synchronized (globals) {
            // Only @Global classes are ever put in the cache, so any other class gets a new
            // instance on each call.
            if (globals.containsKey(clazz)) {
                return (T) globals.get(clazz);
            }

            GeneratorHandler handler = new GeneratorHandler(this);

            T instance = createInstance(clazz, handler);
            modifyMembers(clazz);

            Collection<AnnotatedElement> members = ReflectHelper.getAnnotatedElements(clazz);

            // Processors form the outer loop and elements the inner one, so every element with the
            // first annotation is processed before any element with the next.
            processors.forEach((annotation, processor) -> {
                for (AnnotatedElement member : members) {
                    if (member.isAnnotationPresent(annotation)) {
                        Try.to(() -> ((Processor) processor).process(clazz, instance, member, handler),
                                e -> new GenerateException(e, "Unable to process element {}", member)
                        );
                    }
                }
            });

            // Runs after the processors, so a global-typed field that a processor already filled
            // is left as it is.
            processGlobals(clazz, instance);
            return instance;
        }
    }

    private <T extends Generated> void processGlobals(Class<T> clazz, T instance) {
        for (Field field : ReflectHelper.getFields(clazz)) {
            field.setAccessible(true);

            Try.to(() -> {
                if (field.getType().isAnnotationPresent(Global.class) && field.get(instance) == null) {
                    Class<? extends Generated> type = (Class<? extends Generated>) field.getType();
                    field.set(instance, create(type));
                }
            }, e -> new GenerateException(e, "Failed to inject global variable {} in {}", field.getName(), clazz.getName()));
        }
    }

    /**
     * Opens the members and fields ReflectHelper reports before the processors read or write them
     * reflectively.
     */
    private <T extends Generated> void modifyMembers(Class<T> clazz) {
        ReflectHelper.getMembers(clazz).stream().map(m -> (AccessibleObject) m).forEach(a -> a.setAccessible(true));

        for (Field field : ReflectHelper.getFields(clazz)) {
            field.setAccessible(true);
        }
    }

    /**
     * Throws for any class that is not a Generated subtype, which also applies to constructor
     * parameter types reaching here through create.
     */
    private <T extends Generated> T createInstance(Class<T> clazz, GeneratorHandler handler) throws GenerateException {
        if (!Generated.class.isAssignableFrom(clazz)) {
            throw new GenerateException("Not generated instance {}", clazz.getName());
        }

        boolean global = clazz.isAnnotationPresent(Global.class);

        ProxyFactory factory = new ProxyFactory();
        factory.setSuperclass(clazz);
        // Only abstract methods are routed to the handler; concrete methods keep their own bodies.
        factory.setFilter(method -> Modifier.isAbstract(method.getModifiers()));

        // Uses the first constructor getDeclaredConstructors returns; with a single declared
        // constructor, that is the one.
        Constructor<?> constructor = clazz.getDeclaredConstructors()[0];
        Object[] values = new Object[constructor.getParameterCount()];

        // constructor arguments are generated recursively
        for (int i = 0; i < values.length; i++) {
            // Each parameter type must itself be a Generated class; a @Global parameter receives
            // the shared cached instance.
            values[i] = create((Class) constructor.getParameterTypes()[i]);
        }

        // The handler is passed as the proxy's MethodHandler, so it receives every abstract call
        // on the new instance.
        T t = Try.to(() -> (T) factory.create(constructor.getParameterTypes(), values, handler),
                e -> makeGenerateException(clazz, e)
        );

        // Gives the handler the instance that its field reads and writes target; this happens
        // before any processor runs.
        handler.setObject(t);

        // Cached before processors run, so a nested create of the same class during processing
        // gets this instance. create already holds the globals lock here.
        if (global) {
            globals.put(clazz, t);
        }

        return t;
    }

    private <T extends Generated> Throwable makeGenerateException(Class<T> clazz, Throwable e) {
        return new GenerateException(e, "Failed to create instance of {}", clazz.getName());
    }

    /**
     * Processors added after construction run after the defaults, unless they replace one of the
     * default annotations and so take its slot.
     */
    public <T extends Annotation> void addProcessor(Class<T> annotation, Processor<?> processor) {
        processors.put(annotation, processor);
    }

    /**
     * The raw cast passes the field's type to create, which rejects anything that is not
     * Generated.
     */
    private void inject(Object target, Field field) throws IllegalAccessException {
        field.set(target, create((Class) field.getType()));
    }

    /**
     * The only way to obtain a Generator, since the constructor is private; each one starts with
     * the default processors.
     */
    public static Generator create() {
        return new Generator();
    }
}
