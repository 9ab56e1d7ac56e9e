package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD })
// this informs the Java compiler that the Java will be available to the annotation
@Retention(RetentionPolicy.RUNTIME)

public @interface attributeEdit{
	// Read by reflection at runtime on fields; there is no default, so every use must give true or
	// false.
	boolean value();

}
