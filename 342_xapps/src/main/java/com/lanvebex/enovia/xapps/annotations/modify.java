package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD })
//this informs the Java compiler that the Java will be available to the annotation
@Retention(RetentionPolicy.RUNTIME)

public @interface modify {
	//takes in the field to be changed
	String value();
	// Both value and type lack defaults, so every use must set the two.
	String type();
}
