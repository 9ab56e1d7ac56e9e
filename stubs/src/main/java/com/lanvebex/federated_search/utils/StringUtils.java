/* Stand-in for the platform's federated search string helpers. */
package com.lanvebex.federated_search.utils;

public class StringUtils {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
