/* Stand-in for the platform's repackaged Jackson annotation JsonSerialize: how the annotated class goes into its JSON. */
package com.lanvebex.platform.ven.jackson.databind.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface JsonSerialize {

    Inclusion include() default Inclusion.ALWAYS;

    /** All properties, those that are not null, or those that are neither null nor empty. */
    enum Inclusion {
        ALWAYS, NON_NULL, NON_EMPTY
    }
}
