/*
 * Builds the authoring service by reading the implementation class name from the
 * "AuthoringFactory" configuration key, with the URI version as a parameter, and instantiating it
 * by reflection. An ENOXException passes through unchanged.
 */
package com.lanvebex.enovia.xapps.dsxcad.interfaces;

import com.lanvebex.enovia.xapps.dsxcad.implementations.dsxcadResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

public class dsxcadFactory {
	
	static dsxcadResourceHandler _dsxcadResourceHandler = new dsxcadResourceHandler();
	
	static String _xcadAuthoring = "com.lanvebex.enovia.xapps.dsxcad.V1.implementations.dsxcadAuthoringImpl";
    
    public static IdsxcadAuthoring getAuthoringServices(Context context) throws ENOXException {
		try {
			return (IdsxcadAuthoring) Class.forName(_dsxcadResourceHandler.getConfiguration("AuthoringFactory",ENOXMiscTools.getURIVersion(context))).newInstance();
		} catch (ENOXException e) {
			throw e;
		} catch (Exception e) {
			// Any other failure, such as a missing class or a failed cast, becomes a 500 with a
			// translated message.
			throw new ENOXException(500, _dsxcadResourceHandler.getTranslation(context,"CRS.common.InternalError"), e);
		}
    }
}
