/*
 * Runtime-retained marker annotation for fields, with no members.
 */
package in.kyle.api.generate.processors.create;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Create {

}
