package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

// csrf annotation defines if it is a Cobot with csrf option
@Target({ ElementType.METHOD })
//this informs the Java compiler that the Java will be available to the annotation
@Retention(RetentionPolicy.RUNTIME)
public @interface csrf {
	
}
