/* Stand-in for the PLM platform's OSLC link resolver: no linked OSLC services are configured. */
package com.lanvebex.oslc.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jakarta.servlet.http.HttpServletRequest;

import matrix.db.Context;

public class OslcServiceInvokeHelper {

    /** The configured OSLC services: none. */
    public static List<Map<String, String>> readConfigFile() {
        return new ArrayList<>();
    }

    /** The physical id of the object behind an OSLC resource URL: none is resolved without configured services. */
    public static String getPhysicalId(HttpServletRequest request, Context context, String resourceUrl,
            List<Map<String, String>> configDetails, String serviceAction, String typeDetail) {
        return "";
    }
}
