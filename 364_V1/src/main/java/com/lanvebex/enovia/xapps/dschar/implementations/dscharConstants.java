package com.lanvebex.enovia.xapps.dschar.implementations;

/**
 * Shared values of the dschar services.
 */
public class dscharConstants {
	/**
	 * Source of references that are objects of this server: they are not decoded as linkable data.
	 */
	public static final String ODTSOURCE = "ODT$3DSpace";
}
