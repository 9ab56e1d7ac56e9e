/*
 * Reuses the single-index major NLV factory behavior for configured revisions. It overrides only
 * the fixed codes (version mode 2, version level 6, configured-item value 2) and the two handler
 * types: a major NLV graph handler and a configuration-version authoring handler. Version and item
 * creation come unchanged from the parent factory. Each handler it creates receives this factory.
 */
package com.lanvebex.enovia.versioning.core.handler.factory;

import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoringConfigurationVersion;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraphMajorNLV;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;

public class ENOVersioningItemVersionHandlerConfiguredRevisionFactory extends ENOVersioningItemVersionHandlerSingleIndexMajorNLVFactory {

	public ENOVersioningItemVersionHandlerConfiguredRevisionFactory(ENOVersioningCache iCache) {
		super(iCache);
	}
	
	@Override
	public short getVersionMode() {
		return 2;
	}
		
	@Override
	public short getVersionLevel() {
		return 6;
	}
	
	@Override
	public short isConfiguredItem() {
		return 2;
	}

	
	@Override
	public ENOVersioningItemVersionHandlerGraph createGraphHandler() {
    	_log.trace("-- ENOVersioningItemVersionHandlerConfiguredRevisionFactory::createGraphHandler");
		return new ENOVersioningItemVersionHandlerGraphMajorNLV(this);
	}

	@Override
	public ENOVersioningItemVersionHandlerAuthoring createAuthoringHandler(String iSourceVersionId) {
    	_log.trace("-- ENOVersioningItemVersionHandlerConfiguredRevisionFactory::createAuthoringHandler");
		return new ENOVersioningItemVersionHandlerAuthoringConfigurationVersion(this, iSourceVersionId);
	}
}
