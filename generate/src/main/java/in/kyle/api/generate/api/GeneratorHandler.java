/*
 * Answers each abstract method call on one proxied instance by running the first GeneratedFunction
 * whose Matcher accepts the call. A value lives in a real field of the instance when ReflectHelper
 * finds one by that name, and otherwise in an internal name-to-value map. Reads check the field
 * first and fall back to the map; writes go to the field if it exists. Custom functions are kept
 * ahead of the DefaultFunctions block, so they take precedence. Generator creates one handler per
 * instance and calls setObject once the proxy exists.
 */
package in.kyle.api.generate.api;

import in.kyle.api.generate.DefaultFunctions;
import in.kyle.api.generate.NotImplementedException;
import in.kyle.api.generate.helper.ReflectHelper;
import in.kyle.api.utils.Conditions;
import in.kyle.api.utils.Try;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import com.google.common.base.Defaults;
import javassist.util.proxy.MethodHandler;

public class GeneratorHandler implements MethodHandler {
    protected final List<GeneratedFunction> functions = new ArrayList<>();
    /**
     * Holds values for names that have no matching field; null values are allowed and read back
     * like absent ones.
     */
    private final Map<String, Object> values = new HashMap<>();
    private final Generator generator;
    private Object object;

    public GeneratorHandler(Generator generator) {
        this.generator = generator;
        // Default functions stay behind every function added later, so added functions win.
        DefaultFunctions.addTo(this);
    }

    public void addFunction(GeneratedFunction function) {
        // Example: with the seven defaults in place, a first custom function goes to index 0 and a
        // second to index 1, so among custom functions the one added earlier is tried first.
        int defaults = function instanceof DefaultFunctions ? 0 : DefaultFunctions.values().length;
        functions.add(functions.size() - defaults, function);
    }

    public <T> T getValueOrDefault(String name, T def) {
        Conditions.notNull(name);

        // A stored null counts as missing, so the default replaces it.
        Object value = getValue(name);

        if (value != null) {
            return (T) value;
        } else {
            // Storing the default lets later reads and getFields see it.
            setValue(name, def);
            return def;
        }
    }

    public Object getValue(String name) {
        // A field that holds null falls through to the map under the same name.
        Object value = getFieldValue(name);

        if (value == null) {
            value = values.get(name);
        }

        return value;
    }

    public Object getFieldValue(String name) {
        // Relies on object already being set by Generator before any call reaches here.
        Field field = ReflectHelper.getAccessibleField(object.getClass(), name);

        if (field != null) {
            return Try.to(() -> field.get(object));
        }

        return null;
    }

    public Object getDefaultReturnValue(Method method) {
        Class<?> returnType = method.getReturnType();
        // Guava's Defaults gives 0, false or '\0' for primitives, and null for reference types and
        // void.
        return Defaults.defaultValue(returnType);
    }

    public void setValue(String name, Object value) {
        Field field = ReflectHelper.getAccessibleField(object.getClass(), name);

        if (field == null) {
            values.put(name, value);
        } else {
            Try.to(() -> field.set(object, value));
        }
    }

    @Override
    public Object invoke(Object o, Method method, Method proxyMethod, Object[] args) throws Throwable {
        // Matchers look only at the declared Method; the argument array just feeds getArg.
        Invoke invoke = new Invoke(method, o, args == null ? new Object[0] : args);

        // A linear scan on every call where the first match wins, so list order decides between
        // overlapping matchers.
        GeneratedFunction function = functions.stream()
                .filter(e -> e.getMatcher().matches(invoke)).findFirst()
                .orElseThrow(() -> new NotImplementedException(method.toString()));

        return function.invoke(this, invoke);
    }

    public Map<String, Object> getEffectiveValues() throws IllegalAccessException {
        // Starts from the map; then each non-null, non-static field overwrites any entry with the
        // same name, and the result is a read-only snapshot.
        Map<String, Object> effective = new HashMap<>(values);

        for (Field field : ReflectHelper.getFields(object.getClass())) {
            field.setAccessible(true);

            if (field.get(object) != null && !Modifier.isStatic(field.getModifiers())) {
                effective.put(field.getName(), field.get(object));
            }
        }

        return Collections.unmodifiableMap(effective);
    }

    public void createAndAddFunction(Matcher matcher, Function<Invoke, Object> function) {
        addFunction(createFunction(matcher, function));
    }

    /**
     * The wrapper ignores the handler argument, so the lambda sees only the Invoke.
     */
    public static GeneratedFunction createFunction(Matcher matcher, Function<Invoke, Object> function) {
        return new GeneratedFunction() {
            @Override
            public Matcher getMatcher() {
                return matcher;
            }

            @Override
            public Object invoke(GeneratorHandler handler, Invoke invoke) throws Throwable {
                return function.apply(invoke);
            }
        };
    }

    /**
     * Returns the live list, so direct edits bypass addFunction's placement of defaults at the
     * end.
     */
    public List<GeneratedFunction> getFunctions() {
        return functions;
    }

    public Generator getGenerator() {
        return generator;
    }

    /**
     * Package-private; Generator.createInstance calls it right after building the proxy.
     */
    void setObject(Object object) {
        this.object = object;
    }
}
