package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is used on parameter. 
 * This is an internal annotation defined to filter application Context under i-Xapps controls
 *
 *
 * @see	com.lanvebex.enovia.xapps.annotations.top
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface top {

}
