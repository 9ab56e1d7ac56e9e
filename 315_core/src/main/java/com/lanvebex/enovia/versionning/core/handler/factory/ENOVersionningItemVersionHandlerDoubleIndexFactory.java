package com.lanvebex.enovia.versionning.core.handler.factory;

import com.lanvebex.enovia.versionning.core.handler.graph.ENOVersionningItemVersionHandlerGraph;
import com.lanvebex.enovia.versionning.core.handler.graph.ENOVersionningItemVersionHandlerGraphMajor;
import com.lanvebex.enovia.versionning.core.handler.graph.ENOVersionningItemVersionHandlerGraphMinor;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * 
 * @category Factory for the GraphHandler which creates and get the both Handler
 *           using the Major and the Minor
 * 
 */
public class ENOVersionningItemVersionHandlerDoubleIndexFactory extends ENOVersionningItemVersionHandlerFactory {

	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersionning");

	/**
	 * @return the GraphHandler Major
	 */
	public ENOVersionningItemVersionHandlerGraph createMainIndexGraphHandler() throws Exception {
		_log.trace("createMainIndexGraphHandler from ENOVersionningItemVersionHandlerDoubleIndexFactory");
		// The major handler built here is marked "Main", so the links it writes between versions
		// carry the Main semantic.
		return new ENOVersionningItemVersionHandlerGraphMajor(true);
	}

	/**
	 * @return the GraphHandler Minor
	 */
	public ENOVersionningItemVersionHandlerGraph createSecondaryIndexGraphHandler() throws Exception {
		_log.trace("createSecondaryIndexGraphHandler from ENOVersionningItemVersionHandlerDoubleIndexFactory");
		// The minor handler is built with false, so its ancestor links are marked "Secondary"
		// rather than "Main".
		return new ENOVersionningItemVersionHandlerGraphMinor(false);
	}

}
