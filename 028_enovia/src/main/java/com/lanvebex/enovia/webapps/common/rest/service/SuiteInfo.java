/*
 * Looks up the registered suite directory for the "suiteKey" in the POSTed JSON object. It
 * authenticates first, resolves the key with UINavigatorUtil.getRegisteredDirectory, and returns
 * the result as {"suiteDir":...}.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.framework.ui.UINavigatorUtil;

import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.Response;

@Path("/SuiteInfo")
public class SuiteInfo extends RestService {

	/**
	 * 
	 * This API returns the registered Suite dir for the passed in Suite key
	 * @param request
	 * @param inputJSON
	 * @return javax.ws.rs.core.Response
	 * @throws Exception
	 */
	@Path("/suiteDir")
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	public Response getSuiteInfo(@Context HttpServletRequest request,String inputJSON) throws Exception {
		JsonObjectBuilder responseJSON = Json.createObjectBuilder();
		matrix.db.Context context = authenticate(request);
		JsonReader jsonReader = Json.createReader(new StringReader(inputJSON));
		JsonObject objJSon = jsonReader.readObject();
		jsonReader.close();
		// getString throws NullPointerException when "suiteKey" is absent, and ClassCastException
		// when its value is not a string.
		String suiteName = UINavigatorUtil.getRegisteredDirectory(context,objJSon.getString("suiteKey"));		
		responseJSON.add("suiteDir",suiteName);
		// Unlike the other endpoints, this one passes the JsonObject itself as the response
		// entity, so the registered JAX-RS message body writer serializes it.
		return Response.ok(responseJSON.build()).build();
	}
}
