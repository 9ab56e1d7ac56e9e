package com.lanvebex.enovia.versionning.core.handler.factory;

import com.lanvebex.enovia.versionning.core.handler.graph.ENOVersionningItemVersionHandlerGraph;

/**
 * @category Abstract factory for the GraphHandler
 * 
 * 
 */
public abstract class ENOVersionningItemVersionHandlerFactory {

	/**
	 * Subclasses decide which handler plays the main index and whether a secondary one exists at
	 * all.
	 */
	public ENOVersionningItemVersionHandlerFactory() {
	}

	/**
	 * @return the MainIndex GraphHandler, can be Major or Minor depending of the
	 *         factory
	 */
	public abstract ENOVersionningItemVersionHandlerGraph createMainIndexGraphHandler() throws Exception;

	/**
	 * @return the SecondaryIndex GraphHandler, can be Major or Minor depending of
	 *         the factory
	 */
	public abstract ENOVersionningItemVersionHandlerGraph createSecondaryIndexGraphHandler() throws Exception;

}
