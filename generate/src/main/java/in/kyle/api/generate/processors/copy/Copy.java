/*
 * Runtime method annotation naming, through value(), the class whose same-named method with the
 * same parameter types CopyProcessor copies.
 */
package in.kyle.api.generate.processors.copy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface Copy {

    Class<?> value();
}
