/*
 * Exposes a single GET endpoint, {id}/packages, under the context modeler path. The endpoint turns
 * the request path into a service name of the form "dstdp.context/<id>/packages". It marks the
 * request as a read with a simplified payload and hands it to ServiceResource, which returns the
 * Response.
 */
package com.lanvebex.enovia.dstdp.datacontext;

import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo.Visibility;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.HttpHeaders;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import matrix.util.StringList;

@ApiClassInfo(title = "Package Context REST Services",
schema = "dstdp.context",
version = "1.0.0",
description = "REST Services for managing the Package Context.")
@ApplicationPath("/resources/v1/modeler/dstdp/context")
@Path("/")
public class PackageContextModeler extends ModelerBase {

	/**
	 * E6W_Service ends in a slash so that the path piece can be appended to it directly when the
	 * service name is built.
	 */
	public static final String MODELER_PATH = "/v1/modeler/dstdp/context";
	public static final String E6W_Service = "dstdp.context/";
	public static final String E6W_Service1 = "dstdp.context";
	
	@Context
	HttpHeaders headers;

	/**
	 * Registers this class as the only resource class of the application.
	 */
	public Class<?>[] getServices() {
		return new Class[] {PackageContextModeler.class};
	}
	
	/**
	 * The bare name serves as the method's schema. The slashed form is appended after the id when
	 * the service name is built.
	 */
	public static final String PACKAGES_SUBSERVICE = "packages";
	public static final String PACKAGES_SUBSERVICE_PATH = "/packages"; 

	/**
	 * @HTTP {GET} method
	 * @Path /v1/modeler/dstdp/context/{id}/packages
	 * @param HttpServletRequest, UriInfo
	 * This Service returns the packages of a particular product.
	 * 
	 * @return Response
	 * @throws FoundationException
	 */
	@GET
	@Path("{id}/packages")
	@Produces({MediaType.APPLICATION_JSON})
	@ApiMethodInfo(summary = "Get Packages which have a perticular product in context.",
					schema=PACKAGES_SUBSERVICE, 
					exposition = Visibility.Internal)
	public Response getContextPackages(@Context HttpServletRequest request, @Context UriInfo uriInfo ) throws FoundationException {	
		// Only the first piece of the split path is used.
		StringList paramsList = UIUtil.split(uriInfo.getPath(), "//");
		// For example, if the first piece is "123", the service name becomes
		// "dstdp.context/123/packages". No extra parameters are passed.
		ServiceResource.ServiceRequest servicerequest = new ServiceResource.ServiceRequest(request, E6W_Service + paramsList.get(0) + PACKAGES_SUBSERVICE_PATH, null);
		// Both flags are set before the request is dispatched on the next lines, so processing
		// runs it as a read with a simplified payload.
		servicerequest.setSimplifiedPayload(true);
		servicerequest.setReadRequest(true);
		return ServiceResource.processServiceRequest(servicerequest);
	}
	
	
}
