/* Stand-in for the desktop client framework's string catalogs: a catalog is the properties bundle of that
 * name on the class path, or null when the class path holds none. */
package com.lanvebex.catweb.tools.resource;

import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class Language {

    public Language(String messages, String labels) {
    }

    protected PropertyResourceBundle createResourceBundle(String name) {
        try {
            ResourceBundle bundle = ResourceBundle.getBundle(name);
            return bundle instanceof PropertyResourceBundle ? (PropertyResourceBundle) bundle : null;
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
