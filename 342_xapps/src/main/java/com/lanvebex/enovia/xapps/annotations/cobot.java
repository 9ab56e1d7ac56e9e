package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
//this informs the Java compiler that the Java will be available to the annotation
@Retention(RetentionPolicy.RUNTIME)

public @interface cobot {
	/**
	 * Required on each method use; authorizeOption may be left out and then reads as an empty
	 * string.
	 */
	String procedure();
	String authorizeOption() default "";

}
