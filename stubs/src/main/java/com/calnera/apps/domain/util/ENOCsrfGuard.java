/*
 * Stand-in for the PLM platform's CSRF guard (synchronizer token pattern): one token a session, which requests that
 * change data must send back. Whether the guard is on is a setting of the platform's server; the stand-in's server
 * has it off (plm.csrf=true turns it on).
 */
package com.calnera.apps.domain.util;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpSession;

import matrix.db.Context;

public class ENOCsrfGuard {

    private static final String TOKEN_NAME = "ENO_CSRF_TOKEN";

    public static boolean isCSRFEnabled(Context context) {
        return Boolean.getBoolean("plm.csrf");
    }

    /** The session's token: "csrfTokenName" gives the token's name, that name gives its value. */
    public static Map<String, String> getCSRFTokenMap(Context context, HttpSession session) throws FrameworkException {
        Map<String, String> map = new HashMap<>();
        map.put("csrfTokenName", TOKEN_NAME);
        map.put(TOKEN_NAME, token(session));
        return map;
    }

    /** Throws where the value sent under the name is not the session's token. */
    public static void validateRequest(Context context, HttpSession session, String tokenName, String tokenValue)
            throws FrameworkException {
        if (!TOKEN_NAME.equals(tokenName) || tokenValue == null || !tokenValue.equals(session.getAttribute(TOKEN_NAME))) {
            throw new FrameworkException("Invalid CSRF token");
        }
    }

    private static synchronized String token(HttpSession session) {
        String token = (String) session.getAttribute(TOKEN_NAME);
        if (token == null) {
            token = UUID.randomUUID().toString();
            session.setAttribute(TOKEN_NAME, token);
        }
        return token;
    }

    /** The session's token as a JSON object: "csrfTokenName" gives the token's name, that name gives its value. */
    public static javax.json.JsonObject getCSRFTokenJson_New(Context context, HttpSession session) throws FrameworkException {
        return javax.json.Json.createObjectBuilder().add("csrfTokenName", TOKEN_NAME).add(TOKEN_NAME, token(session)).build();
    }

    /** The same, for a jakarta session. */
    public static void validateRequest(Context context, jakarta.servlet.http.HttpSession session, String tokenName, String tokenValue)
            throws FrameworkException {
        if (!TOKEN_NAME.equals(tokenName) || tokenValue == null || !tokenValue.equals(session.getAttribute(TOKEN_NAME))) {
            throw new FrameworkException("Invalid CSRF token");
        }
    }

    /** The same, for a jakarta session. */
    public static Map<String, String> getCSRFTokenMap(Context context, jakarta.servlet.http.HttpSession session) throws FrameworkException {
        Map<String, String> map = new HashMap<>();
        map.put("csrfTokenName", TOKEN_NAME);
        synchronized (ENOCsrfGuard.class) {
            String token = (String) session.getAttribute(TOKEN_NAME);
            if (token == null) {
                token = UUID.randomUUID().toString();
                session.setAttribute(TOKEN_NAME, token);
            }
            map.put(TOKEN_NAME, token);
        }
        return map;
    }

    /** The same, for the token a request sends (header or parameter ENO_CSRF_TOKEN), while the guard is on. */
    public static void validateRequest(Context context, HttpSession session, javax.servlet.http.HttpServletRequest request,
            javax.servlet.http.HttpServletResponse response) throws FrameworkException {
        if (!isCSRFEnabled(context)) {
            return;
        }
        String value = request.getHeader(TOKEN_NAME) != null ? request.getHeader(TOKEN_NAME) : request.getParameter(TOKEN_NAME);
        validateRequest(context, session, TOKEN_NAME, value);
    }
}
