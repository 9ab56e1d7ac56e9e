/*
 * Sets up a manufacturing plan version: it sets _isMinorOnly and fills in the schema type and the
 * two relationship names that its tree base class works with.
 */
package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;

/**
 * Manufacturing plan version implementation
 */
public class ENOVersioningItemManufacturingPlan extends ENOVersioningItemTreeCommon {

	public ENOVersioningItemManufacturingPlan(String physicalId, ENOVersioningItemVersionHandlerFactory factory) {
		// super runs first, so the assignments below replace any values the base constructor gave
		// these fields.
		super(physicalId, factory);
		_isMinorOnly = true;
		schemaType = "type_ManufacturingPlan";
		relationshipMain = "relationship_ManagedRoot";
		relationshipDeriv = "relationship_ManagedSeries";
	}
	
}
