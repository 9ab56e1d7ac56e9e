/*
 * Holds a logger, one resource handler shared by all instances, the work order reference type
 * name, and type and title as the attributes required for creation; it declares no methods of its
 * own.
 */
package com.lanvebex.enovia.xapps.dswo.V1.implementations;

import com.lanvebex.enovia.xapps.dswo.implementations.dswoResourceHandler;
import com.lanvebex.enovia.xapps.dswo.interfaces.IdswoMOMAuthoring;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dswoMOMAuthoringImpl implements IdswoMOMAuthoring {
	private static final XLogger _log = XLoggerFactory.getXLogger(dswoMOMAuthoringImpl.class);

	private static dswoResourceHandler dswoResourceBundle = new dswoResourceHandler();

	// MOM WorkOrderReference Type
	private static final String _sWorkOrderReferenceType = "DELLmiWorkOrderReference";
	// Mandatory Attribute for Creation
	private static final String _mandatoryAttr[] = { "type", "title" };
}
