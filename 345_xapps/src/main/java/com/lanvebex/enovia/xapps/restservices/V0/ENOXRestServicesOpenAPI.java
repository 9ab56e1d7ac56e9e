/*
 * JAX-RS resource answering GET /openapi/{corpus} with that corpus's OpenAPI document, in JSON or
 * ds-json, built by the V1 handler for public visibility; it takes the corpus from this path
 * parameter, where ENOXRestServicesOpenAPIV1 reads it from the request path instead.
 */
package com.lanvebex.enovia.xapps.restservices.V0;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants.Visibility;
import com.lanvebex.enovia.xapps.openapi.handlers.V1.ENOXOpenAPIHandlerV1;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesConstants;
import com.lanvebex.enovia.xapps.restservices.implementations.ENOXRestServicesRun;
import com.lanvebex.platform.restServices.RestService;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

//OpenAPI document of a corpus: V0 paths carry no corpus, so it is named in the path
@Path( "/openapi/{" + ENOXRestServicesConstants.PATH_PARAM_CORPUS + "}" )
public class ENOXRestServicesOpenAPI extends RestService {
	@GET
	@Produces({ MediaType.APPLICATION_JSON, "application/ds-json" })
	public Response getOpenAPI(
			@Context HttpServletRequest request,
			@PathParam(ENOXRestServicesConstants.PATH_PARAM_CORPUS) String corpus
			) throws Exception
	{
	    // The authenticated context is fetched from the request before the run, and any exception
	    // from either call propagates to JAX-RS.
	    return ENOXRestServicesRun.runOpenAPI(getAuthenticatedContext(request,false), request, ENOXOpenAPIHandlerV1.class, corpus, Visibility.PUBLIC);
	}
}
