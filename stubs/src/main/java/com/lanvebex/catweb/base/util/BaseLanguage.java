/* Stand-in for the desktop client framework's widget strings: the stand-in has no string catalog, so a
 * key is shown as itself. */
package com.lanvebex.catweb.base.util;

public class BaseLanguage {

    public static String getWidgetsString(String key) {
        return key;
    }
}
