package com.lanvebex.enovia.questionnaire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Retained at runtime so the marker can be found by reflection on methods.
 */
@ Retention(RetentionPolicy.RUNTIME) @ Target({ElementType.METHOD})
public @interface ExecuteCallable {
	//Marker Annotation For the methods which needs to process over callable thread.
}
