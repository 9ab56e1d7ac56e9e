/*
 * Handles six-segment paths below the resource root for PATCH, POST, GET and DELETE. Each method
 * receives the injected servlet request and response plus the six bound segments and passes them,
 * in path order, straight to runCorpusRequest from ENOXRESTService, returning whatever Response it
 * builds; an ENOXException from that call leaves the method untouched. The methods hold no state
 * and differ only in their verb annotation, so all shared behaviour sits in the inherited call.
 */
package com.lanvebex.enovia.xapps.rest.services;

import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_1;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_2;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_3;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_4;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_5;
import static com.lanvebex.enovia.xapps.rest.tools.ENOCorpusConstants.PATH_PARAM_6;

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
 * The concatenation spans two source lines but is still one constant expression, yielding
 * "/{param_1}/{param_2}/{param_3}/{param_4}/{param_5}/{param_6}"; for /a/b/c/d/e/f, param_6 binds
 * "f", and neither five nor seven segments match this class.
 */
@Path("/{" + PATH_PARAM_1 + "}/{" + PATH_PARAM_2 + "}/{" + PATH_PARAM_3 + "}/{" + PATH_PARAM_4 
	+ "}/{" + PATH_PARAM_5 + "}/{" + PATH_PARAM_6 + "}")
public class ENOXRestServices6PathParam extends ENOXRESTService {

	@PATCH
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param6PATCH(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2,
		@PathParam(PATH_PARAM_3) String in_param_3,
		@PathParam(PATH_PARAM_4) String in_param_4,
		@PathParam(PATH_PARAM_5) String in_param_5,
		@PathParam(PATH_PARAM_6) String in_param_6) throws ENOXException {
		
		// No check is made on the segments here; they reach runCorpusRequest exactly as JAX-RS
		// bound them.
		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2, in_param_3, in_param_4, in_param_5, in_param_6);
	}

	
	@POST
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param6POST(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2,
		@PathParam(PATH_PARAM_3) String in_param_3,
		@PathParam(PATH_PARAM_4) String in_param_4,
		@PathParam(PATH_PARAM_5) String in_param_5,
		@PathParam(PATH_PARAM_6) String in_param_6) throws ENOXException {
		
		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2, in_param_3, in_param_4, in_param_5, in_param_6);
	}


	/**
	 * GET declares the same Consumes list as the other verbs, so the request's Content-Type
	 * governs its matching in the same way.
	 */
	@GET
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param6GET(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2,
		@PathParam(PATH_PARAM_3) String in_param_3,
		@PathParam(PATH_PARAM_4) String in_param_4,
		@PathParam(PATH_PARAM_5) String in_param_5,
		@PathParam(PATH_PARAM_6) String in_param_6) throws ENOXException {
		
		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2, in_param_3, in_param_4, in_param_5, in_param_6);
	}


	/**
	 * DELETE forwards the same six values and differs from the other methods only in its verb
	 * annotation.
	 */
	@DELETE
	@Consumes({"application/json", "application/ds-json"})
	@Produces({"application/json", "application/ds-json"})
	public Response param6DELETE(
		@Context HttpServletRequest httpServletRequest,
		@Context HttpServletResponse httpServletResponse,
		@PathParam(PATH_PARAM_1) String in_param_1,
		@PathParam(PATH_PARAM_2) String in_param_2,
		@PathParam(PATH_PARAM_3) String in_param_3,
		@PathParam(PATH_PARAM_4) String in_param_4,
		@PathParam(PATH_PARAM_5) String in_param_5,
		@PathParam(PATH_PARAM_6) String in_param_6) throws ENOXException {
		
		return runCorpusRequest(httpServletRequest, httpServletResponse, 
				in_param_1, in_param_2, in_param_3, in_param_4, in_param_5, in_param_6);
	}
}
