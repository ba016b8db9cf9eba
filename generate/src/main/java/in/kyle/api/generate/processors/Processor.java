/*
 * A single-method contract: it receives the generated class, its instance, one annotated field or
 * method and the handler, and it may throw any exception.
 */
package in.kyle.api.generate.processors;

import in.kyle.api.generate.api.Generated;
import in.kyle.api.generate.api.GeneratorHandler;

import java.lang.reflect.AnnotatedElement;

@FunctionalInterface
public  interface Processor<T extends AnnotatedElement> {
    <I extends Generated> void process(Class<I> clazz, I instance, T annotatedElement, GeneratorHandler handler) throws Exception;
}
