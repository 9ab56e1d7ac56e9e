/*
 * Stand-in for the PLM platform's REST service base: a request's user logs in with HTTP basic
 * authentication and gets a Context on the in-memory Store.
 */
package com.lanvebex.platform.restServices;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import matrix.db.Context;
import matrix.util.MatrixException;

public class RestService {

    protected Context getAuthenticatedContext(javax.servlet.http.HttpServletRequest request, boolean doTransaction) throws Exception {
        return login(request.getHeader("Authorization"));
    }

    /** As on the platform, a missing or wrong security context comes as a JsonWebApplicationException (unchecked). */
    protected Context getAuthenticatedContext(jakarta.servlet.http.HttpServletRequest request, boolean doTransaction) {
        try {
            return login(request.getHeader("Authorization"));
        } catch (MatrixException e) {
            throw new JsonWebApplicationException(jakarta.ws.rs.core.Response.Status.UNAUTHORIZED, "401", e.getMessage());
        }
    }

    /** As on the platform, a failed login comes as an IOException. */
    protected Context authenticate(javax.servlet.http.HttpServletRequest request) throws java.io.IOException {
        return loginOrIOException(request.getHeader("Authorization"));
    }

    protected Context authenticate(jakarta.servlet.http.HttpServletRequest request) throws java.io.IOException {
        return loginOrIOException(request.getHeader("Authorization"));
    }

    private static Context loginOrIOException(String authorization) throws java.io.IOException {
        try {
            return login(authorization);
        } catch (MatrixException e) {
            throw new java.io.IOException(e.getMessage(), e);
        }
    }

    private static Context login(String authorization) throws MatrixException {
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
        return new Context("", credentials.substring(0, colon), credentials.substring(colon + 1));
    }

    /** The platform names the request's service for its monitoring; nothing is monitored here. */
    protected void declareServiceName(String serviceName) {
    }
}
