/*
 * Builds the authoring implementation by reflection. The class name is read from configuration
 * under the AuthoringFactory key for the context's URI version, and failures surface as
 * ENOXException.
 */
package com.lanvebex.enovia.xapps.dswo.interfaces;

import com.lanvebex.enovia.xapps.dswo.implementations.dswoResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

public class dswoFactory {

    /**
     * Shared by all calls and supplies the configured class name.
     */
    static dswoResourceHandler _dswoResource = new dswoResourceHandler();

    static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

    public static IdswoAuthoring getAuthoringInstance(Context context) throws Exception {

        try {
            // The implementation class is read from configuration for the request's URI version
            return (IdswoAuthoring) Class.forName(_dswoResource.getConfiguration("AuthoringFactory", ENOXMiscTools.getURIVersion(context))).newInstance();
        } catch (ENOXException e) {
            throw e;
        } catch (Exception e) {
            // Other failures, such as an unknown class, failed instantiation or a failed cast,
            // become status 500 with a translated message, and the cause is kept.
            throw new ENOXException(500, _internalResourceBundle.getTranslation(context, "CRS.common.InternalError", new String[0]), e);
        }
    }


}
