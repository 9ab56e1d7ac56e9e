/*
 * Creates IdsspecAuthoring implementations by reflection, with the class name taken from dsspec
 * configuration.
 */
package com.lanvebex.enovia.xapps.dsspec.interfaces;

import com.lanvebex.enovia.xapps.dsspec.implementations.dsspecResourceHandler;
import com.lanvebex.enovia.xapps.xspecs.context.SpecContext;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

public class dsspecFactory {
	static dsspecResourceHandler _dsspecResourceHandler = new dsspecResourceHandler();

	public static IdsspecAuthoring getXInfraAuthoringInstance() throws Exception{
		// Looks up SpecAuthoringFactory with the current URI version as its parameter and builds a
		// new instance on each call; a configured class that does not implement IdsspecAuthoring
		// throws ClassCastException.
		IdsspecAuthoring instance = (IdsspecAuthoring)Class.forName(
				_dsspecResourceHandler.getConfiguration(
						"SpecAuthoringFactory",
						ENOXMiscTools.getURIVersion(SpecContext.get()))
				).newInstance();

		return instance;
	}
}
