package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Used to mark a field that needs to be indexed.
 */

@Target({ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface index {
    // Empty by default.
    String value() default "";
}
