/*
 * Container annotation that lets several computedProperty annotations sit on one method; Java
 * fills its value array when computedProperty repeats.
 */
package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Container for repeated computedProperty annotations.
 */

@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface computedProperties {
    computedProperty[] value();
}
