/*
 * Thin factory over XLoggerFactory returning the SLF4J extended logger for a name.
 */
package com.lanvebex.enovia.xapps.dscfgux.utils;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CfgUXTracesUtilities {
	
	
	public static XLogger getXLogger(String name) {
    	XLogger xLogger;
    	xLogger = XLoggerFactory.getXLogger(name);
    	return  xLogger;
	}
}
