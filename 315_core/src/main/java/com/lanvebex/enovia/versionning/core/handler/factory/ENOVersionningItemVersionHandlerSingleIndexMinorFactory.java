package com.lanvebex.enovia.versionning.core.handler.factory;

import com.lanvebex.enovia.versionning.core.exceptions.ENOVersionningException;
import com.lanvebex.enovia.versionning.core.handler.graph.ENOVersionningItemVersionHandlerGraph;
import com.lanvebex.enovia.versionning.core.handler.graph.ENOVersionningItemVersionHandlerGraphMinor;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * @category Factory for the GraphHandler which creates and get the Minor (on
 *           SingleIndex) so no Major
 * 
 */
public class ENOVersionningItemVersionHandlerSingleIndexMinorFactory extends ENOVersionningItemVersionHandlerFactory {
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersionning");

	/**
	 * @return the MainIndex GraphHandler which is the Minor
	 */
	public ENOVersionningItemVersionHandlerGraph createMainIndexGraphHandler() throws Exception {
		_log.trace("createMainIndexGraphHandler from ENOVersionningItemVersionHandlerSingleIndexMinorFactory");
		// Here the minor graph is the only index, so it is built as Main, unlike in the
		// double-index factory.
		return new ENOVersionningItemVersionHandlerGraphMinor(true);
	}

	/**
	 * @return throw an Exception, a secondary index Graph is not available using
	 *         this factory
	 */
	public ENOVersionningItemVersionHandlerGraph createSecondaryIndexGraphHandler() throws Exception {
		// No secondary index exists here, so callers must be ready for this exception instead of a
		// handler.
		throw new ENOVersionningException(
				"createSecondaryIndexGraphHandler is not available on ENOVersionningItemVersionHandlerSingleIndexMinorFactory");
	}
}
