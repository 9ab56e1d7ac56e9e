/*
 * Runtime annotation pairing a root type with a content type; repeats are gathered into contents.
 */
package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Repeatable(contents. class)
@Retention(RetentionPolicy. RUNTIME)
public @interface content
{
	String rootType();
	String contentType();
}
