/*
 * Container annotation holding repeated content entries, kept at runtime for reflection.
 */
package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy. RUNTIME)
public @interface contents
{
     content[] value();
}
