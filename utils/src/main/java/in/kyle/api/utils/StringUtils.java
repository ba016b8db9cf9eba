package in.kyle.api.utils;

import java.util.List;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * Fills each {} in the message, in order, with the next variable; placeholders left over stay.
     */
    public static String replaceVariables(String message, Object... variables) {
        StringBuilder sb = new StringBuilder(message);
        int from = 0;
        for (Object variable : variables) {
            int index = sb.indexOf("{}", from);
            if (index == -1) {
                break;
            }
            String value = String.valueOf(variable);
            sb.replace(index, index + 2, value);
            // Search on after the inserted text, so a {} inside a variable is left alone.
            from = index + value.length();
        }
        return sb.toString();
    }

    public static String join(List<String> strings, String separator) {
        return String.join(separator, strings);
    }
}
