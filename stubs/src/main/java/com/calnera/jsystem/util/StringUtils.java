/* Stand-in for the PLM platform's string helper. */
package com.calnera.jsystem.util;

public class StringUtils {

    /** The parts of the text between the matches of the separator (a regular expression); none for no text. */
    public static String[] split(String text, String separator) {
        return text == null || text.isEmpty() ? new String[0] : text.split(separator);
    }
}
