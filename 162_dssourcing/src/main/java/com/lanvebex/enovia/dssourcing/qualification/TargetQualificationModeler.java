/*
 * Exposes one POST endpoint that forwards a JSON body to the target general qualification service
 * through ServiceResource, building the service name from a slash-ended prefix and the request
 * path; getServices names this class as the only service class.
 */
package com.lanvebex.enovia.dssourcing.qualification;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

@ApiClassInfo(title = "General Qualification REST Services", schema = "dssourcing.targetGeneralQualifications/", version = "1.0.0", description = "REST Services for managing the Target Qualifications.")
@ApplicationPath(value = "/resources/v1/modeler/dssourcing/generalqualifications")
@Path("/")
public class TargetQualificationModeler extends ModelerBase {
	/**
	 * Matches the application path below with the leading /resources left off.
	 */
	public static final String MODELER_PATH = "/v1/modeler/dssourcing/generalqualifications";
	/**
	 * Ends in a slash, so the request path is appended after it; the ApiClassInfo and
	 * ApiMethodInfo schemas use this same string.
	 */
	public static final String E6W_Service = "dssourcing.targetGeneralQualifications/";

	/**
	 * This method extracts the base service classes.
	 */
	public Class<?>[] getServices() {
		// Returns a one-element array holding only this class.
		Class<?>[] classes = new Class<?>[1];
		classes[0] = TargetQualificationModeler.class;
		return classes;
	}
	
	/**
	 * get all Target General Qualifications
	 * 
	 * @param request
	 * @param uriInfo
	 * @param body
	 * @return
	 * @throws FoundationException
	 */
	@POST
	@Path("")
	@Produces(value = "application/json")
	@Consumes(value = "application/json")
	@ApiMethodInfo(summary = "Get General Qualifications for Given MEI IDs.", schema = E6W_Service, exposition = ApiMethodInfo.Visibility.Internal)
	public static Response getTargetGeneralQualifications(@Context HttpServletRequest request, @Context UriInfo uriInfo,
			String body) throws FoundationException {
		// The body is forwarded unparsed; for a request path "abc" the service name would be
		// "dssourcing.targetGeneralQualifications/abc".
		return ServiceResource.processServiceRequest(request, E6W_Service + uriInfo.getPath(), null, body);
	}
}
