/*
 * Calls the annotated method on the generated instance with no arguments. An annotated method that
 * declares parameters or cannot be accessed makes Method.invoke throw. An exception raised inside
 * the method comes out wrapped in InvocationTargetException.
 */
package in.kyle.api.generate.processors.setup;

import in.kyle.api.generate.api.Generated;
import in.kyle.api.generate.api.GeneratorHandler;
import in.kyle.api.generate.processors.Processor;

import java.lang.reflect.Method;

public class SetupProcessor implements Processor<Method> {

    @Override
    public <I extends Generated> void process(Class<I> clazz, I instance, Method method, GeneratorHandler handler) throws Exception {
        method.invoke(instance);
    }
}
