/*
 * Marker annotation with no members, kept at runtime and allowed only on methods.
 */
package com.lanvebex.enovia.xapps.probes.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = ElementType.METHOD)
@Retention(value = RetentionPolicy.RUNTIME)
public @interface probe {
}
