/*
 * Supplies only the main-index graph handler: the main-index call returns a new model graph built
 * with a true flag, while any request for a secondary-index handler fails with an exception.
 */
package com.lanvebex.enovia.versionning.core.handler.factory;

import com.lanvebex.enovia.versionning.core.exceptions.ENOVersionningException;
import com.lanvebex.enovia.versionning.core.handler.graph.ENOVersionningItemVersionHandlerGraph;
import com.lanvebex.enovia.versionning.core.handler.graph.ENOVersionningItemVersionHandlerGraphModel;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersionningItemVersionHandlerModelFactory extends ENOVersionningItemVersionHandlerFactory {

	//Logger
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersionning");

	
	@Override
	public ENOVersionningItemVersionHandlerGraph createMainIndexGraphHandler() throws Exception {
		_log.trace("createMainIndexGraphHandler from ENOVersionningItemVersionHandlerModelFactory");
		return new ENOVersionningItemVersionHandlerGraphModel(true);
	}

	@Override
	public ENOVersionningItemVersionHandlerGraph createSecondaryIndexGraphHandler()  throws Exception {
		// Throws on every call, so callers using this factory must not ask for a secondary index.
		throw new ENOVersionningException("createSecondaryIndexGraphHandler is not available on ENOVersionningItemVersionHandlerModelFactory");
	}


}
