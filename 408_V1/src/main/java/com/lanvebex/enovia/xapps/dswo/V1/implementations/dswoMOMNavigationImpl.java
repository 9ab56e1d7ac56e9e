/*
 * Holds a logger and one resource handler shared by all instances through a static field; it
 * declares no methods of its own.
 */
package com.lanvebex.enovia.xapps.dswo.V1.implementations;

import com.lanvebex.enovia.xapps.dswo.implementations.dswoResourceHandler;
import com.lanvebex.enovia.xapps.dswo.interfaces.IdswoMOMNavigation;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dswoMOMNavigationImpl implements IdswoMOMNavigation {

	private static final XLogger _log = XLoggerFactory.getXLogger(dswoMOMNavigationImpl.class);

	private static dswoResourceHandler dswoResourceBundle = new dswoResourceHandler();
}
