package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//classes annotation defines the class file name
@Target({ ElementType.METHOD })
//this informs the Java compiler that the Java will be available to the annotation
@Retention(RetentionPolicy.RUNTIME)

public @interface classes {
	// Retained at runtime on methods; the value is required on every use because there is no
	// default.
	String value();
}
