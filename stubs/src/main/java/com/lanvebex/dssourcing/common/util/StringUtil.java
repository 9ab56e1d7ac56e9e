/* Stand-in for the platform sourcing services' string helper: splitting of lists. */
package com.lanvebex.dssourcing.common.util;

import java.util.regex.Pattern;

import matrix.util.StringList;

public class StringUtil {

    /** The values between the delimiter's occurrences, empty ones kept (none for a null text). */
    public static StringList split(String text, String delimiter) {
        StringList values = new StringList();
        if (text != null) {
            for (String value : text.split(Pattern.quote(delimiter), -1)) {
                values.add(value);
            }
        }
        return values;
    }
}
