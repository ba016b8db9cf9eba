package in.kyle.api.utils;

import java.util.Arrays;

public final class StackUtils {

    private StackUtils() {
    }

    /**
     * Drops the leading frames that lie in the package of the top frame, so the trace starts at
     * the caller of that package.
     */
    public static void eraseTopPackageFromStack(Throwable throwable) {
        StackTraceElement[] stack = throwable.getStackTrace();
        int start = 0;
        while (start < stack.length && getPackage(stack[start]).equals(getPackage(stack[0]))) {
            start++;
        }
        throwable.setStackTrace(Arrays.copyOfRange(stack, start, stack.length));
    }

    private static String getPackage(StackTraceElement element) {
        String className = element.getClassName();
        return className.substring(0, Math.max(className.lastIndexOf('.'), 0));
    }
}
