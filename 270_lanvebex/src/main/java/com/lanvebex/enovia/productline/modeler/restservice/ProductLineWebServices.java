/*
 * Serves two GET endpoints that return product line data as JSON. Both turn the request into a
 * matrix.db.Context through authenticate, map "1"-valued flags to booleans, and pass the context,
 * flags and request URL to a new ProductLine. The builder it returns becomes a 200 response body.
 * An IOException from authentication yields a bare 401, and any other exception yields a 500
 * carrying an error JSON from GovernanceModelerCommon.
 */
package com.lanvebex.enovia.productline.modeler.restservice;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.productline.modeler.ProductLine;
import com.lanvebex.platform.restServices.RestService;

import java.io.IOException;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.Response.Status;

@Path("")
public class ProductLineWebServices extends RestService {

	@GET
	@Path("/productlines")
	@Produces({MediaType.APPLICATION_JSON,"application/ds-json"})

	public Response getAllProductLines(@Context HttpServletRequest request, @DefaultValue("") @QueryParam("states") String states, @DefaultValue("0") @QueryParam("rootOnly")String rootOnly) throws Exception{

	
		boolean boolean_rootOnly =false;
		ProductLine productLine;
		JsonObjectBuilder constructJSONProductLinesBuilder = Json.createObjectBuilder();
		matrix.db.Context ctx = null;
		try {

			try {
				// Only an IOException becomes 401 here; any other exception from authenticate
				// reaches the outer catch and becomes 500.
				ctx = authenticate(request);
			} catch (IOException e) {
				e.printStackTrace();
				return Response.status(HttpServletResponse.SC_UNAUTHORIZED).build();
			}

			// Only the exact string "1" turns rootOnly on, so "true", "2" or the default "0" all
			// leave it off.
			if("1".equals(rootOnly))
				boolean_rootOnly =true;

			// getRequestURL gives scheme, host and path without the query string.
			StringBuffer urlFromRequest = request.getRequestURL();
			
			productLine = new ProductLine();
			//Get Product Line's top details
			constructJSONProductLinesBuilder = productLine.constructJSONForProductLines(ctx, states,boolean_rootOnly,urlFromRequest);
			
		} catch (Exception e) {
			GovernanceModelerCommon govCommon = new GovernanceModelerCommon();
			// The exception message is appended to the error text, so a null message shows as
			// "Unknown Error: null".
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(govCommon.createErrorJson(1, "Unknown Error: " + e.getMessage())).build();
		}

		return Response.status(200).entity(constructJSONProductLinesBuilder.build().toString()).build();
	}

	@GET
	@Path("/{pid}/contents")
	@Produces({MediaType.APPLICATION_JSON,"application/ds-json"})
	public Response getAllProductLineContents(@Context HttpServletRequest request, @DefaultValue("") @PathParam("pid") String pid, 
			@DefaultValue("0") @QueryParam("attributes") String attributes,
			@DefaultValue("0") @QueryParam("models") String models,
			@DefaultValue("0") @QueryParam("subProductLines") String subProductLines,
			@DefaultValue("0") @QueryParam("image") String image) throws Exception{

		matrix.db.Context ctx = null;
		
		JsonObjectBuilder constructJSONProductLinesBuilder = Json.createObjectBuilder();

		try {
			try {
				ctx = authenticate(request);
			} catch (IOException e) {
				e.printStackTrace();
				return Response.status(HttpServletResponse.SC_UNAUTHORIZED).build();
			}
			boolean boolean_attributes =false;
			boolean boolean_models =false;
			boolean boolean_subProductLines =false;
			boolean boolean_image =false;
			// Each flag follows the same rule: on for exactly "1" and off otherwise, e.g.
			// models=yes stays off.
			if("1".equals(attributes))
				boolean_attributes =true;

			if("1".equals(models))
				boolean_models =true;

			if("1".equals(subProductLines))
				boolean_subProductLines =true;

			if("1".equals(image))
				boolean_image =true;


			StringBuffer urlFromRequest = request.getRequestURL();
			
			//Extract substring from product pid
			String substring = pid.substring(pid.indexOf(":") + 1,pid.length());

			ProductLine productLine = new ProductLine();

			// The stripped id, not the raw pid, identifies the product line.
			constructJSONProductLinesBuilder = productLine.constructJSONForProductLineContents(ctx, substring, urlFromRequest, boolean_attributes, boolean_models, boolean_subProductLines, boolean_image);
			
						
		} catch (Exception e) {
			GovernanceModelerCommon govCommon = new GovernanceModelerCommon();
			return Response.status(Status.INTERNAL_SERVER_ERROR).entity(govCommon.createErrorJson(1, "Unknown Error: " + e.getMessage())).build();
		}

		return Response.status(200).entity(constructJSONProductLinesBuilder.build().toString()).build();
	}

}
