/*
 * Thrown by GeneratorHandler when no registered function matches a proxied call.
 */
package in.kyle.api.generate;

public class NotImplementedException extends RuntimeException {
    public NotImplementedException(String message) {
        super(message);
    }
}
