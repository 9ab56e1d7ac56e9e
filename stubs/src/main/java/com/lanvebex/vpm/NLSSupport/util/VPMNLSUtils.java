/* Stand-in for the client platform's translation utilities: with no translation catalog, a value is shown
 * as itself. */
package com.lanvebex.vpm.NLSSupport.util;

public class VPMNLSUtils {

    public static String getExternalValue(String value, String catalog) {
        return value;
    }

    /** The stand-in knows no special characters: the name is its own key. */
    public static String removeSpecialChars(String name) {
        return name;
    }

    public static void translateAlias(String[] strings) {
    }
}
