/*
 * Stand-in for the PLM platform's OSLC service base: a request's user logs in with HTTP basic authentication
 * and gets a Context on the in-memory Store; a failed login is a 401 WebApplicationException.
 */
package com.lanvebex.oslc.provider;

import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.WebApplicationException;

import matrix.db.Context;

public class OslcService extends RestService {

    /** The context of the request's user, for the object (or collaborative space) the request is about. */
    public Context performAuthentication(HttpServletRequest request, HttpServletResponse response, String objectId) {
        try {
            return getAuthenticatedContext(request, false);
        } catch (Exception e) {
            throw new WebApplicationException(e, 401);
        }
    }
}
