/* Stand-in for the PLM platform's base servlet of its web applications. */
package com.calnera.servlet;

import javax.servlet.http.HttpServlet;

public class FrameworkServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    /** Whether the request comes from a logged-in user (see Framework.isLoggedIn). */
    protected boolean isLoggedIn(javax.servlet.http.HttpServletRequest request) {
        return Framework.isLoggedIn(request);
    }

    /** Sends a request that comes from no logged-in user to the login: the stand-in has no login page, so it answers 401. */
    protected void doLogin(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
            throws java.io.IOException {
        response.sendError(javax.servlet.http.HttpServletResponse.SC_UNAUTHORIZED);
    }

    /** The user's context kept in the session (see Framework.getContext). */
    protected matrix.db.Context getContext(javax.servlet.http.HttpSession session) {
        return Framework.getContext(session);
    }

    /** A further connection of the session user's context (see Context.getFrameContext); null where the session keeps no context. */
    protected matrix.db.Context getFrameContext(javax.servlet.http.HttpSession session) throws matrix.util.MatrixException {
        matrix.db.Context context = getContext(session);
        return context == null ? null : context.getFrameContext();
    }
}
