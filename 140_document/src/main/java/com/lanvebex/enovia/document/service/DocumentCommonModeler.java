package com.lanvebex.enovia.document.service;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MultivaluedMap;
import jakarta.ws.rs.core.Response;

/**
 * Every operation of this modeler is served below this base path, so the full PUT path ends in
 * documentaction/replacebyrevision.
 */
@ApplicationPath("/resources/v1/modeler/commondocuments/documentaction")
@Path("/")
public class DocumentCommonModeler extends ModelerBase{
	
	@Override
	public Class<?>[] getServices() {
		// The modeler registers only itself, so its own annotated methods are the only endpoints
		// it exposes.
		return new Class<?>[] {DocumentCommonModeler.class} ;
	}

	/**
	 * replaceByRevision: replaces a document connected to a parent by another document
	 * @param httpServletRequest represents a request that contains the Authorization Key in a cookie
	 * @param formParams is a parameterMap with key/value pairs from the form body
	 * @return Response -the result of the PUT request
	 *         the response status and any attached entity depends on the request parameters/data
	 * @throws FoundationException is a wrapper of application exceptions
	 */
	@PUT
    @Path("/replacebyrevision")
    @Produces("application/json")
	@Consumes("application/x-www-form-urlencoded")
    public static Response replaceByRevision(@Context HttpServletRequest httpServletRequest, MultivaluedMap<String, String> formParams) throws FoundationException {
        // The form fields are passed on unchanged under the service key
        // commondocuments.documentaction.replaceByRevision, and the JSON response comes from that
        // service's outcome.
        return ServiceResource.processServiceRequest(httpServletRequest, "commondocuments.documentaction.replaceByRevision", formParams, null);
    }
	
	
	

}
