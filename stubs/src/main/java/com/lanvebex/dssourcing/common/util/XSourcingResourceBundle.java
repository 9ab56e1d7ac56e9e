/*
 * Stand-in for the platform sourcing services' texts and settings: a text of the sourcing string resource (or of
 * the bundle named) in the context's language, and a setting of the sourcing applications. The texts and settings
 * are read from resource bundles on the class path; where there is none, a text is its key and a setting is
 * empty.
 */
package com.lanvebex.dssourcing.common.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import matrix.db.Context;

public class XSourcingResourceBundle {

    private static final String STRING_RESOURCE = "emxXSourcingStringResource";
    private static final String SETTINGS = "ENOXSourcing";

    public static String getProperty(Context context, String key) {
        return getProperty(context, STRING_RESOURCE, key);
    }

    public static String getProperty(Context context, String bundle, String key) {
        try {
            return ResourceBundle.getBundle(bundle, context.getLocale()).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    /** The text of the key in the sourcing string resource (the key where there is none). */
    public static String findProperty(Context context, String key) {
        return getProperty(context, key);
    }

    /** A setting of the sourcing applications ("" where none is set). */
    public static String getSetting(String key) {
        try {
            return ResourceBundle.getBundle(SETTINGS).getString(key);
        } catch (MissingResourceException e) {
            return "";
        }
    }
}
