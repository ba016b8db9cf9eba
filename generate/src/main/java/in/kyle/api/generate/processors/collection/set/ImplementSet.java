/*
 * Runtime field annotation whose type() gives the element class that SetProcessor uses for the
 * single-item generated functions.
 */
package in.kyle.api.generate.processors.collection.set;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ImplementSet {
    Class<?> type();
}
