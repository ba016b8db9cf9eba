/*
 * Turns code that may throw any Throwable into standard Function, Supplier and Runnable values,
 * plus to(...) overloads that build such a wrapper and run it at once. Each family has three
 * overloads: the plain one maps the throwable to itself, the message one builds a RuntimeException
 * with a formatted message through createError, and both delegate to the overload that takes an
 * error function. Function and Supplier wrappers throw a new RuntimeException whose cause is the
 * mapped throwable, while Runnable wrappers rethrow the mapped throwable unchanged through
 * doThrow.
 */
package in.kyle.api.utils;

import java.util.function.Function;
import java.util.function.Supplier;

public final class Try {

    /*
     * Util should not be init.
     */
    private Try() {
    }

    // Function
    public static <T, R> Function<T, R> wrapFunction(ThrowableFunction<R, T> function) {
        return wrapFunction(function, e -> e);
    }

    public static <T, R> Function<T, R> wrapFunction(ThrowableFunction<R, T> function,
                                                         String message,
                                                         Object... args) {
        return wrapFunction(function, e -> createError(e, message, args));
    }

    public static <T, R> Function<T, R> wrapFunction(ThrowableFunction<R, T> function,
                                                         Function<Throwable, Throwable> errorFunction) {
        return (t) -> {
            try {
                return function.get(t);
            } catch (Throwable throwable) {
                // Even with the identity mapping the caller sees a RuntimeException, and with the
                // message overload the createError result sits one level deeper, as the cause of
                // this new exception.
                throw new RuntimeException(errorFunction.apply(throwable));
            }
        };
    }


    // Supplier
    public static <T> Supplier<T> wrapSupplier(ThrowableSupplier<T> supplier) {
        return wrapSupplier(supplier, e -> e);
    }

    public static <T> Supplier<T> wrapSupplier(ThrowableSupplier<T> supplier,
                                                   String message,
                                                   Object... args) {
        return wrapSupplier(supplier, e -> createError(e, message, args));
    }

    public static <T> Supplier<T> wrapSupplier(ThrowableSupplier<T> supplier,
                                                   Function<Throwable, Throwable> errorFunction) {
        return () -> {
            try {
                return supplier.get();
            } catch (Throwable throwable) {
                // Same wrapping as in wrapFunction, so a failing supplier passed to to(...)
                // surfaces as a RuntimeException whose cause is the mapped throwable.
                throw new RuntimeException(errorFunction.apply(throwable));
            }
        };
    }

    public static <T> T to(ThrowableSupplier<T> supplier) {
        return wrapSupplier(supplier).get();
    }

    public static <T> T to(ThrowableSupplier<T> supplier, String message, Object... args) {
        return wrapSupplier(supplier, message, args).get();
    }

    public static <T> T to(ThrowableSupplier<T> supplier, Function<Throwable, Throwable> errorFunction) {
        return wrapSupplier(supplier, errorFunction).get();
    }

    // Runnable
    public static Runnable wrapRunnable(ThrowableRunnable runnable) {
        return wrapRunnable(runnable, e -> e);
    }

    public static Runnable wrapRunnable(ThrowableRunnable runnable,
                                            String message,
                                            Object... args) {
        return wrapRunnable(runnable, e -> createError(e, message, args));
    }

    public static Runnable wrapRunnable(ThrowableRunnable runnable,
                                            Function<Throwable, Throwable> errorFunction) {
        return () -> {
            try {
                runnable.run();
            } catch (Throwable throwable) {
                Throwable result = errorFunction.apply(throwable);

                // Unlike the Function and Supplier wrappers, the mapped throwable is rethrown as
                // it is, so a checked IOException thrown by the runnable reaches the caller
                // unwrapped; if errorFunction returns null, the throw raises NullPointerException
                // instead.
                doThrow(result);
            }
        };
    }

    public static void to(ThrowableRunnable runnable) {
        wrapRunnable(runnable).run();
    }

    public static void to(ThrowableRunnable runnable, String message, Object... args) {
        wrapRunnable(runnable, message, args).run();
    }

    public static void to(ThrowableRunnable runnable, Function<Throwable, Throwable> errorFunction)  {
        wrapRunnable(runnable, errorFunction).run();
    }

    /* Util methods */
    protected static RuntimeException createError(Throwable cause, String message,
                                                Object... args) {
        // The cause is kept so the original stack trace stays reachable from the new exception.
        return new RuntimeException(StringUtils.replaceVariables(message, args), cause);
    }

    @SuppressWarnings("unchecked")
    static <E extends Exception> void doThrow(Throwable throwable) throws E {
        // The cast to E is erased at runtime, so it never fails; any Throwable, checked or not, is
        // thrown while the compiler treats the call as throwing only the inferred E.
        throw (E)throwable;
    }

    public interface ThrowableFunction<T, R> {
        T get(R r) throws Throwable;
    }

    public interface ThrowableRunnable {
        void run() throws Throwable;
    }

    public interface ThrowableSupplier<T> {
        T get() throws Throwable;
    }
}
