/*
 * Exposes the part request source REST endpoints under
 * /resources/v1/modeler/dssourcing/sourcingrequestsources. The data endpoints add no logic of
 * their own. Each prefixes the request path with the service name and hands the request, plus any
 * body, to ServiceResource.processServiceRequest, which dispatches the work. A separate help
 * endpoint asks ServiceResource to document the class against the same schema.
 */
package com.lanvebex.enovia.dssourcing.partrequest;

import com.lanvebex.enovia.dssourcing.proxy.ProxyServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.platform.restServices.ModelerBase;
import com.lanvebex.platform.restServices.PATCH;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

/**
 * 
 * RequestSourceModeler class for ENOVIA source modeler.
 */
@ApiClassInfo(
				title = "Part Requests REST Services", 
				schema = RequestSourceModeler.E6W_Service1, 
				version = "1.0.0", 
				description = "REST Services for managing the Part Requests."
			)
@ApplicationPath("/resources" + RequestSourceModeler.MODELER_PATH)
@Path("/")
public class RequestSourceModeler extends ModelerBase {
	ProxyServices proxyServices = new ProxyServices();
	/**
	 * Prefix joined directly to the request path, so its trailing slash separates service name and
	 * path; for example, a path of abc/documents gives
	 * dssourcing.sourcingrequestSource/abc/documents.
	 */
	public static final String E6W_Service = "dssourcing.sourcingrequestSource/";
	public static final String E6W_Service_Cloud = "dssourcing.sourcingrequestSource/";
	public static final String MODELER_PATH = "/v1/modeler/dssourcing/sourcingrequestsources";
	/**
	 * Same name without the slash, used as the schema for the API annotations and for the help
	 * request.
	 */
	public static final String E6W_Service1 = "dssourcing.sourcingrequestSource";

	@Context
	HttpHeaders headers;

	/**
	 * Returns the service classes for the modeler base, which here is only this class.
	 */
	public Class<?>[] getServices() {
		return new Class<?>[] { RequestSourceModeler.class };
	}

	/**
	 * Reads one request source; a GET carries no body, so a null payload is passed.
	 */
	@GET
	@Path("{id}")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Get specific Part Request  source details.", schema = "dssourcing.sourcingrequestSource", exposition = ApiMethodInfo.Visibility.Internal)

	public static Response getPartRequest(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
		// this is used for any services with body payload.
		String inputPayload = null;

		// Input cache is not used/required
		return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, inputPayload, true);
	}
	/**
	 * Updates a request source by forwarding the raw JSON body unchanged.
	 */
	@PATCH
	@Path("{id}")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Update Part Request source details.", schema = "dssourcing.sourcingrequestSource", exposition = ApiMethodInfo.Visibility.Internal)

	public static Response updateRequestSource(@Context HttpServletRequest request, @Context UriInfo uriInfo,String body )
			throws FoundationException {
		// Input cache is not used/required
		return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);
	}
	/**
	 * Reads the documents of one request source; both the id and the documents segment end up in
	 * the service name.
	 */
	@GET
	@Path("{id}/documents")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Get specific Part Request source documents.", schema = "dssourcing.sourcingrequestSource", exposition = ApiMethodInfo.Visibility.Internal)

	public static Response getPartRequestDocuments(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
		// this is used for any services with body payload.
		String inputPayload = null;

		// Input cache is not used/required
		return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, inputPayload, true);
	}
	/**
	 * Forwards the PATCH body for the documents path unchanged; the changes to apply travel inside
	 * that body.
	 */
	@PATCH
	@Path("{id}/documents")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Update Part Request source documents.", schema = "dssourcing.sourcingrequestSource", exposition = ApiMethodInfo.Visibility.Internal)

	public static Response deletePartRequestDocuments(@Context HttpServletRequest request, @Context UriInfo uriInfo, String body )
			throws FoundationException {
		// Input cache is not used/required
		return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body, true);
	}

	/**
	 * Registered as the literal path help, which JAX-RS matches ahead of the {id} template, so
	 * help is never taken as an id.
	 */
	@GET
	@Path("help")
	@Produces("application/json")
	public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo uriInfo) throws FoundationException {
		return ServiceResource.processServiceHelpRequest(request, RequestSourceModeler.class, E6W_Service1);
	}

}
