/*
 * Runtime container annotation grouping repeated param entries into one value array.
 */
package com.lanvebex.enovia.xapps.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy. RUNTIME)
public @interface params
{
	param[] value();
}
