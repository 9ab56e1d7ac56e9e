/* Stand-in for the platform sourcing services' UI helper: empty values, the cloud, and splitting of lists. */
package com.lanvebex.dssourcing.common.util;

import matrix.db.Context;
import matrix.util.StringList;

public class UIUtil {

    /** Null, blank or the text "null". */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value);
    }

    public static boolean isNotNullAndNotEmpty(String value) {
        return !isNullOrEmpty(value);
    }

    /** Whether the server runs on the cloud: the environment variable of that name is set. */
    public static boolean isCloud(String environmentFlag) {
        return isNotNullAndNotEmpty(System.getenv(environmentFlag));
    }

    /** Whether the context's server runs on the cloud (the environment's DS_IN_CLOUD is set). */
    public static boolean isCloud(Context context) {
        return isCloud("DS_IN_CLOUD");
    }

    /** The values between the delimiter's occurrences (none for a null text). */
    public static StringList split(String text, String delimiter) {
        return StringUtil.split(text, delimiter);
    }
}
