/*
 * Serves paths of exactly five segments below the resource root for POST, DELETE, PATCH and GET,
 * following the four-segment resource with one more template variable. JAX-RS binds the servlet
 * request, the response and the five segments, and every method forwards them in path order to the
 * inherited runCorpusRequest, returning its Response unchanged and passing ENOXException through.
 * Because the bodies are identical, the verb reaches runCorpusRequest only through the servlet
 * request.
 */
package com.lanvebex.enovia.xapps.rest.services;

import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_1;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_2;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_3;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_4;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_5;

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
 * The constants join into "/{param_1}/{param_2}/{param_3}/{param_4}/{param_5}" at compile time; a
 * request to /v/w/x/y/z binds param_5="z", and a path with four or six segments matches
 * ENOXRestServices4PathParam or ENOXRestServices6PathParam instead.
 */
@Path("/{" + PATH_PARAM_1 + "}/{" + PATH_PARAM_2 + "}/{" + PATH_PARAM_3 + "}/{" + PATH_PARAM_4 + "}/{" + PATH_PARAM_5 + "}")
public class ENOXRestServices5PathParam extends ENOXRESTService {

	/**
	 * The media type lists are repeated on all four verbs and must stay in step; a Content-Type
	 * outside them leaves the request unmatched for this method.
	 */
	@POST
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param5POST(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2,
		@PathParam(PATH_PARAM_3) String in_param_3,
		@PathParam(PATH_PARAM_4) String in_param_4,
		@PathParam(PATH_PARAM_5) String in_param_5) throws ENOXException {

		// Argument order equals segment order; adding a segment means changing the template, the
		// parameter list and this call together.
		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2, in_param_3, in_param_4, in_param_5);
	}


	@DELETE
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param5DELETE(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2,
		@PathParam(PATH_PARAM_3) String in_param_3,
		@PathParam(PATH_PARAM_4) String in_param_4,
		@PathParam(PATH_PARAM_5) String in_param_5) throws ENOXException {

		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2, in_param_3, in_param_4, in_param_5);
	}


	@PATCH
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param5PATCH(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2,
		@PathParam(PATH_PARAM_3) String in_param_3,
		@PathParam(PATH_PARAM_4) String in_param_4,
		@PathParam(PATH_PARAM_5) String in_param_5) throws ENOXException {

		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2, in_param_3, in_param_4, in_param_5);
	}


	@GET
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param5GET(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2,
		@PathParam(PATH_PARAM_3) String in_param_3,
		@PathParam(PATH_PARAM_4) String in_param_4,
		@PathParam(PATH_PARAM_5) String in_param_5) throws ENOXException {

		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2, in_param_3, in_param_4, in_param_5);
	}
}
