/*
 * Exposes two POST endpoints that authenticate the caller, read an objectId from a JSON body, and
 * return either proposed or realized change data for that object. Both endpoints follow the same
 * path. Authentication yields a database context, and a new ECMProcessSteps instance fetches a
 * list of maps. Each map becomes a JSON object with string values, and the resulting array is
 * combined with the default selected item. The payload is serialized to text and nested as a
 * string inside a "data" field, so clients must parse twice. Any exception after authentication
 * produces an empty 500 response.
 */
package com.lanvebex.enovia.ecmprocesssteps.services;

import com.lanvebex.enovia.ecmprocesssteps.services.impl.ECMProcessSteps;
import com.lanvebex.platform.restServices.RestService;
import com.calnera.apps.domain.util.MapList;
import com.calnera.servlet.Framework;

import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import javax.json.Json;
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
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

@Path("/ECMProcessStepsService")

public class ECMProcessStepsService  extends RestService {
	
	
	@Path("/getProposedChangesData")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
	public Response getProposedChangesData(@Context HttpServletRequest inRequest, String inJsonString){
		
		// Stays null if authentication throws, which skips all data work below and returns the 401
		// response built in the catch.
		matrix.db.Context context = null;
		Response sRespStr = null;
		try
		{
			context = authenticate(inRequest);
		}
		catch (IOException e){
			e.printStackTrace();
			sRespStr = Response.status(401).entity("\"Error\",\"success\"" + ":false\"").build();
		}
		
		if (context != null){	
			String retValue = "";
			try{
				JsonReader jsonPayloadReader = Json.createReader(new StringReader(inJsonString)) ;
				JsonObject jsonCallerProgramInput = jsonPayloadReader.readObject();
				// getString throws when objectId is absent or not a string, and the outer catch
				// turns that into a 500.
				String objectId = jsonCallerProgramInput.getString("objectId");
				
				// When running ODTs, bind the context to the session
				try{
					// The odt key is optional: a missing or non-string value throws inside this
					// inner try and is only logged, so the request continues without binding the
					// context to the session.
					String odtlabel = jsonCallerProgramInput.getString("odt");
					if(odtlabel.equals("true"))
						Framework.setContext(inRequest.getSession(), context);
				}catch(Exception ex){
					//Nothing to do.
					System.out.println("Not running odts");
				}
				
				ECMProcessSteps processSteps = new ECMProcessSteps();
				// Only the first element of the returned list is used, and it must be a MapList or
				// the cast fails into the 500 path.
				MapList mapList = (MapList)processSteps.getProposedChanges(context,objectId).get(0);
				
				/* Array of objects, one per map in mapList */
				JsonArrayBuilder completeArrayObjectBuilder = Json.createArrayBuilder();
				
				//Change mapList to JsonArray format
				int mapListCount = mapList.size();
				if(mapListCount > 0){
					for(int i=0;i<mapListCount;i++){
						Map tmpMap = (Map) mapList.get(i);
						JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
						Iterator x= tmpMap.keySet().iterator();
						while (x.hasNext()){
						    String key = (String)x.next();
						    // Each value is flattened with toString, so numbers and nested
						    // structures reach the client as strings, and a null value throws and
						    // yields a 500.
						    jsonObjectBuilder.add(key, tmpMap.get(key).toString());
						    
						}
					
						JsonObject JsonObjectFromMap = jsonObjectBuilder.build();
						completeArrayObjectBuilder.add(JsonObjectFromMap);
					
					}
				}
							
				// Fetched after the list is built and placed beside it, so the response array
				// holds one object carrying both.
				String defaultProposedItemToBeSelected = processSteps.getDefaultProposedItemToBeSelected(context, objectId);
				
				JsonObjectBuilder coreObjectBuilder = Json.createObjectBuilder().add("selectedproposeditems", defaultProposedItemToBeSelected);
				/* Return string is an array of objects */
				coreObjectBuilder.add("ProposedItems", completeArrayObjectBuilder.build());
				
				JsonArrayBuilder headerArrayObjectBuilder = Json.createArrayBuilder();
				headerArrayObjectBuilder.add(coreObjectBuilder.build());
				
				// msg is the serialized array, shaped like
				// [{"selectedproposeditems":"x","ProposedItems":[{...}]}], and it is then stored
				// as a string value rather than as nested JSON.
				String msg = headerArrayObjectBuilder.build().toString();
				/* Wrap the array string in a JSON object */
				JsonObjectBuilder builder = Json.createObjectBuilder().add("data", msg.toString());
	            JsonObject  jsonObjectSuccess = builder.build();
	            sRespStr = Response.ok(jsonObjectSuccess.toString()).build();				
				
				
			}catch(Exception e){
				e.printStackTrace();
				sRespStr = Response.serverError().build();
			}
		}
		
		return sRespStr;
	}
	
	/**
	 * Same flow as getProposedChangesData, except that the fetch calls getRealizedChanges and the
	 * array goes under the key RealizedItems.
	 */
	@Path("/getRealizedChangesData")
    @POST
    @Produces(MediaType.APPLICATION_JSON)
    @Consumes(MediaType.APPLICATION_JSON)
	public Response getRealizedChangesData(@Context HttpServletRequest inRequest, String inJsonString){
		
		matrix.db.Context context = null;
		Response sRespStr = null;
		try
		{
			context = authenticate(inRequest);
		}
		catch (IOException e){
			e.printStackTrace();
			sRespStr = Response.status(401).entity("\"Error\",\"success\"" + ":false\"").build();
		}
		
		if (context != null){	
			String retValue = "";
			try{
				JsonReader jsonPayloadReader = Json.createReader(new StringReader(inJsonString)) ;
				JsonObject jsonCallerProgramInput = jsonPayloadReader.readObject();
				String objectId = jsonCallerProgramInput.getString("objectId");
				
				// When running ODTs, bind the context to the session
				try{
					String odtlabel = jsonCallerProgramInput.getString("odt");
					if(odtlabel.equals("true"))
						Framework.setContext(inRequest.getSession(), context);
				}catch(Exception ex){
					//Nothing to do.
					System.out.println("Not running odts");
				}
				
				ECMProcessSteps processSteps = new ECMProcessSteps(); 
				
				MapList mapList = (MapList)processSteps.getRealizedChanges(context,objectId).get(0);
				JsonArrayBuilder completeArrayObjectBuilder = Json.createArrayBuilder();
						
				int mapListCount = mapList.size();
				if(mapListCount > 0){
					for(int i=0;i<mapListCount;i++){
						Map tmpMap = (Map) mapList.get(i);
						JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
						Iterator x= tmpMap.keySet().iterator();
						while (x.hasNext()){
						    String key = (String)x.next();
						    jsonObjectBuilder.add(key, tmpMap.get(key).toString());
						}
						JsonObject JsonObjectFromMap = jsonObjectBuilder.build();
						completeArrayObjectBuilder.add(JsonObjectFromMap);
					}
				}
				
				
				// Shares the default-item lookup and the selectedproposeditems key with the
				// proposed endpoint.
				String defaultProposedItemToBeSelected = processSteps.getDefaultProposedItemToBeSelected(context, objectId);
				JsonObjectBuilder coreObjectBuilder = Json.createObjectBuilder().add("selectedproposeditems", defaultProposedItemToBeSelected);
				coreObjectBuilder.add("RealizedItems", completeArrayObjectBuilder.build());
				JsonArrayBuilder headerArrayObjectBuilder = Json.createArrayBuilder();
				headerArrayObjectBuilder.add(coreObjectBuilder.build());
				String msg = headerArrayObjectBuilder.build().toString();
				/* Wrap the array string in a JSON object */
				JsonObjectBuilder builder = Json.createObjectBuilder().add("data", msg.toString());
	            JsonObject  jsonObjectSuccess = builder.build();
	            sRespStr = Response.ok(jsonObjectSuccess.toString()).build();				
				


			}catch(Exception e){
				e.printStackTrace();
				sRespStr = Response.serverError().build();
			}
		}
		
		return sRespStr;
	}

}
