package in.kyle.api.utils;

/**
 * Static precondition checks that fail with a RuntimeException carrying a formatted message.
 */
public final class Conditions {

    /*
     * Util should not be instated.
     */
    private Conditions() {
    }

    /**
     * Checks that an object is not null. If it is null, it will throw a error message with
     * a default message.
     *
     * @param object the object to check
     */
    public static void notNull(Object object) {
        notNull(object, "Value cannot be null");
    }

    /**
     * Checks that an object is not null. If it is null, it will throw a error with
     * the given message.
     *
     * @param object the object to check
     * @param errorMessage the message to throw if the object is null
     * @param variables messages fields
     */
    public static void notNull(Object object, String errorMessage, Object... variables) {
        // Routing through isTrue means the message and its variables are formatted only when the
        // check fails.
        isTrue(object != null, errorMessage, variables);
    }

    /**
     * Checks that a boolean condition is true. If it is false, an error will be thrown
     * with the given message.
     *
     * @param bool the boolean condition
     * @param errorMessage the message to throw if the condition is false
     * @param variables messages fields
     */
    public static void isTrue(boolean bool, String errorMessage, Object... variables) {
        if (!bool) {
            throw error(errorMessage, variables);
        }
    }

    /**
     * Checks that two objects are equal to one another. If they are not equal, an error
     * will be thrown with the given message.
     *
     * @param o1 The first object to check
     * @param o2 The second object to check
     * @param errorMessage the message to throw if the condition is false
     * @param variables messages fields
     */
    public static void isEqual(Object o1, Object o2, String errorMessage, Object... variables) {
        // o1 must be non-null or this throws NullPointerException before the check; a null o2
        // simply counts as unequal.
        isTrue(o1.equals(o2), errorMessage, variables);
    }

    /**
     * Creates and throws a exception with a specific message and its variables.
     *
     * @param message the message to put into the exception
     * @param variables the message fields
     */
    public static RuntimeException error(String message, Object... variables) {
        return stateError(errorMessage(message, variables));
    }

    /**
     * Unlike the public overload, this returns the exception with the cause attached and leaves
     * throwing to the caller.
     */
    protected static RuntimeException error(Exception cause, String message, Object... variables) {
        return stateError(cause, errorMessage(message, variables));
    }

    private static RuntimeException stateError(Exception exception, String message) {
        return new RuntimeException(message, exception);
    }

    private static RuntimeException stateError(String message) {
        RuntimeException exception = new RuntimeException(message);

        // Only this path erases the top package from the stack; the cause-taking overload leaves
        // the trace as built.
        StackUtils.eraseTopPackageFromStack(exception);
        // This throws rather than returns, so callers doing "throw error(...)" never reach their
        // own throw statement.
        throw exception;
    }

    private static String errorMessage(String errorMessage, Object... variables) {
        return StringUtils.replaceVariables(errorMessage, variables);
    }
}
