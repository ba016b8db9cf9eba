/*
 * Built-in dispatch rules for generated proxies: each constant pairs a Matcher over the called
 * method's name, parameter count or types and return type with an action on the GeneratorHandler's
 * value store. Setter rules write a value under a key that comes from the method name or from the
 * first argument. The getter rule reads a value back, or stores and returns the return type's
 * default. Three rules hand out the field map, the handler or its Generator. GeneratorHandler runs
 * the first rule that matches, and addTo appends these in declaration order, so an earlier
 * constant wins wherever matchers overlap.
 */
package in.kyle.api.generate;

import in.kyle.api.generate.api.GeneratedFunction;
import in.kyle.api.generate.api.Generator;
import in.kyle.api.generate.api.GeneratorHandler;
import in.kyle.api.generate.api.Invoke;
import in.kyle.api.generate.api.Matcher;
import in.kyle.api.utils.Try;

import java.util.Map;

public enum DefaultFunctions implements GeneratedFunction {
    /**
     * Matches a one-parameter void method whose name starts with "set"; returning null fits the
     * void return type the matcher requires.
     */
    SETTER_FUNCTION {
        private final Matcher setterMatcher = Matcher.builder()
                .argsLength(1)
                .nameStartsWith("set")
                .returnType(void.class)
                .build();

        @Override
        public Matcher getMatcher() {
            return setterMatcher;
        }

        @Override
        public Object invoke(GeneratorHandler handler, Invoke invoke) {
            handler.setValue(invoke.removePrefix("set"), invoke.getArg(0));
            return null;
        }
    },
    /**
     * Declared before SETTER_MULTI_FUNCTION, which would also accept set(String, Object), so the
     * Generated.set call uses its first argument as the key and its second as the value.
     */
    SETTER_API_FUNCTION {
        private final Matcher setterApiMatcher = Matcher.builder()
                .args(String.class, Object.class)
                .nameEquals("set")
                .returnType(void.class)
                .build();

        @Override
        public Matcher getMatcher() {
            return setterApiMatcher;
        }

        @Override
        public Object invoke(GeneratorHandler handler, Invoke invoke) {
            handler.setValue((String) invoke.getArg(0), invoke.getArg(1));
            return null;
        }
    },
    /**
     * Catches the remaining two-parameter void set methods; the first argument is stored under the
     * key that removePrefix derives from the method name.
     */
    SETTER_MULTI_FUNCTION {
        private final Matcher setterMultiMatcher = Matcher.builder()
                .argsLength(2)
                .nameStartsWith("set")
                .returnType(void.class)
                .build();

        @Override
        public Matcher getMatcher() {
            return setterMultiMatcher;
        }

        @Override
        public Object invoke(GeneratorHandler handler, Invoke invoke) {
            handler.setValue(invoke.removePrefix("set"), invoke.getArg(0));
            return null;
        }
    },
    /**
     * Placed ahead of GETTER_FUNCTION, whose name and arity conditions would also accept
     * getFields(); the declared return type must be exactly Map.
     */
    GET_FIELDS_FUNCTION {
        private final Matcher getFieldsMatcher = Matcher.builder()
                .argsLength(0)
                .nameEquals("getFields")
                .returnType(Map.class)
                .build();

        @Override
        public Matcher getMatcher() {
            return getFieldsMatcher;
        }

        @Override
        public Object invoke(GeneratorHandler handler, Invoke invoke) {
            // Try.to is needed because getEffectiveValues declares IllegalAccessException and this
            // override declares no checked exception.
            return Try.to(handler::getEffectiveValues);
        }
    },
    /**
     * Precedes GETTER_FUNCTION so getGenerationHandler() returns the handler itself instead of a
     * stored value named after the method.
     */
    GET_HANDLER_FUNCTION {
        private final Matcher handlerMatcher = Matcher.builder()
                .nameEquals("getGenerationHandler")
                .returnType(GeneratorHandler.class)
                .argsLength(0)
                .build();

        @Override
        public Matcher getMatcher() {
            return handlerMatcher;
        }

        @Override
        public Object invoke(GeneratorHandler handler, Invoke invoke) {
            return handler;
        }
    },
    /**
     * Also ahead of GETTER_FUNCTION, for the same reason as the handler rule.
     */
    GET_GENERATOR_FUNCTION {
        private final Matcher generatorMatcher = Matcher.builder()
                .nameEquals("getInternalGenerator")
                .returnType(Generator.class)
                .argsLength(0)
                .build();

        @Override
        public Matcher getMatcher() {
            return generatorMatcher;
        }

        @Override
        public Object invoke(GeneratorHandler handler, Invoke invoke) {
            return handler.getGenerator();
        }
    },
    /**
     * Has no return-type condition, so any zero-argument get, is or has method that no earlier
     * rule took lands here; it is the last default tried.
     */
    GETTER_FUNCTION {
        private final Matcher getterMatcher = Matcher.builder()
                .argsLength(0)
                .nameStartsWith("get", "is", "has")
                .build();

        @Override
        public Matcher getMatcher() {
            return getterMatcher;
        }

        @Override
        public Object invoke(GeneratorHandler handler, Invoke invoke) {
            // A missing or null value is replaced by the return type's default, which
            // getValueOrDefault also stores; for example, an int getter first yields 0 and then
            // keeps returning that stored 0.
            if (invoke.getMethod().getName().startsWith("is")) {
                return handler.getValueOrDefault(invoke.removePrefix("is"), handler.getDefaultReturnValue(invoke.getMethod()));
            } else {
                return handler.getValueOrDefault(invoke.removePrefix("get"), handler.getDefaultReturnValue(invoke.getMethod()));
            }
        }
    };

    /**
     * Registers every constant in declaration order; addFunction places DefaultFunctions at the
     * end of the list, behind any custom function.
     */
    public static void addTo(GeneratorHandler handler) {
        for (DefaultFunctions function : values()) {
            handler.addFunction(function);
        }
    }
}
