/*
 * Stand-in for the platform file server's settings and helpers. The origin allowed for cross-site calls (a
 * regular expression) is the setting plm.fcs.allowOrigin (none where it is not set).
 */
package com.calnera.fcs.common;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.ServletContext;

public class Resources {

    private Resources() {
    }

    /** The platform keeps the context for its settings; the stand-in reads none from it. */
    public static void setServletContext(ServletContext context) {
    }

    public static boolean isNull(String value) {
        return value == null || value.isEmpty();
    }

    public static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    public static String getAllowOrigin() {
        return System.getProperty("plm.fcs.allowOrigin");
    }
}
