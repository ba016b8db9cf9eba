package in.kyle.api.generate.processors.increment;

import in.kyle.api.generate.api.Generated;
import in.kyle.api.generate.api.GeneratorHandler;
import in.kyle.api.generate.processors.Processor;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Gives each new instance the next number of its field's counter, as text for a String field.
 */
public class IncrementProcessor implements Processor<Field> {

    /**
     * One counter a field for the whole JVM, so the instances of every Generator get distinct
     * numbers.
     */
    private static final Map<Field, AtomicInteger> counters = new ConcurrentHashMap<>();

    @Override
    public <I extends Generated> void process(Class<I> clazz, I instance, Field field, GeneratorHandler handler) throws Exception {
        int start = field.getAnnotation(Increment.class).start();
        int value = counters.computeIfAbsent(field, f -> new AtomicInteger(start)).getAndIncrement();
        field.setAccessible(true);
        field.set(instance, field.getType() == String.class ? String.valueOf(value) : value);
    }
}
