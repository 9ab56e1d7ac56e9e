/* Stand-in for the platform sourcing services' calls of other services: their URLs and proxy tickets. No other service is known here. */
package com.lanvebex.dssourcing.services.helper;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;

import matrix.db.Context;

public class ClientRestRequestUtil {

    /** The URL of the service of the platform: none is known, so the service's name stands for it. */
    public static String get3DExpServiceURL(Context context, javax.servlet.http.HttpServletRequest request, String service)
            throws FoundationException {
        return service;
    }

    /** A proxy ticket for the URL: none can be had here. */
    public static String getProxyTicket(javax.servlet.http.HttpServletRequest request, String url) throws FoundationException {
        throw new FoundationException("No proxy ticket service: " + url);
    }

    public static String getProxyTicket(jakarta.servlet.http.HttpServletRequest request, String url) throws FoundationException {
        throw new FoundationException("No proxy ticket service: " + url);
    }
}
