/*
 * Serves a GET call that returns the chosen options of one product configuration as the JSON text
 * built by ProductConfiguration. Failures during authentication or the lookup come back as a JSON
 * error with status 500.
 */
package com.lanvebex.enovia.cfggovbrowseservice.restservice;

import com.lanvebex.enovia.cfggovbrowseservice.BrowseServiceCommon;
import com.lanvebex.enovia.cfggovbrowseservice.ProductConfiguration;
import com.lanvebex.platform.restServices.RestService;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.HashMap;
import java.util.Map;

@Path("/productconfiguration")
public class ProductConfigurationWebService extends RestService{

	/**
	 * The version query value, 1.0.0 by default, is handed to ProductConfiguration inside a map
	 * under the key version.
	 */
	@GET
	@Path("/{pid}/getselectedoptions")
	@Produces(MediaType.APPLICATION_JSON)
	public Response getselectedoptions(@Context HttpServletRequest request,
			@DefaultValue("") @PathParam("pid") String pcPID,
			@DefaultValue("1.0.0") @QueryParam("version") String feVObject) throws Exception {
		BrowseServiceCommon browseServiceCmnObj = new BrowseServiceCommon();
		matrix.db.Context context = null;
		String returnProperty = "";
		try {
			context = authenticate(request);
		} catch (Exception e) {
			String error =  browseServiceCmnObj.createErrorJson(1, "Cannot connect: "+e.getMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(error).build();
		}
		String sOptions;
		try {
			// Keeps the text after the first colon, so pid:ABC becomes ABC. An id without a colon
			// gives indexOf -1, so the start index is 0 and the id is used whole.
			pcPID = pcPID.substring(pcPID.indexOf(":") +1, pcPID.length());
			ProductConfiguration obj = new ProductConfiguration(pcPID);
			Map feVMap = new HashMap();
			feVMap.put("version",feVObject);
			sOptions = obj.getChosenSelectedOptionsInJson(context, feVMap);
		} catch (Exception e) {
			String error =  browseServiceCmnObj.createErrorJson(1, "Unknown error occured: "+e.getMessage());
			return Response.status(Response.Status.INTERNAL_SERVER_ERROR).entity(error.toString()).build();
		}
		return Response.status(200).entity(sOptions).build();
	}
}
