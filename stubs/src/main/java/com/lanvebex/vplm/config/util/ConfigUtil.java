/* Stand-in for the PLM platform's configuration utilities. */
package com.lanvebex.vplm.config.util;

public class ConfigUtil {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
