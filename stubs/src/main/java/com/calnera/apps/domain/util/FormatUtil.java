/* Stand-in for the PLM platform's file-format helper: the viewers and editors registered for each format. */
package com.calnera.apps.domain.util;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class FormatUtil {

    private static final Map<String, Map<String, String>> VIEWERS = new HashMap<>();

    private final String format;

    public FormatUtil(String format) {
        this.format = format;
    }

    /** The viewers of each format (format -> viewer name -> viewer type): the stand-in registers none. */
    public static Map getViewerCache(Context context) {
        return VIEWERS;
    }

    /** Loads the viewers of the formats: none are registered, so the cache stays as it is. */
    public static void loadViewerCache(Context context) {
    }

    /** The viewer the user prefers for the format: the store keeps no preferences (none). */
    public String getViewerPreference(Context context, String unused) {
        return null;
    }
}
