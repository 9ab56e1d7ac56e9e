/*
 * Exposes part specification REST endpoints that only forward requests. Each handler prefixes the
 * request's relative path with E6W_Service and passes the HTTP request to
 * ServiceResource.processServiceRequest, which produces the response. POST and DELETE forward the
 * JSON body, while both GETs forward null. As a result, the HTTP method and the path decide which
 * service operation runs.
 */
package com.lanvebex.enovia.partspecificationmanagement.restservices.impl;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApplicationPath("/resources/v2/partspecificationmodeler/partspecifications")
public class RSPartSpecificationModeler extends ModelerBase{

	/**
	 * The trailing slash matters. A path value p becomes "e6w.Specifications/" + p with no extra
	 * separator added.
	 */
	public static final String E6W_Service = "e6w.Specifications/";
	
	/**
	 * This method is used to get all the Classes
	 */
	@Override
	public Class<?>[] getServices() {
		// Registers only this class as the service resource for the application path above.
		return new Class[] {RSPartSpecificationModeler.class};
	}
	
	@POST
	@Path( "/" )
	@Produces({"application/json"})
	public static Response createSpecifications(@Context HttpServletRequest request, @Context UriInfo uriInfoReq, String jsonInputData) throws FoundationException {

		String path = uriInfoReq.getPath();
		String additionalURLPart = E6W_Service + path;
		// The third argument is null and the raw JSON body is passed unparsed. Validation and any
		// error responses come from the service layer.
		Response response = ServiceResource.processServiceRequest(request, additionalURLPart, null, jsonInputData);
		return response;
	}
	
	@DELETE
	@Path( "/" )
	@Produces({"application/json"})
	public static Response deleteSpecifications(@Context HttpServletRequest request, @Context UriInfo uriInfoReq, String jsonInputData) throws FoundationException {
	
		String path = uriInfoReq.getPath();
		String additionalURLPart = E6W_Service + path;
		Response response = ServiceResource.processServiceRequest(request, additionalURLPart, null, jsonInputData);
		return response;
	}
	
	@GET
	@Path( "/{objectId}" )
	@Produces({"application/json","application/ds-json"})
	@Consumes({"application/json","application/ds-json"})
	public static Response getSpecifications(@Context HttpServletRequest request, @Context UriInfo uriInfoReq)  throws FoundationException {

		String path = uriInfoReq.getPath();
		String additionalURLPart = E6W_Service + path;
		// GET requests send no body. The object ID reaches the service only as part of the
		// forwarded path.
		Response response = ServiceResource.processServiceRequest(request, additionalURLPart, null, null);
		return response;
	}
	
	@GET
	@Path( "" )
	@Produces({"application/json","application/ds-json"})
	@Consumes({"application/json","application/ds-json"})
	public static Response getAllSpecifications(@Context HttpServletRequest request, @Context UriInfo uriInfoReq)  throws FoundationException {
	
		// The empty @Path maps to the collection root, so this handler is the list-all form of the
		// GET above.
		String path = uriInfoReq.getPath();
		String additionalURLPart = E6W_Service + path;
		Response response = ServiceResource.processServiceRequest(request, additionalURLPart, null, null);
		return response;
	}
}
