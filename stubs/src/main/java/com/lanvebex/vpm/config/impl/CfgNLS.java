/* Stand-in for the configuration texts: a text by its key from the "Configuration" resource bundle, the key itself
 * where the class path has no such bundle or key. */
package com.lanvebex.vpm.config.impl;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CfgNLS {

    public static String getNLS(String key) {
        try {
            return ResourceBundle.getBundle("Configuration").getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }

    public static String getEmptyString() {
        return "";
    }
}
