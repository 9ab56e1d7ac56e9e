/*
 * Picks the dssrc authoring implementation at runtime: the class named by the "AuthoringFactory"
 * configuration entry, keyed by the context's URI version, is loaded and instantiated through one
 * shared resource handler.
 */
package com.lanvebex.enovia.xapps.dssrc.interfaces;

import com.lanvebex.enovia.xapps.dssrc.implementations.dssrcResourceBundle;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;

import matrix.db.Context;

/**
 * Central access toward the different classes of the dssrc App.
 * 
 */
public class dssrcFactory {

    static dssrcResourceBundle _dssrcResource = new dssrcResourceBundle();
    static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();
    
    public static IdssrcAuthoring getAuthoringInstance(Context context) throws ENOXException, InstantiationException, IllegalAccessException, ClassNotFoundException {
        try {
			// The named class needs an accessible no-argument constructor and must implement
			// IdssrcAuthoring, or the cast fails.
			return (IdssrcAuthoring) Class.forName(_dssrcResource.getConfiguration("AuthoringFactory", ENOXMiscTools.getURIVersion(context))).newInstance();
		}
		catch (Exception e) {
			// Every failure here, including lookup, loading, instantiation and cast, is rethrown
			// wrapped with the context.
			throw new ENOXExceptionER(context, e);
		}
    }
}
