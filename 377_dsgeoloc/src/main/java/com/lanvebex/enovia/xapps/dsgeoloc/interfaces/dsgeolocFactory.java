/*
 * Builds the geolocation authoring service by instantiating, through reflection, a class chosen by
 * the corpus configuration for the context's URI version, and wraps every failure in a
 * context-aware exception.
 */
package com.lanvebex.enovia.xapps.dsgeoloc.interfaces;

import com.lanvebex.enovia.xapps.dsgeoloc.implementations.dsgeolocResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;

import matrix.db.Context;

public class dsgeolocFactory {
	/**
	 * One resource handler shared by every call, used only to look up the configured class name.
	 */
	static dsgeolocResourceHandler _dsgeolocResource = new dsgeolocResourceHandler();

	@SuppressWarnings("deprecation")
	public static IdsgeolocAuthoring getAuthoringServices(Context argCtx) throws ENOXException
	{
		try
		{
			// implementation class name is read from the corpus configuration
			return (IdsgeolocAuthoring) Class.forName(
					_dsgeolocResource.getConfiguration("AuthoringFactory",
							ENOXMiscTools.getURIVersion(argCtx))).newInstance();
		} catch (Exception e)
		{
			// Also covers a missing class, a missing no-argument constructor, or a class that does
			// not implement IdsgeolocAuthoring.
			throw new ENOXExceptionER(argCtx, e);
		}

	}
}
