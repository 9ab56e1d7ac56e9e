/*
 * Creates the dstrs navigation and authoring services by reflection. Each getter reads a fully
 * qualified class name from the dstrs configuration under its factory key, passing the request's
 * URI version as the lookup argument. It then loads that class and calls its no-argument
 * constructor. Any other failure, such as an unknown class, an inaccessible or missing
 * constructor, or a class of the wrong type on the cast, becomes an HTTP 500 ENOXException
 * carrying the common internal-error text.
 */
package com.lanvebex.enovia.xapps.dstrs.interfaces;

import com.lanvebex.enovia.xapps.dstrs.implementations.dstrsResourceHandlerEx;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

/**
 * Looks up the Navigation and Authoring implementations by name at runtime: the class name is read
 * from the dstrs configuration for the URI version of the current request.
 */
public class dstrsFactory {
	static dstrsResourceHandlerEx _dstrsResource = new dstrsResourceHandlerEx();
	static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

	private static String _navigationFactory = "NavigationFactory";
	private static String _authoringFactory = "AuthoringFactory";

	public static IdstrsNavigation getNavigationInstance(Context context) throws Exception {
		try {
			return (IdstrsNavigation) Class.forName(_dstrsResource.getConfiguration(_navigationFactory, ENOXMiscTools.getURIVersion(context))).getDeclaredConstructor().newInstance();
		} catch (ENOXException e) {
			// An ENOXException from the configuration lookup is rethrown as is, so its own status
			// and message are not replaced by the generic 500.
			throw e;
		} catch (Exception e) {
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), e);
		}
	}

	public static IdstrsAuthoring getAuthoringInstance(Context context) throws Exception {
		try {
			return (IdstrsAuthoring) Class.forName(_dstrsResource.getConfiguration(_authoringFactory, ENOXMiscTools.getURIVersion(context))).getDeclaredConstructor().newInstance();
		} catch (ENOXException e) {
			throw e;
		} catch (Exception e) {
			throw new ENOXException(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), e);
		}
	}
}
