/*
 * Picks the authoring implementation at run time by reading a class name from the resource
 * handler's "AuthoringFactory" setting for the context's URI version, then building that class
 * reflectively.
 */
package com.lanvebex.enovia.xapps.dslc.interfaces;

import com.lanvebex.enovia.xapps.dslc.implementations.dslcResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;

import matrix.db.Context;

public class dslcFactory {

	static dslcResourceHandler _dslcResource = new dslcResourceHandler();

	
	/**
	 * //@description : returns an implementation of IdslcAuthoring interface
	 */
	public static IdslcAuthoring getAuthoringServices(Context context) throws ENOXException {
		Class<?> authoringCls = null;
		try {
			// Keying on the URI version lets each version name a different class.
			authoringCls = Class.forName(_dslcResource.getConfiguration("AuthoringFactory",ENOXMiscTools.getURIVersion(context)));
			// Needs an accessible no-argument constructor and a class implementing IdslcAuthoring.
			return (IdslcAuthoring) authoringCls.getDeclaredConstructor().newInstance();
		}catch (Exception e) {
			// Any failure, including an unknown class or failed cast, is rethrown as an
			// ENOXExceptionER.
			throw new ENOXExceptionER(context,e);
		}
	}
		
}
