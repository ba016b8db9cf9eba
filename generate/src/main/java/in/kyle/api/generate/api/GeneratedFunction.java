/*
 * One dispatch rule; GeneratorHandler runs invoke on the first function whose matcher accepts the
 * call.
 */
package in.kyle.api.generate.api;

public interface GeneratedFunction {
    Matcher getMatcher();
    Object invoke(GeneratorHandler handler, Invoke invoke) throws Throwable;
}
