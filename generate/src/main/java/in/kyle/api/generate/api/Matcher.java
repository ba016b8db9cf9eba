/*
 * A predicate over a proxied call's Method, used by GeneratorHandler to choose a
 * GeneratedFunction. MatcherBuilder collects one condition per builder call, and build returns a
 * Matcher that passes only when all of them pass, so an empty builder matches every method. The
 * conditions look at the declared name, parameter types and return type, never at argument values.
 */
package in.kyle.api.generate.api;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Function;

@FunctionalInterface
public interface Matcher {
    boolean matches(Invoke invoke);

    static MatcherBuilder builder() {
        return new MatcherBuilder();
    }

    /**
     * Matches on name, parameter count and parameter types, so an overload whose parameters are
     * not subtypes of the method's does not match.
     */
    static Matcher exact(Method method) {
        return Matcher.builder()
                .nameEquals(method.getName())
                .argsLength(method.getParameterCount())
                .args(method.getParameterTypes())
                .build();
    }

    class MatcherBuilder {
        /**
         * A HashSet of lambdas compares by identity, so repeated calls add separate conditions;
         * their evaluation order is unspecified, and allMatch stops at the first failure.
         */
        private final Set<Function<Invoke, Boolean>> functions = new HashSet<>();

        /**
         * With no prefixes given, this condition never passes.
         */
        public MatcherBuilder nameStartsWith(String... prefixes) {
            functions.add(invoke -> {
                for (String prefix : prefixes) {
                    if (invoke.getMethod().getName().startsWith(prefix)) {
                        return true;
                    }
                }

                return false;
            });

            return this;
        }

        public MatcherBuilder nameEquals(String name) {
            functions.add(invoke -> invoke.getMethod().getName().equals(name));
            return this;
        }

        public MatcherBuilder argsLength(int length) {
            return argsLength(length, length);
        }

        /**
         * Both bounds are inclusive: argsLength(1, 2) accepts methods with one or two parameters.
         */
        public MatcherBuilder argsLength(int rangeStart, int rangeEnd) {
            functions.add(invoke -> {
                int count = invoke.getMethod().getParameterCount();
                return count >= rangeStart && count <= rangeEnd;
            });

            return this;
        }

        /**
         * Checks only the listed positions, so args(String.class, Object.class) also accepts a
         * method with more parameters after those two; pair it with argsLength to pin the count.
         */
        public MatcherBuilder args(Class<?>... argsClasses) {
            functions.add(invoke -> {
                Class<?>[] types = invoke.getMethod().getParameterTypes();

                for (int i = 0; i < argsClasses.length; i++) {
                    if (i >= types.length) {
                        return false;
                    }

                    if (!argsClasses[i].isAssignableFrom(types[i])) {
                        return false;
                    }
                }

                return true;
            });

            return this;
        }

        /**
         * Compares with equals, so a HashMap return type does not match Map, and void methods need
         * void.class; with no types given, nothing matches.
         */
        public MatcherBuilder returnType(Class<?>... types) {
            functions.add(invoke -> Arrays.stream(types).anyMatch(type -> invoke.getMethod().getReturnType().equals(type)));
            return this;
        }

        public Matcher build() {
            return invoke -> functions.stream().allMatch(function -> function.apply(invoke));
        }
    }
}
