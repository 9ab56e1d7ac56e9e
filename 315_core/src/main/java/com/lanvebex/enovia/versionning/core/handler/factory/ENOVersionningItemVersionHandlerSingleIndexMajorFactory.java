package com.lanvebex.enovia.versionning.core.handler.factory;

import com.lanvebex.enovia.versionning.core.exceptions.ENOVersionningException;
import com.lanvebex.enovia.versionning.core.handler.graph.ENOVersionningItemVersionHandlerGraph;
import com.lanvebex.enovia.versionning.core.handler.graph.ENOVersionningItemVersionHandlerGraphMajor;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * @category Factory for the GraphHandler which creates and get the Major (on
 *           SingleIndex) so no Minor
 * 
 */
public class ENOVersionningItemVersionHandlerSingleIndexMajorFactory extends ENOVersionningItemVersionHandlerFactory {
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersionning");

	/**
	 * @return the MainIndex GraphHandler which is the Major
	 */
	public ENOVersionningItemVersionHandlerGraph createMainIndexGraphHandler() throws Exception {
		_log.trace("createMainIndexGraphHandler from ENOVersionningItemVersionHandlerSingleIndexMajorFactory");
		// In a single-index major setup, the major graph is the main index, so its ancestor links
		// are tagged "Main".
		return new ENOVersionningItemVersionHandlerGraphMajor(true);
	}

	/**
	 * @return throw an Exception, a secondary index Graph is not available using
	 *         this factory
	 */
	public ENOVersionningItemVersionHandlerGraph createSecondaryIndexGraphHandler() throws Exception {
		// No secondary index exists here, so callers must be ready for this exception instead of a
		// handler.
		throw new ENOVersionningException(
				"createSecondaryIndexGraphHandler is not available on ENOVersionningItemVersionHandlerSingleIndexMajorFactory");
	}
}
