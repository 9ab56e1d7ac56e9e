/*
 * Chooses the authoring and navigation implementations at run time. It reads a class name from the
 * dsbks configuration, keyed by role and parameterised with the request's URI version, then
 * instantiates that class reflectively.
 */
package com.lanvebex.enovia.xapps.dsbks.interfaces;

import com.lanvebex.enovia.xapps.dsbks.implementations.dsbksResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

public class dsbksFactory {

	/**
	 * A single static handler is shared by both factory methods.
	 */
	static dsbksResourceHandler _dsenoResourceHandler = new dsbksResourceHandler();

	public static IdsbksAuthoring getAuthoringInstance(Context context) throws Exception
	{
		// The configured class needs an accessible no-argument constructor. A class of the wrong
		// type fails at the cast with ClassCastException. Each call returns a new instance.
		final String factoryClass = _dsenoResourceHandler.getConfiguration("AuthoringFactory",ENOXMiscTools.getURIVersion(context));
		return ((IdsbksAuthoring)Class.forName(factoryClass).newInstance());
	}

	public static IdsbksNavigate getNavigateInstance(Context context) throws Exception
	{
		final String factoryClass = _dsenoResourceHandler.getConfiguration("NavigateFactory",ENOXMiscTools.getURIVersion(context));
		return ((IdsbksNavigate)Class.forName(factoryClass).newInstance());
	}
}
