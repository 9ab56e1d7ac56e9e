/* Stand-in for the PLM platform's web framework helper: the session's main context and the locale of a language header. */
package com.calnera.servlet;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import matrix.db.Context;

public class Framework {

    private static final String MAIN_CONTEXT = "com.calnera.servlet.Framework.mainContext";

    /**
     * The session's main context. The stand-in's server logs each request in by itself, so the session's context
     * is a context of no user, kept in the session for the values code keeps on it (custom data, role).
     */
    public static synchronized Context getMainContext(HttpSession session) {
        Context context = (Context) session.getAttribute(MAIN_CONTEXT);
        if (context == null) {
            context = new Context("");
            session.setAttribute(MAIN_CONTEXT, context);
        }
        return context;
    }

    /** The same for a jakarta session. */
    public static synchronized Context getMainContext(jakarta.servlet.http.HttpSession session) {
        Context context = (Context) session.getAttribute(MAIN_CONTEXT);
        if (context == null) {
            context = new Context("");
            session.setAttribute(MAIN_CONTEXT, context);
        }
        return context;
    }

    /** The locale of an Accept-Language value: its first language range ("fr-FR,fr;q=0.9": fr-FR). */
    public static Locale getLocale(String acceptLanguage) {
        String first = acceptLanguage.split(",")[0].split(";")[0].trim();
        return first.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(first);
    }

    /** The character encoding of the answers to a request: the request's own, else UTF-8. */
    public static String getCharacterEncoding(HttpServletRequest request) {
        return request.getCharacterEncoding() != null ? request.getCharacterEncoding() : "UTF-8";
    }

    /** The user's context kept in the session (the platform keeps it there at login); the stand-in's server keeps none there. */
    public static Context getContext(jakarta.servlet.http.HttpSession session) {
        return session == null ? null : (Context) session.getAttribute("com.calnera.servlet.Framework.context");
    }

    /** Keeps the user's context in the session, where getContext finds it. */
    public static void setContext(jakarta.servlet.http.HttpSession session, Context context) {
        session.setAttribute("com.calnera.servlet.Framework.context", context);
    }

    /** Whether the request comes from a logged-in user: the stand-in's server logs each request in by its basic credentials. */
    public static boolean isLoggedIn(HttpServletRequest request) {
        String authorization = request.getHeader("Authorization");
        if (authorization == null || !authorization.startsWith("Basic ")) {
            return false;
        }
        String credentials;
        try {
            credentials = new String(java.util.Base64.getDecoder().decode(authorization.substring(6).trim()),
                    java.nio.charset.StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return false;
        }
        int colon = credentials.indexOf(':');
        return colon > 0 && matrix.db.Store.get().checkPassword(credentials.substring(0, colon), credentials.substring(colon + 1));
    }

    /** The same for a javax session. */
    public static Context getContext(javax.servlet.http.HttpSession session) {
        return session == null ? null : (Context) session.getAttribute("com.calnera.servlet.Framework.context");
    }

    /** The URL of the path on the server that the client asked (scheme, host, port and application path of the request). */
    public static String getFullClientSideURL(javax.servlet.http.HttpServletRequest request,
            javax.servlet.http.HttpServletResponse response, String path) {
        return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
                + request.getContextPath() + "/" + path;
    }

    /** Keeps the user's context in the session (javax form), where getContext finds it. */
    public static void setContext(javax.servlet.http.HttpSession session, Context context) {
        session.setAttribute("com.calnera.servlet.Framework.context", context);
    }
}
