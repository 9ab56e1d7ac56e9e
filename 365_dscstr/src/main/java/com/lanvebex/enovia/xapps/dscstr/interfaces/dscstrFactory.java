package com.lanvebex.enovia.xapps.dscstr.interfaces;

import com.lanvebex.enovia.xapps.dscstr.implementations.dscstrResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

/**
 * Creates the dscstr service implementations: the class name is read from the dscstr configuration
 * for the request's URI version and instantiated reflectively.
 */
public class dscstrFactory {

    static dscstrResourceHandler _dscstrResourceHandler = new dscstrResourceHandler();

    public static IdscstrAuthoring getAuthoringInstance(Context context) throws ENOXException {
        try {
            return  (IdscstrAuthoring) Class
                    .forName(_dscstrResourceHandler.getConfiguration("AuthoringFactory",ENOXMiscTools.getURIVersion(context)))
                    .getDeclaredConstructor()
                    .newInstance();
        }
        catch (ENOXException e) {
            // Rethrown unchanged so a configuration error keeps its own status and message instead
            // of becoming a 500.
            throw e;
        }
        catch (Exception e){
            // Any reflective failure (unknown class, no no-argument constructor, wrong type in the
            // cast) becomes a translated 500, with the cause kept.
            throw new ENOXException(500, _dscstrResourceHandler.getTranslation(context, "CRS.common.InternalError"), e);
        }
    }
}
