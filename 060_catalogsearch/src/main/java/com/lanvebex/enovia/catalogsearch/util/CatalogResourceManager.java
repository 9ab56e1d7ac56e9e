/* The catalog search's message catalogs: a message of a catalog is read from the resource bundle of that name on
 * the class path; without one, the default is answered. */
package com.lanvebex.enovia.catalogsearch.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CatalogResourceManager {

    public static String getStringValue(String catalog, String key, String defaultValue) {
        try {
            // A missing bundle and a missing key both throw MissingResourceException, so either
            // gives the default.
            return ResourceBundle.getBundle(catalog).getString(key);
        } catch (MissingResourceException e) {
            return defaultValue;
        }
    }
}
