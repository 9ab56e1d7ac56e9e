/*
 * Base for the explosion variants: each subclass constructor sets the type name and mask name and
 * may replace the list of attribute names to remove.
 */
package com.lanvebex.enovia.xapps.dswo.V1.explosion.implementations;

import com.lanvebex.delmia.crs.dswo.creation.payload.dswoObjectCreationAttr;
import com.lanvebex.enovia.xapps.dswo.V1.explosion.interfaces.IExplosion;

import java.util.Arrays;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dswoExplosionServices implements IExplosion {

	private static final XLogger _log = XLoggerFactory.getXLogger(dswoExplosionServices.class);
	
	protected dswoObjectCreationAttr _attributes = new dswoObjectCreationAttr();
	protected String _typeName;
	protected String _maskName;
	/**
	 * Defaults to id and type; Arrays.asList gives a fixed-size list, so subclasses assign a new
	 * list instead of adding to this one.
	 */
	protected List<String> _listOfRemovedAttrs = Arrays.asList("id", "type");
}
