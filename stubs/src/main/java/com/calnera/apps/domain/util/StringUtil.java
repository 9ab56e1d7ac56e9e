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


    /** The parts of the text between the separators (the separator is plain text, not a pattern); empty text gives none. */
    public static matrix.util.StringList split(String text, String separator) {
        matrix.util.StringList parts = new matrix.util.StringList();
        if (text == null || text.isEmpty()) {
            return parts;
        }
        int start = 0;
        int next;
        while ((next = text.indexOf(separator, start)) >= 0) {
            parts.add(text.substring(start, next));
            start = next + separator.length();
        }
        parts.add(text.substring(start));
        return parts;
    }

    /** The pieces of the text between the occurrences of the separator (a literal string). */
    public static matrix.util.StringList splitString(String text, String separator) {
        return FrameworkUtil.splitString(text, separator);
    }
}
