/* Stand-in for the desktop client framework's string catalogs: a catalog is the properties bundle of that
 * name on the class path; where the class path holds none, the stand-in has no string catalog, so a key is shown
 * as itself (as the client's message lookup does for a missing catalog). */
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
            if (bundle instanceof PropertyResourceBundle) {
                return (PropertyResourceBundle) bundle;
            }
        } catch (MissingResourceException e) {
            // none on the class path
        }
        try {
            return new PropertyResourceBundle(new java.io.StringReader("")) {
                @Override
                public Object handleGetObject(String key) {
                    return key;
                }
            };
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
