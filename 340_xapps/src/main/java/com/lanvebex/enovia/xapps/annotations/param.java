/*
 * Repeatable runtime annotation naming a parameter, required by default and with an empty default
 * value; params holds repeats.
 */
package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Repeatable(params.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface param {

    String name();
    boolean optional() default false;
    String defaultValue() default "";

}
