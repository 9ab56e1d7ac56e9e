/* Stand-in for the platform sourcing services' application context: the request's user logs in and gets a Context on the store. */
package com.lanvebex.dssourcing.services.context;

import com.lanvebex.platform.restServices.RestService;

import matrix.db.Context;

public class ENOXSourcingAppContext extends RestService {

    /** The request's user's context; a request that does not log in is refused (JsonWebApplicationException, 401). */
    public Context getAuthenticatedContext(jakarta.servlet.http.HttpServletRequest request) {
        return getAuthenticatedContext(request, false);
    }

    /** Sets the security context the request's user works in by default; the stand-in's persons have none. */
    public void setDefaultSecurityContext(jakarta.servlet.http.HttpServletRequest request) {
    }
}
