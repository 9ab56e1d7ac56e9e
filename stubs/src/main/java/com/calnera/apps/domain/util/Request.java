/* Stand-in for the PLM platform's request helper: a parameter of an HTTP request. */
package com.calnera.apps.domain.util;

import javax.servlet.http.HttpServletRequest;

public class Request {

    public static String getParameter(HttpServletRequest request, String name) {
        return request.getParameter(name);
    }
}
