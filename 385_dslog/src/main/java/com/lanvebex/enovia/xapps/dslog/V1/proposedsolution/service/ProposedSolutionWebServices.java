/*
 * Exposes a POST endpoint that takes a JSON body with a refIds array and runs a
 * ProposedSolutionInfoReplace for each id, collecting its output. The response wraps those outputs
 * in responseData with status 200. Any exception instead gives a 400 error response. The request
 * context is released on both paths.
 */
package com.lanvebex.enovia.xapps.dslog.V1.proposedsolution.service;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.MiscTools;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * {@summary ProposedSolutionWebServices class JAX RS REST Full } 
 *
 */
@Path("/")

public final class ProposedSolutionWebServices extends RestService {

	@POST
	@Path("/replaceSolutions")
    @Produces(MediaType.APPLICATION_JSON )
    @Consumes(MediaType.APPLICATION_JSON)
	public final Response replaceSolutionsWithOutAdminSettings(@Context HttpServletRequest req, String data) throws ENOXException {
		return this.replaceSolutions(req, data);
	}
	
	/**
	 * Input: list of ref. id
	 * @param req
	 * @param data
	 * @return
	 * @throws ENOXException
	 */
	private Response replaceSolutions(HttpServletRequest req, String data) throws ENOXException {
		ENOXContext context = null;
		try {
			context = MiscTools.getInitializedXContext(req);
			matrix.db.Context ctx = (matrix.db.Context) context.getContext();
			// Ids come from the refIds array of the request body; an empty array gives an empty
			// responseData.
			List<String> refIds = JsonUtil.convertToList(ENOXMiscTools.getJsonObject(data).getJsonArray("refIds"));

			List<ProposedSolutionInfoReplace> ipLFeatures = new ArrayList<ProposedSolutionInfoReplace>();
			for (String ref : refIds) {
				// Each reference gets its own instance, so flags and result lists never mix
				// between ids. An incompatible id still produces an output entry.
				ProposedSolutionInfoReplace ipLFeature = new ProposedSolutionInfoReplace(ctx, ref);
				ipLFeature.replaceSolutions(ctx);
				ipLFeatures.add(ipLFeature);
			}

			ENOXJsonArrayBuilder joabuilder = new ENOXJsonArrayBuilder();
			ipLFeatures.forEach(ipLFeature -> joabuilder.add(ipLFeature.getOutput()));
			ENOXJsonObjectBuilder jo_builder = new ENOXJsonObjectBuilder();
			jo_builder.add("status", HttpServletResponse.SC_OK);
			jo_builder.add("responseData", joabuilder);
			// The catch block repeats this removal, so a failure after initialization also
			// releases the context.
			ENOXContextManager.removeContext(context);
			return Response.ok(jo_builder.getJSONObjectString()).build();
		} catch (Exception e) {
			if (context != null) {
				ENOXContextManager.removeContext(context);
			}
			// Every exception, whatever its cause, is reported as 400 Bad Request with its
			// message.
			return new ENOXException(HttpServletResponse.SC_BAD_REQUEST, e.getMessage(), e).getResponse();
		}
	}
}
