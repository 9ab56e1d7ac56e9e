/* Stand-in for the PLM platform's requirements code helpers: argument checks and list conversions. */
package com.lanvebex.requirements;

import java.util.Collection;

import matrix.util.StringList;

public class ReqCodeHelpers {

    /** The text, refused (IllegalArgumentException) where it is null or empty. */
    public static String requireNonNullAndNonEmpty(String text) {
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException("A non-empty text is required");
        }
        return text;
    }

    public static StringList asStringList(Collection<String> values) {
        return new StringList(values);
    }
}
