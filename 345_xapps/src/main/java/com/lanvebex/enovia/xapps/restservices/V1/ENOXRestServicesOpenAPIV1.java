package com.lanvebex.enovia.xapps.restservices.V1;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIHandlerV1;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesRun;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesTools;
import com.lanvebex.platform.restServices.RestService;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

/**
 * OpenAPI document of the corpus that the request's path names (the segment after the version, or
 * after "modeler"), as its public clients see it.
 */
@Path("/openapi")
public class ENOXRestServicesOpenAPIV1 extends RestService {

	@GET
	@Produces({"application/json", "application/ds-json"})
	public Response getOpenAPI(@Context HttpServletRequest request) throws Exception {
		// Passing false as the second argument is kept as written.
		matrix.db.Context context = getAuthenticatedContext(request, false);
		// The corpus is read from the request path, so this single endpoint serves every corpus.
		// Visibility.PUBLIC limits the document to what public clients see.
		return ENOXRestServicesRun.runOpenAPI(context, request, ENOXOpenAPIHandlerV1.class, ENOXRestServicesTools.getCorpus(request), Visibility.PUBLIC);
	}
}
