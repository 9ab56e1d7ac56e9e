/*
 * Holds two request helpers: one sets headers telling clients and proxies not to cache a response,
 * the other rejects a request unless its X-Request header equals the CSRF token stored in the HTTP
 * session.
 */
package com.lanvebex.enovia.characteristic.restapp.util;

import com.lanvebex.enovia.characteristic.util.CharacteristicMasterUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;

import matrix.util.MatrixException;

public class ENOCharacteristicsRestAppUtil extends CharacteristicMasterUtil {

    public static void disableResponseCache(HttpServletResponse r) {
        r.setHeader("Cache-Control", "no-cache, no-store");
        r.setHeader("Pragma", "no-cache");
        r.setHeader("Expires", "-1");
    }

    /**
     * Throws a MatrixException with an empty message when the header is missing or empty, when the
     * session holds no non-empty token, or when the two differ. getSession(true) creates a session
     * if none exists; such a session holds no token, so the check fails.
     */
    public static void checkCSRFToken(HttpServletRequest req) throws Exception {
        // Request Header Token
        String requestHeadertoken = req.getHeader("X-Request");
        // Session CSRF Token
        String session_csrf_key = "ENO_CSRF_TOKEN";
        Object sessionCSRFattribute = req.getSession(true).getAttribute(session_csrf_key);
        String sessionCSRFtoken = sessionCSRFattribute == null ? null : sessionCSRFattribute.toString();
        // Checking for null values
        if (null == requestHeadertoken || requestHeadertoken.isEmpty()) {
            throw new MatrixException("");
        }
        if (null == sessionCSRFtoken || sessionCSRFtoken.isEmpty()) {
            throw new MatrixException("");
        }
        if (!sessionCSRFtoken.equals(requestHeadertoken)) {
            throw new MatrixException("");
        }
    }
}
