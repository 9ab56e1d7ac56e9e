/*
 * Handles seven-segment paths below the resource root for PATCH and POST, the only two verbs this
 * class declares. Both methods forward the injected servlet request and response and the seven
 * bound segments, in path order, to the inherited runCorpusRequest and return its Response,
 * letting ENOXException propagate.
 */
package com.lanvebex.enovia.xapps.rest.services;

import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_1;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_2;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_3;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_4;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_5;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_6;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_7;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

/**
 * Yields "/{param_1}/{param_2}/{param_3}/{param_4}/{param_5}/{param_6}/{param_7}"; with seven
 * one-segment variables, /a/b/c/d/e/f/g binds param_7="g", the longest path among these resource
 * classes.
 */
@Path("/{" + PATH_PARAM_1 + "}/{" + PATH_PARAM_2 + "}/{" + PATH_PARAM_3 + "}/{" + PATH_PARAM_4 
	+ "}/{" + PATH_PARAM_5 + "}/{" + PATH_PARAM_6 + "}/{" + PATH_PARAM_7 + "}")
public class ENOXRestServices7PathParam extends ENOXRESTService {

	@PATCH
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param7PATCH(
			@Context HttpServletRequest httpServletRequest,
			@Context HttpServletResponse httpServletResponse,
			@PathParam(PATH_PARAM_1) String in_param_1,
			@PathParam(PATH_PARAM_2) String in_param_2,
			@PathParam(PATH_PARAM_3) String in_param_3,
			@PathParam(PATH_PARAM_4) String in_param_4,
			@PathParam(PATH_PARAM_5) String in_param_5,
			@PathParam(PATH_PARAM_6) String in_param_6,
			@PathParam(PATH_PARAM_7) String in_param_7) throws ENOXException {
		
			// The seven segments are passed in path order after the request and response.
			return runCorpusRequest(httpServletRequest, httpServletResponse, 
					in_param_1, in_param_2, in_param_3, in_param_4,
					in_param_5, in_param_6, in_param_7);
	}

	
	/**
	 * POST uses the same media types and forwarding as PATCH, so both verbs reach the same
	 * inherited call with identical arguments.
	 */
	@POST
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param7POST(
			@Context HttpServletRequest httpServletRequest,
			@Context HttpServletResponse httpServletResponse,
			@PathParam(PATH_PARAM_1) String in_param_1,
			@PathParam(PATH_PARAM_2) String in_param_2,
			@PathParam(PATH_PARAM_3) String in_param_3,
			@PathParam(PATH_PARAM_4) String in_param_4,
			@PathParam(PATH_PARAM_5) String in_param_5,
			@PathParam(PATH_PARAM_6) String in_param_6,
			@PathParam(PATH_PARAM_7) String in_param_7) throws ENOXException {
		
			return runCorpusRequest(httpServletRequest, httpServletResponse, 
					in_param_1, in_param_2, in_param_3, in_param_4,
					in_param_5, in_param_6, in_param_7);
	}
}
