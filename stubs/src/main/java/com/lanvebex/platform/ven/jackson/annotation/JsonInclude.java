/* Stand-in for the platform's repackaged Jackson annotation JsonInclude: which properties of the annotated class go into its JSON (read by the stand-in ObjectMapper). */
package com.lanvebex.platform.ven.jackson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.FIELD})
public @interface JsonInclude {

    Include value() default Include.ALWAYS;

    /** All properties, or those that are not null. */
    enum Include {
        /**
         * Jackson's Include offers more values, such as NON_EMPTY.
         */
        ALWAYS, NON_NULL
    }
}
