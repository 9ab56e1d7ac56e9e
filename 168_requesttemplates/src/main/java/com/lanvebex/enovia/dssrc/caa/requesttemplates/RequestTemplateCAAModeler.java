/*
 * Exposes request-template REST endpoints under the modeler path: a lookup by id, a search, and a
 * help page. The two data endpoints wrap the incoming servlet request and its URI path into a
 * ServiceResource request keyed by a service-name prefix. When the cloud flag is set, they attach
 * a security context before handing the request to ServiceResource for processing. The help
 * endpoint instead passes this class and the schema name to ServiceResource. The only shared state
 * is the static constants.
 */
package com.lanvebex.enovia.dssrc.caa.requesttemplates;

import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.context.ENOXSourcingAppContext;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiClassInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiMethodInfo;
import com.lanvebex.enovia.openapi.documentation.annotation.ApiServiceParameter;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.ApplicationPath;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.core.UriInfo;

import java.io.IOException;

import matrix.util.MatrixException;

@ApiClassInfo(title = "Request Templates REST Services", schema = "dssrc.requesttemplates", version = "1.0.0", description = "REST Services for managing the Request Templates.")
@ApplicationPath("/resources/v1/modeler/dssrc/requesttemplates")
@Path("/")
public class RequestTemplateCAAModeler extends ModelerBase {
	/**
	 * This is the common path for the serivce. All the methods part of this service
	 * would share this path,
	 */

	public static final String MODELER_PATH = "/v1/modeler/dssrc/requesttemplates";

	/**
	 * The trailing slash lets this act as a prefix joined directly to the URI path, so a path of
	 * "abc" becomes "dssrc.requesttemplates/abc".
	 */
	public static final String REQUEST_TEMPLATE_CAA_SERVICE = "dssrc.requesttemplates/";

	/**
	 * Same name without the slash, for places that take the bare schema name, such as the help
	 * request.
	 */
	public static final String REQUEST_TEMPLATE_CAA_SERVICE1 = "dssrc.requesttemplates";

	/**
	 * Constants for detecting in cloud environment
	 */
	public static final String CLOUD_FLAG = "DS_IN_CLOUD";

	@Override
	public Class<?>[] getServices() {
		// Lists only this class as the resource the modeler serves.
		return new Class<?>[] { RequestTemplateCAAModeler.class };
	}

	@GET
	@Path("{id}")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Get Info of Request Template.", schema = "dssrc.requesttemplates", exposition = ApiMethodInfo.Visibility.Public)
	public static Response getRequestTemplates(@Context HttpServletRequest request, @Context UriInfo ui) throws FoundationException, IOException, MatrixException {
		String path = ui.getPath();
		// The null arguments leave the other request fields unset, and the service name carries
		// the URI path so the routed service receives the requested id.
		ServiceResource.ServiceRequest serviceRequest = new ServiceResource.ServiceRequest(null, request, REQUEST_TEMPLATE_CAA_SERVICE + path, null, null);
		// In the cloud case, a context built from the request's default security context is
		// attached first; otherwise nothing sets a context here and the request is processed as
		// is.
		if (UIUtil.isCloud(CLOUD_FLAG)) {
			serviceRequest.setContext((new ENOXSourcingAppContext()).setDefaultSecurityContext(request));
			return ServiceResource.processServiceRequest(serviceRequest);
		}
		return ServiceResource.processServiceRequest(serviceRequest);
	}

	@GET
	@Path("search")
	@Produces("application/json")
	@ApiMethodInfo(summary = "Search Component Request for the provided input string.", schema = "dssrc.requesttemplates", exposition = ApiMethodInfo.Visibility.Public, parameters = {
			@ApiServiceParameter(name = "searchStr", description = "Search Criteria; 2 or more characters required.", paramType = ApiServiceParameter.ParameterType.Query, dataType = ApiServiceParameter.ParameterDataType.String, required = true, deprecated = false),
			@ApiServiceParameter(name = "$top", description = "The number of objects to return; default 50; max 1000", paramType = ApiServiceParameter.ParameterType.Query, dataType = ApiServiceParameter.ParameterDataType.Integer, required = false, deprecated = false),
			@ApiServiceParameter(name = "$skip", description = "The number of objects to skip in case of paginating through the serach results; default 0", paramType = ApiServiceParameter.ParameterType.Query, dataType = ApiServiceParameter.ParameterDataType.Integer, required = false, deprecated = false) })
	public static Response searchRequestTemplates(@Context HttpServletRequest request, @Context UriInfo ui, String searchStr) throws FoundationException, IOException, MatrixException {
		String path = ui.getPath();
		// Uses a separate search service name instead of the prefix constant, so search calls are
		// routed apart from id lookups.
		ServiceResource.ServiceRequest serviceRequest = new ServiceResource.ServiceRequest(null, request, "dssrc.searchRT/" + path, null, null);
		if (UIUtil.isCloud(CLOUD_FLAG)) {
			serviceRequest.setContext((new ENOXSourcingAppContext()).setDefaultSecurityContext(request));
			return ServiceResource.processServiceRequest(serviceRequest);
		}
		return ServiceResource.processServiceRequest(serviceRequest);
	}

	@GET
	@Path(value = "/help")
	@Produces("application/json")
	public static Response generateHelpDocumentation(@Context HttpServletRequest request, @Context UriInfo ui) throws FoundationException {
		// Requests help output for this class under the schema name, with the two flags passed as
		// given.
		return ServiceResource.processServiceHelpRequest(request, RequestTemplateCAAModeler.class, REQUEST_TEMPLATE_CAA_SERVICE1, true, false);
	}

}
