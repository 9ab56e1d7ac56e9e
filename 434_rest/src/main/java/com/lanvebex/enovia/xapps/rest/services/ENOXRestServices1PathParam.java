/*
 * JAX-RS resource for request paths of a single segment below the service root. Its POST and GET
 * methods differ only in the verb they accept, and both hand the request, the response and the
 * segment to the inherited runCorpusRequest, so that method learns the verb only from the request
 * object.
 */
package com.lanvebex.enovia.xapps.rest.services;

import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_1;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

/**
 * Matches URLs with exactly one path segment after the corpus: a create or corpus operation
 * (POST) or the objects of the corpus (GET).
 */
@Path("/{" + PATH_PARAM_1 + "}")
public class ENOXRestServices1PathParam extends ENOXRESTService {

	@POST
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param1POST(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1) throws ENOXException {

		// A template variable matches one slash-free segment, decoded: for /parts, in_param_1 is
		// "parts", while /parts/42 matches the two-segment resource instead.
		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1);
	}


	@GET
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param1GET(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1) throws ENOXException {

		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1);
	}

}
