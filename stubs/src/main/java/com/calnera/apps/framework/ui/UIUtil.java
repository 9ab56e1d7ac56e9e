/* Stand-in for the PLM platform's UI helper UIUtil. */
package com.calnera.apps.framework.ui;

public class UIUtil {

    public static boolean isNotNullAndNotEmpty(String value) {
        return value != null && !value.isEmpty() && !"null".equals(value);
    }

    public static boolean isNullOrEmpty(String value) {
        return !isNotNullAndNotEmpty(value);
    }

    /** The value, or "" for null. */
    public static String toString(String value) {
        return value == null ? "" : value;
    }
}
