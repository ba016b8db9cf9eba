/*
 * Runtime field annotation naming two classes: key() for the map's keys and value() for its
 * values.
 */
package in.kyle.api.generate.processors.map;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ImplementMap {
    Class<?> key();
    Class<?> value();
}
