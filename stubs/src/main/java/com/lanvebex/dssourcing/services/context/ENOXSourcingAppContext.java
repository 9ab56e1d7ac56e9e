/*
 * Stand-in for the platform sourcing services' application context: a Context of the request's user (HTTP basic
 * authentication) on the store. A request that does not log in is refused (JsonWebApplicationException, 401).
 */
package com.lanvebex.dssourcing.services.context;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import com.lanvebex.platform.restServices.JsonWebApplicationException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import matrix.db.Context;
import matrix.util.MatrixException;

public class ENOXSourcingAppContext extends Context {

    public ENOXSourcingAppContext() {
        super("");
    }

    /** A context of the request's user. */
    public Context getAuthenticatedContext(HttpServletRequest request) {
        return new ENOXSourcingAppContext().setDefaultSecurityContext(request);
    }

    /** This context, connected as the request's user in the user's default security context (the stand-in's persons have none). */
    public ENOXSourcingAppContext setDefaultSecurityContext(HttpServletRequest request) {
        String authorization = request.getHeader("Authorization");
        String credentials = authorization == null || !authorization.startsWith("Basic ") ? ""
                : new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = credentials.indexOf(':');
        try {
            if (colon < 0) {
                throw new MatrixException("Not authenticated");
            }
            if (!matrix.db.Store.get().isPerson(credentials.substring(0, colon))) {
                // a request logs in as a person (the platform's agent login is in-process only)
                throw new MatrixException("Login failed for user '" + credentials.substring(0, colon) + "'");
            }
            setUser(credentials.substring(0, colon));
            setPassword(credentials.substring(colon + 1));
            connect();
        } catch (MatrixException e) {
            throw new JsonWebApplicationException(Response.Status.UNAUTHORIZED, "401", e.getMessage());
        }
        return this;
    }
}
