/*
 * Declares a runtime-visible field annotation with an optional name and flags that let a field opt
 * out of reading or writing.
 */
package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface JsonField {
    String value() default "";
    boolean deserialize() default true;
    boolean serialize() default true;
}
