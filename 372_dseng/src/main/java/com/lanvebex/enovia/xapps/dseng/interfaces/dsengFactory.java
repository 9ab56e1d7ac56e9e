package com.lanvebex.enovia.xapps.dseng.interfaces;

import com.lanvebex.enovia.xapps.dseng.implementations.dsengResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

/**
 * dsengFactory is a factory class that provides access to the configured IdsengAuthoring implementation.
 */
public class dsengFactory {

    /**
     * Shared by all callers; it maps the "AuthoringFactory" key and a URI version to an
     * implementation class name.
     */
    static dsengResourceHandler _dsengResource = new dsengResourceHandler();

    static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

    /**
     * Retrieves an instance of IdsengAuthoring based on configuration and URI version.
     *
     * @param context The application context.
     * @return The instance of IdsengAuthoring.
     */
    public static IdsengAuthoring getAuthoringInstance(Context context) throws Exception {
        IdsengAuthoring oReturn = null;
        try {
            String uriVersion = ENOXMiscTools.getURIVersion(context);
            String className = _dsengResource.getConfiguration("AuthoringFactory", uriVersion);
            // Reflection needs a public no-arg constructor, and a new instance is created on every
            // call, so implementations need not be thread-safe across requests.
            oReturn = (IdsengAuthoring) Class.forName(className).newInstance();
        } catch (ENOXException e) {
            throw e;
        } catch (Exception e) {
            throw new ENOXException(500,
                    _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), e);
        }
        return oReturn;
    }
}
