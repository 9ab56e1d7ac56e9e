/*
 * JAX-RS resource for request paths of exactly two segments below the service root. Its POST,
 * DELETE, PATCH and GET methods share one body: each passes the request, the response and both
 * segments, in path order, to the inherited runCorpusRequest, which can tell the verbs apart only
 * through the request. Sibling classes declare one and three segments, so the number of segments
 * in a path picks which of these classes receives it.
 */
package com.lanvebex.enovia.xapps.rest.services;

import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_1;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_2;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

/**
 * Matches URLs with exactly two path segments after the corpus, e.g. {metatype}/{objectId}.
 */
@Path("/{" + PATH_PARAM_1 + "}/{" + PATH_PARAM_2 + "}")
public class ENOXRestServices2PathParam extends ENOXRESTService {

	@POST
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param2POST(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2) throws ENOXException {

		// The segments arrive decoded and in path order: for /parts/42, in_param_1 is "parts" and
		// in_param_2 is "42". Swapping the arguments here would swap their meaning downstream.
		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2);
	}


	@DELETE
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param2DELETE(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2) throws ENOXException {

		// This is the same call as for POST, so any difference between deleting and creating must
		// come from the request itself.
		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2);
	}


	@PATCH
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param2PATCH(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2) throws ENOXException {

		// This is the same delegation, and it accepts a JSON or ds-json body, like POST.
		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2);
	}


	@GET
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param2GET(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2) throws ENOXException {

		// GET, like the other verbs, passes the segments unchanged and returns whatever Response
		// runCorpusRequest builds. An ENOXException from it propagates out of the method.
		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2);
	}

}
