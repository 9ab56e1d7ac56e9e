/*
 * Repeatable runtime annotation carrying one string value; repeats are collected into params.
 */
package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Repeatable(params. class)
@Retention(RetentionPolicy. RUNTIME)
public @interface param
{
	String value();
}
