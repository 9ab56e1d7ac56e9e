/*
 * Work order variant of the explosion base; its constructor sets the work order reference type and
 * mask and seeds one orderQuantity property.
 */
package com.lanvebex.enovia.xapps.dswo.V1.explosion.implementations;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dswoWorkOrderExplosion  extends dswoExplosionServices {
	
	
	private static final XLogger _log = XLoggerFactory.getXLogger(dswoExplosionServices.class);

	public dswoWorkOrderExplosion() {
		super();
		
		_log.info("dswoWorkOrderExplosion::dswoWorkOrderExplosion");

		_typeName = "DELLmiWorkOrderReference";
		_maskName = "dsmvwo:WorkOrderMask.Advanced";
		
		// The quantity is built as a map of value 60.95, magnitude LENGTH and unit mm, then stored
		// under orderQuantity in the inherited attributes.
		Map<String, Object> orderQuantityrValueMag = new HashMap<String, Object>();
		orderQuantityrValueMag.put("value", 60.95);
		orderQuantityrValueMag.put("magnitude", "LENGTH");
		orderQuantityrValueMag.put("uom", "mm");

	  if (_attributes != null) {
	    _attributes.addProperty("orderQuantity", orderQuantityrValueMag);
	  }
	}
}
