/*
 * Creates the authoring implementation named in configuration and reports any failure as
 * ENOXException.
 */
package com.lanvebex.enovia.xapps.dsdo.interfaces;

import com.lanvebex.enovia.xapps.dsdo.implementations.dsdoResourceBundle;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import matrix.db.Context;

public class dsdoFactory {
    static dsdoResourceBundle _dsdoResourceBundle = new dsdoResourceBundle();

    public static IdsdoAuthoring getAuthoringInstance(Context context) throws ENOXException {
        try {
            // Reads the AuthoringFactory setting with the URI version as parameter, loads that
            // class and calls its no-argument constructor, so each call yields a new instance.
            return ((IdsdoAuthoring) Class.forName(_dsdoResourceBundle.getConfiguration(
                    "AuthoringFactory", ENOXMiscTools.getURIVersion(context))).newInstance());
        }
        catch (ENOXException ex) {
            throw ex;
        }
        catch (Exception e) {
            // Failures to load, instantiate or cast the class become a 500 error with a translated
            // message.
            throw new ENOXException(500, _dsdoResourceBundle.getTranslation(context, "CRS.common.InternalError"), e);
        }
    }
}
