/* Stand-in for the PLM platform's string helper StringUtil. */
package com.calnera.apps.domain.util;

import java.util.List;

public class StringUtil {

    public static String join(List<String> values, String separator) {
        return String.join(separator, values);
    }

    public static String join(String[] values, String separator) {
        return String.join(separator, values);
    }
}
