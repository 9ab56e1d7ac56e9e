/*
 * Marker annotation for methods, retained at runtime so reflection can find the tagged methods.
 */
package com.lanvebex.enovia.lsa;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LSACommonExecuteCallable {
}
