/*
 * Operation variant of the explosion base; the constructor logs, sets the operation reference type
 * and the operation mask, and keeps the inherited removed-attribute list.
 */
package com.lanvebex.enovia.xapps.dswo.V1.explosion.implementations;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dswoWorkOrderOpExplosion extends dswoExplosionServices {
	
	
	private static final XLogger _log = XLoggerFactory.getXLogger(dswoWorkOrderOpExplosion.class);

	public dswoWorkOrderOpExplosion() {
		super();
		
		_log.info("dswoWorkOrderOpExplosion::dswoWorkOrderOpExplosion");
		_typeName = "DELLmiExecHeaderOperationReference";
		_maskName = "dsmvwo:WorkOrderOperationMask.Advanced";
	}
}
