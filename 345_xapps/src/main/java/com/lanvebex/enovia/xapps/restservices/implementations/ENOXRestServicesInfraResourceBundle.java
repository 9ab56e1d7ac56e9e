/*
 * Exposes the translation bundle named ENOXRestServicesInfraStringResource through the inherited
 * getResourceBundle, passing the static ResourceBundle field, which this class never assigns.
 */
package com.lanvebex.enovia.xapps.restservices.implementations;

import com.lanvebex.enovia.xapps.translation.ENOXCommonResourceBundle;

import java.util.ResourceBundle;

import matrix.db.Context;

public class ENOXRestServicesInfraResourceBundle extends ENOXCommonResourceBundle {

    static ResourceBundle ENOXRestServicesInfraResourceBundle = null;
    public static final String ENOXRestServicesInfra_RESOURCE_BUNDLE_NAME = "ENOXRestServicesInfraStringResource";

    public static ResourceBundle getENOXRestServicesInfraTranslationBundle(Context ctx) {        
        return getResourceBundle(ctx,ENOXRestServicesInfra_RESOURCE_BUNDLE_NAME ,ENOXRestServicesInfraResourceBundle);
    }
}
