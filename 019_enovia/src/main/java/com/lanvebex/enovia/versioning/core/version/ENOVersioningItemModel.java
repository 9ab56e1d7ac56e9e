/*
 * Sets up a model version the same way as the manufacturing plan, but with the products type and
 * the main-product and products relationships; it also sets _isMinorOnly.
 */
package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;

/**
 * Model version implementation
 */
public class ENOVersioningItemModel extends ENOVersioningItemTreeCommon {

	public ENOVersioningItemModel(String physicalId, ENOVersioningItemVersionHandlerFactory factory) {
		super(physicalId, factory);
		_isMinorOnly = true;
		schemaType = "type_Products";
		relationshipMain = "relationship_MainProduct";
		relationshipDeriv = "relationship_Products";		
	}
	
}
