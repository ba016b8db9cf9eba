/*
 * Runtime failure during generation; the message comes from passing the template and args to
 * StringUtils.replaceVariables.
 */
package in.kyle.api.generate.api;

import in.kyle.api.utils.StringUtils;

public class GenerateException extends RuntimeException {
    public GenerateException(String message, Object... args) {
        this(null, message, args);
    }

    public GenerateException(Throwable cause, String message, Object... args) {
        super(StringUtils.replaceVariables(message, args), cause);
    }
}
