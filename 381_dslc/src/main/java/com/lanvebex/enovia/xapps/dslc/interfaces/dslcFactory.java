package com.lanvebex.enovia.xapps.dslc.interfaces;

import com.lanvebex.enovia.xapps.dslc.implementations.dslcResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;

import matrix.db.Context;

public class dslcFactory {
	/**
	 * Shared by every call; it holds only constant file names.
	 */
	static dslcResourceHandler _dslcResource = new dslcResourceHandler();

	/**
	 * The below function returns the implemented class of factory interface.
	 * @param pContext context
	 * @return instance of the configured authoring implementation
	 * @throws ENOXException
	 */
	public static IdslcAuthoring getAuthoringServices(Context pContext) throws ENOXException {

		try {
            // The class is named by the "AuthoringFactory" configuration key, with the context's
            // URI version as default, and needs a public no-argument constructor.
            return  (IdslcAuthoring)Class
                    .forName(_dslcResource.getConfiguration("AuthoringFactory", ENOXMiscTools.getURIVersion(pContext)))
                    .newInstance();
            
        } catch(Exception e) {
        	// Any failure, such as a missing class, a failed constructor or a class that does not
        	// implement IdslcAuthoring, is wrapped as an ENOXExceptionER.
        	throw new ENOXExceptionER(pContext, e);
        }

	}
}
