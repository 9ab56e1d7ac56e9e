/*
 * Stand-in for the platform sourcing services' entry of the service requests: a request runs as the foundation's
 * service when its user holds the licence the setting names. The licence check stays in force: the stand-in grants
 * no licence, so after the login every request is refused with the no-access answer.
 */
package com.lanvebex.dssourcing.services.helper;

import com.lanvebex.dssourcing.services.context.ENOXSourcingAppContext;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;

public class APIHelper {

    private static final String NO_ACCESS =
            "{\"success\":false,\"statusCode\":400,\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\",\"data\":[]}";

    public static Response processServiceRequest(HttpServletRequest request, String servicePath, MultivaluedMap<String, String> formParams,
            String payload, String license) throws FoundationException {
        return processServiceRequest(request, servicePath, formParams, payload, license, false);
    }

    /** The request's user logs in (a refused login: 401), then the licence is checked: refused. */
    public static Response processServiceRequest(HttpServletRequest request, String servicePath, MultivaluedMap<String, String> formParams,
            String payload, String license, boolean readRequest) throws FoundationException {
        new ENOXSourcingAppContext().getAuthenticatedContext(request);
        return Response.status(400).entity(NO_ACCESS).header("Content-Type", "application/json").build();
    }

    /** The same for the services of the cloud. */
    public static Response processServiceRequestOnCloud(HttpServletRequest request, String servicePath,
            MultivaluedMap<String, String> formParams, String payload, String license) throws FoundationException {
        return processServiceRequest(request, servicePath, formParams, payload, license, false);
    }

    /** The answer with its error message replaced by the operation's friendly one; no friendly messages are known: as it is. */
    public static Response modifyErrorMessage(HttpServletRequest request, Response response, String operation) {
        return response;
    }

    /** The answer as the public API gives it; as it is. */
    public static Response modifyResponse(Response response) {
        return response;
    }

    /** The same without a licence named by the caller: the service's own licence is checked, and refused. */
    public static Response processServiceRequest(HttpServletRequest request, String servicePath, MultivaluedMap<String, String> formParams,
            String payload, boolean isUtilityService) throws FoundationException {
        return processServiceRequest(request, servicePath, formParams, payload, (String) null, false);
    }
}
