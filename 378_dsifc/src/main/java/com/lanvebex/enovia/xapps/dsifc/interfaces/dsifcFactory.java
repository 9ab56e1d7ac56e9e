package com.lanvebex.enovia.xapps.dsifc.interfaces;

import com.lanvebex.enovia.xapps.dsifc.implementations.dsifcResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

/**
 * Creates the dsifc service implementations: the class name is read from the dsifc configuration
 * for the request's URI version and instantiated reflectively.
 */
public class dsifcFactory {

    static dsifcResourceHandler _dsifcResourceHandler = new dsifcResourceHandler();

    public static IdsifcAuthoring getAuthoringServices(Context context) throws ENOXException {
        try {
            return  (IdsifcAuthoring) Class
                    .forName(_dsifcResourceHandler.getConfiguration("AuthoringFactory",ENOXMiscTools.getURIVersion(context)))
                    .getDeclaredConstructor()
                    .newInstance();
        }
        catch (ENOXException e) {
            // Rethrown unchanged so a configuration error keeps its own status and message instead
            // of becoming a 500.
            throw e;
        }
        catch (Exception e){
            // Any reflective failure (unknown class, no no-argument constructor, cast to the wrong
            // type) becomes a translated 500, with the cause kept.
            throw new ENOXException(500, _dsifcResourceHandler.getTranslation(context, "CRS.common.InternalError"), e);
        }
    }
}
