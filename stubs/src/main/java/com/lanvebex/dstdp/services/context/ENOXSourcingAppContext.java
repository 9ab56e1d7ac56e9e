/* Stand-in for the platform's sourcing (technical data package) application context: the request's user logs in and gets a Context on the store. */
package com.lanvebex.dstdp.services.context;

import com.lanvebex.platform.restServices.RestService;

import matrix.db.Context;

public class ENOXSourcingAppContext extends RestService {

    /** The request's user's context; a request that does not log in is refused (JsonWebApplicationException, 401). */
    public Context getAuthenticatedContext(jakarta.servlet.http.HttpServletRequest request) {
        return getAuthenticatedContext(request, false);
    }
}
