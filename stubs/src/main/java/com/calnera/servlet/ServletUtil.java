/* Stand-in for the PLM platform's servlet helpers: values kept in the HTTP session. */
package com.calnera.servlet;

public class ServletUtil {

    /** Keeps the value in the session under the name. */
    public static void putSessionValue(jakarta.servlet.http.HttpSession session, String name, Object value) {
        session.setAttribute(name, value);
    }
}
