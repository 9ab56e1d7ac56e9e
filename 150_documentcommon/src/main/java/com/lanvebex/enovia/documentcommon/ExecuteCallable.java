package com.lanvebex.enovia.documentcommon;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation can be added to any method before a callable is executed.
 *
 */
@Retention(RetentionPolicy.RUNTIME) // Make this annotation accessible at runtime via reflection.
@Target(ElementType.METHOD)
public @interface ExecuteCallable {

}
