/*
 * Step variant of the explosion base; the constructor sets the step mask and narrows the removed
 * attributes, leaving _typeName as inherited.
 */
package com.lanvebex.enovia.xapps.dswo.V1.explosion.implementations;

import java.util.Arrays;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dswoWorkOrderStepsExplosion  extends dswoExplosionServices  {
	
	
	private static final XLogger _log = XLoggerFactory.getXLogger(dswoWorkOrderStepsExplosion.class);

	public dswoWorkOrderStepsExplosion() {
		super();
		
		_log.info("dswoWorkOrderStepExplosion::dswoWorkOrderStepExplosion");
		// Only id is removed for steps, so type stays in the attributes, unlike the base default
		// of id and type.
		_listOfRemovedAttrs = Arrays.asList("id");
		_maskName = "dsmvwo:WorkOrderStepMask.Advanced";
	}
}
