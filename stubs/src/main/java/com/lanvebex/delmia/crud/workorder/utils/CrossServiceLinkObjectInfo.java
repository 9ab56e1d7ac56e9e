/* Stand-in for the PLM platform's calls across its web services (3DSpace and the others): no other service is reachable here. */
package com.lanvebex.delmia.crud.workorder.utils;

import java.io.InputStream;

import jakarta.servlet.http.HttpSession;

import matrix.db.Context;

public class CrossServiceLinkObjectInfo {

    /** The URL of a service of the tenant: none is known to the stand-in. */
    public static String getServiceURL(Context context, String serviceName) {
        return null;
    }

    /** Posts to a service: none is reachable from the stand-in, so the call is refused. */
    public static InputStream postWebService(Context context, HttpSession session, String service, String path, String body)
            throws Exception {
        throw new Exception("No " + service + " web service is reachable from the stand-in: " + path);
    }
}
