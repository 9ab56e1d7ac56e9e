/*
 * Handles requests whose path below the resource root has exactly four segments, for POST, DELETE,
 * PATCH and GET. Each method is a thin entry point: JAX-RS injects the servlet request and
 * response and binds the four segments, and the method hands all six unchanged to the inherited
 * runCorpusRequest, returning its Response and letting any ENOXException propagate. No argument
 * names the HTTP verb, so runCorpusRequest can only tell the verbs apart through the servlet
 * request.
 */
package com.lanvebex.enovia.xapps.rest.services;

import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_1;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_2;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_3;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_4;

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
 * The template folds at compile time into "/{param_1}/{param_2}/{param_3}/{param_4}". Each
 * variable matches one segment, so /a/b/c/d binds param_1="a" through param_4="d", while a
 * five-segment path matches ENOXRestServices5PathParam instead.
 */
@Path("/{" + PATH_PARAM_1 + "}/{" + PATH_PARAM_2 + "}/{" + PATH_PARAM_3 + "}/{" + PATH_PARAM_4 + "}")
public class ENOXRestServices4PathParam extends ENOXRESTService {

	/**
	 * Either JSON media type is accepted as Content-Type and offered against the Accept header; a
	 * request with another Content-Type does not match this method.
	 */
	@POST
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param4POST(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2,
		@PathParam(PATH_PARAM_3) String in_param_3,
		@PathParam(PATH_PARAM_4) String in_param_4) throws ENOXException {

		// The same call body appears in all four verbs, so a change to how segments are forwarded
		// has to be made in each of them.
		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2, in_param_3, in_param_4);
	}


	@DELETE
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param4DELETE(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2,
		@PathParam(PATH_PARAM_3) String in_param_3,
		@PathParam(PATH_PARAM_4) String in_param_4) throws ENOXException {

		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2, in_param_3, in_param_4);
	}


	@PATCH
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param4PATCH(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2,
		@PathParam(PATH_PARAM_3) String in_param_3,
		@PathParam(PATH_PARAM_4) String in_param_4) throws ENOXException {

		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2, in_param_3, in_param_4);
	}


	@GET
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param4GET(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2,
		@PathParam(PATH_PARAM_3) String in_param_3,
		@PathParam(PATH_PARAM_4) String in_param_4) throws ENOXException {

		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2, in_param_3, in_param_4);
	}
}
