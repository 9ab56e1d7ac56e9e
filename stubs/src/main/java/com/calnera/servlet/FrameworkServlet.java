/* Stand-in for the PLM platform's base servlet of its web applications. */
package com.calnera.servlet;

import javax.servlet.http.HttpServlet;

public class FrameworkServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;
}
