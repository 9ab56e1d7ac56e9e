/*
 * Creates the authoring and navigation implementations by class name, read from the dsbsd
 * configuration with the context's URI version as parameter, through reflection.
 */
package com.lanvebex.enovia.xapps.dsbsd.interfaces;

import com.lanvebex.enovia.xapps.dsbsd.implementations.dsbsdResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

public class dsbsdFactory {

	/**
	 * One handler, made when the class loads, serves every call.
	 */
	static dsbsdResourceHandler _dsbsdResourceHandler = new dsbsdResourceHandler();

	public static IdsbsdAuthoring getAuthoringInstance(Context context) throws Exception
	{
		final String factoryClass = _dsbsdResourceHandler.getConfiguration("AuthoringFactory",ENOXMiscTools.getURIVersion(context));
		// The named class needs a public no-arg constructor and must implement the interface, else
		// the cast fails with ClassCastException.
		return ((IdsbsdAuthoring)Class.forName(factoryClass).newInstance());
	}

	public static IdsbsdNavigate getNavigateInstance(Context context) throws Exception
	{
		final String factoryClass = _dsbsdResourceHandler.getConfiguration("NavigateFactory",ENOXMiscTools.getURIVersion(context));
		return ((IdsbsdNavigate)Class.forName(factoryClass).newInstance());
	}
}
