/*
 * Marker annotation for methods, retained at runtime so reflection can detect it; it declares no
 * elements.
 */
package com.lanvebex.enovia.projectmgmtextensions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(value = ElementType.METHOD)
public @interface ExecuteCallable {
}
