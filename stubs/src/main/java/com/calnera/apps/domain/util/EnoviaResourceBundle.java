/*
 * Stand-in for the PLM platform's resource lookup: a key of a properties bundle on the classpath. As on
 * the platform, a key that the bundle lacks comes back unchanged.
 */
package com.calnera.apps.domain.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import matrix.db.Context;

public class EnoviaResourceBundle {

    public static String getProperty(Context context, String bundle, Locale locale, String key) throws FrameworkException {
        try {
            return ResourceBundle.getBundle(bundle, locale).getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
