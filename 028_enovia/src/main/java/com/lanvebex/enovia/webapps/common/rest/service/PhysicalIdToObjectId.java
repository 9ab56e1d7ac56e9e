/*
 * Converts physical ids to object ids. The body must be a JSON object whose "phyIds" array holds
 * strings. After authenticating, the code selects "id" for every physical id in one
 * DomainObject.getInfo call and returns the results as {"ObjIds":[...]}, in the order in which
 * getInfo returns its maps.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.DomainObject;

import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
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

import matrix.util.StringList;

/**This Class used to get Object Id from Physical ID
 * Exposed as a rest service to get response as JSON
 * &param : Physical Id as JsonArray
 * */
@Path("/PhyIdToObjId")
public class PhysicalIdToObjectId extends RestService {

	/**
	 * Gives the object id from physical id
	 * @param request
	 * @param strJSON
	 * @return javax.ws.rs.core.Response
	 * @throws Exception
	 */
	@Path("/phyIds")
	@POST
	@Produces("application/json")
	@Consumes("application/json")
	public Response getObjId(@Context HttpServletRequest request,String strJSON) throws Exception {
		
		// readObject throws if the body is not a JSON object, and getString throws
		// ClassCastException for any array element that is not a string.
		JsonReader jsonReader = Json.createReader(new StringReader(strJSON));
		JsonObject objJSon = jsonReader.readObject();
		jsonReader.close();		
		JsonArray phyIds = objJSon.getJsonArray("phyIds");
		String[] physicalIds = new String[phyIds.size()];
		
		for (int index = 0; index < phyIds.size();index++ ) { 
			physicalIds[index] = phyIds.getString(index);
		}
		StringList objectSelects = new StringList();
		objectSelects.add("id");
		// Authentication happens only after the body is parsed, so a malformed body fails before
		// authenticate is called.
		matrix.db.Context context = authenticate(request);
		Iterator itr = DomainObject.getInfo(context, physicalIds, objectSelects).iterator();
		JsonArrayBuilder JAryBuilder=Json.createArrayBuilder();
		JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
		while(itr.hasNext()){
			Map map = (Map)itr.next();
			 // String.valueOf turns a missing "id" entry into the text "null" instead of skipping
			 // it.
			 String objId = String.valueOf(map.get("id"));
			 JAryBuilder.add(objId);
		 }
		System.out.println("objid="+JAryBuilder);
		jsonObjBuilder.add("ObjIds", JAryBuilder);		
		return Response.ok(jsonObjBuilder.build().toString()).build();
	}

}
