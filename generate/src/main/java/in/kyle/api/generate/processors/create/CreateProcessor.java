/*
 * Stores a new generated instance of the field's declared type in the field, so that type must
 * implement Generated. The instance comes from the handler's Generator, so any @Global type comes
 * back as its one shared instance.
 */
package in.kyle.api.generate.processors.create;

import in.kyle.api.generate.api.Generated;
import in.kyle.api.generate.api.GeneratorHandler;
import in.kyle.api.generate.processors.Processor;

import java.lang.reflect.Field;

/**
 * Fills a @Create field with a generated instance of its type.
 */
public class CreateProcessor implements Processor<Field> {

    @Override
    @SuppressWarnings("unchecked")
    public <I extends Generated> void process(Class<I> clazz, I instance, Field field, GeneratorHandler handler) throws Exception {
        // Needed for private or package-private fields, such as GeneratorTest's Box.inner.
        field.setAccessible(true);
        field.set(instance, handler.getGenerator().create((Class<? extends Generated>) field.getType()));
    }
}
