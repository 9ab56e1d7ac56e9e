package com.lanvebex.enovia.xapps.dsadvfilter.interfaces;

import com.lanvebex.enovia.xapps.dsadvfilter.implementations.dsadvfilterResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

/**
 * The Class dsadvfilterFactory.
 */
public class dsadvfilterFactory {
	
	/** The Constant _Resource. */
	private static final dsadvfilterResourceHandler _Resource = new dsadvfilterResourceHandler();
	
	/** The Constant _internalResourceBundle. */
	private static final ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();
	
	/**
	 * Gets the authoring instance, whose class name is read from the configuration
	 * for the URI version of the context.
	 *
	 * @param context the context
	 * @return the authoring instance
	 * @throws Exception the exception
	 */
	public static IdsadvfilterAuthoring getAuthoringInstance (Context context)
			throws Exception {
		try {
			// The class name comes from configuration per URI version, so each version can bind a
			// different implementation; it must have a public no-arg constructor and implement
			// this interface.
			return (IdsadvfilterAuthoring) Class.forName(_Resource
					.getConfiguration("AuthoringFactory",
							ENOXMiscTools.getURIVersion(context)))
					.newInstance();
		} catch (ENOXException crsE) {
			// Rethrown unchanged so an ENOXException keeps its own status and message instead of
			// being wrapped as a 500.
			throw crsE;
		} catch (Exception e) {
			// Any other failure, such as a missing class, a failed constructor or a wrong cast,
			// becomes a 500 with the translated internal-error message.
			throw new ENOXException(500, _internalResourceBundle
					.getTranslation(context, "CRS.common.InternalError"), e);
		}
	}

	/**
	 * Gets the navigate instance, whose class name is read from the configuration
	 * for the URI version of the context.
	 *
	 * @param context the context
	 * @return the navigate instance
	 * @throws Exception the exception
	 */
	public static IdsadvfilterNavigate getNavigateInstance (
			Context context) throws Exception {
		try {
			// Same lookup as the authoring instance, under the NavigateFactory key; a new instance
			// is created on every call.
			return (IdsadvfilterNavigate) Class.forName(_Resource
					.getConfiguration("NavigateFactory",
							ENOXMiscTools.getURIVersion(context)))
					.newInstance();
		} catch (ENOXException crsE) {
			throw crsE;
		} catch (Exception e) {
			throw new ENOXException(500, _internalResourceBundle
					.getTranslation(context, "CRS.common.InternalError"), e);
		}
	}
}
