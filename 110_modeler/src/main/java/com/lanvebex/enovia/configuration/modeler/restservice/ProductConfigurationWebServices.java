/*
 * Serves a JSON GET endpoint that authenticates the caller, strips any prefix from the product
 * configuration id and returns that configuration's selected options. Authentication and lookup
 * run in separate try blocks, so either failure returns a 500 response whose body comes from
 * createErrorJson with code 1 and its own message prefix.
 */
package com.lanvebex.enovia.configuration.modeler.restservice;

import com.lanvebex.enovia.configuration.modeler.ConfigurationGovernanceCommon;
import com.lanvebex.enovia.cfggovbrowseservice.ProductConfiguration;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

public class ProductConfigurationWebServices extends RestService
{

/**
   * Get Selected Options for given Variant
   * @param request http request 
   * @param pid productConfiguration id
   * @param version version passed to the selected options lookup
   * @return response with the selected options as JSON
   * @throws Exception if operation fails 
   */
	
	@GET
	@Path("/{pid}/getselectedoptions")
	@Produces(MediaType.APPLICATION_JSON)
	
	public Response getselectedoptions(@Context HttpServletRequest request, @DefaultValue("") @PathParam("pid") String pid,@DefaultValue("1.0.0") @PathParam("version") String version)
			throws Exception {
		ConfigurationGovernanceCommon configurationComs = new ConfigurationGovernanceCommon();
		matrix.db.Context context = null;
		JSONObject result = null;
		String errorObject = null;
		String strProduct = "";
		try {
			// The lookup below needs the matrix context from authentication; if authentication
			// throws, the method returns before the id is touched.
			context = authenticate(request);	
		}
		catch (Exception e) {
			errorObject = configurationComs.createErrorJson(1,"Cannot connect: " + e.getMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(errorObject).build();
		}
		try {
			// the id may carry a prefix separated by ':'
			String strId = pid.substring(pid.indexOf(":") + 1, pid.length());
			ProductConfiguration productConfiguration = new ProductConfiguration(strId);
			Map<String, String> mapParams = new HashMap<String, String>();
			mapParams.put("version", version);
			String selectedOptions = productConfiguration.getChosenSelectedOptionsInJson(context,mapParams);
			
             // The selected options string from the lookup is sent unchanged as the body with
             // status 200.
             return Response.status(200).entity(selectedOptions).build();

		}
		catch (Exception e) {
			errorObject = configurationComs.createErrorJson(1,"Unknown error occured: " + e.getMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(errorObject.toString()).build();
		}
	}
	
}
