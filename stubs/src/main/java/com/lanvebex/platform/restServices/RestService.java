/*
 * Stand-in for the PLM platform's REST service base: a request's user logs in with HTTP basic
 * authentication and gets a Context on the in-memory Store, with the security context of the request's
 * session (see PersonUtil.setSecurityContext); a security context that the request's code sets on its Context
 * (resetRole) becomes the session's, as the platform keeps it for the session's next requests.
 */
package com.lanvebex.platform.restServices;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import matrix.db.Context;
import matrix.util.MatrixException;

public class RestService {

    protected Context getAuthenticatedContext(javax.servlet.http.HttpServletRequest request, boolean doTransaction) throws Exception {
        return login(request);
    }

    /** As on the platform, a missing or wrong security context comes as a JsonWebApplicationException (unchecked). */
    protected Context getAuthenticatedContext(jakarta.servlet.http.HttpServletRequest request, boolean doTransaction) {
        try {
            return login(request);
        } catch (MatrixException e) {
            throw new JsonWebApplicationException(jakarta.ws.rs.core.Response.Status.UNAUTHORIZED, "401", e.getMessage());
        }
    }

    /** As on the platform, a failed login comes as an IOException. */
    protected Context authenticate(javax.servlet.http.HttpServletRequest request) throws java.io.IOException {
        try {
            return login(request);
        } catch (MatrixException e) {
            throw new java.io.IOException(e.getMessage(), e);
        }
    }

    protected Context authenticate(jakarta.servlet.http.HttpServletRequest request) throws java.io.IOException {
        try {
            return login(request);
        } catch (MatrixException e) {
            throw new java.io.IOException(e.getMessage(), e);
        }
    }

    /** The session attribute that holds the session's security context (PersonUtil.setSecurityContext writes it). */
    private static final String SECURITY_CONTEXT = "com.calnera.apps.domain.util.PersonUtil.securityContext";

    private static Context login(javax.servlet.http.HttpServletRequest request) throws MatrixException {
        javax.servlet.http.HttpSession session = request.getSession(false);
        return login(request.getHeader("Authorization"), session == null ? null : (String) session.getAttribute(SECURITY_CONTEXT),
                role -> request.getSession().setAttribute(SECURITY_CONTEXT, role));
    }

    private static Context login(jakarta.servlet.http.HttpServletRequest request) throws MatrixException {
        jakarta.servlet.http.HttpSession session = request.getSession(false);
        return login(request.getHeader("Authorization"), session == null ? null : (String) session.getAttribute(SECURITY_CONTEXT),
                role -> request.getSession().setAttribute(SECURITY_CONTEXT, role));
    }

    /** The user's Context, with the session's security context (null: none); a security context reset on it is kept for the session. */
    private static Context login(String authorization, String sessionRole, java.util.function.Consumer<String> keepRole) throws MatrixException {
        if (authorization == null || !authorization.startsWith("Basic ")) {
            throw new MatrixException("Not authenticated");
        }
        String credentials = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = credentials.indexOf(':');
        if (colon < 0) {
            throw new MatrixException("Not authenticated");
        }
        if (!matrix.db.Store.get().isPerson(credentials.substring(0, colon))) {
            // a request logs in as a person (the platform's agent login is in-process only)
            throw new MatrixException("Login failed for user '" + credentials.substring(0, colon) + "'");
        }
        Context context = new Context("", credentials.substring(0, colon), credentials.substring(colon + 1)) {
            @Override
            public void resetRole(String role) throws MatrixException {
                super.resetRole(role);
                keepRole.accept(getRole());
            }
        };
        context.setRole(sessionRole);
        return context;
    }

    /** The platform names the request's service for its monitoring; nothing is monitored here. */
    protected void declareServiceName(String serviceName) {
    }
}
