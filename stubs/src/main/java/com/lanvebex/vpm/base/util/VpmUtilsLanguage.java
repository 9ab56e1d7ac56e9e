/* Stand-in for the client platform's texts of its utility widgets: the properties bundle "VpmUtils" on the class
 * path; where there is none, a key is shown as itself. */
package com.lanvebex.vpm.base.util;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class VpmUtilsLanguage {

    public static String getWidgetsString(String key) {
        try {
            return ResourceBundle.getBundle("VpmUtils").getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
