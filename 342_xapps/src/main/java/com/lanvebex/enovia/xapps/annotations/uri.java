package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marked deprecated, so any use draws a compiler warning, yet it stays readable at runtime.
 */
@Target(ElementType.METHOD)
//this informs the Java compiler that the Java will be available to the annotation
@Retention(RetentionPolicy.RUNTIME)
@Deprecated
public @interface uri {
	String value();
}
