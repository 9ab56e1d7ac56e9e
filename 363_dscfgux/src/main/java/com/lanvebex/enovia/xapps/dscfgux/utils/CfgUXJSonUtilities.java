/*
 * Converts between JSON text and javax.json objects: one method builds the errorID/errorMessage
 * error object, the other parses a request body.
 */
package com.lanvebex.enovia.xapps.dscfgux.utils;

import java.io.StringReader;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;

public class CfgUXJSonUtilities {
	
	
	public static JsonObject createErrorJson(String errorId, String errorMessage) throws Exception {		
		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
		try {
			 jsonObjectBuilder.add(CfgUXConstants.ERRORID_STRING, errorId);
			 // If errorMessage is null, add throws, the stack trace is printed and the object
			 // holds only errorID.
			 jsonObjectBuilder.add(CfgUXConstants.ERRORMESSAGE_STRING, errorMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return jsonObjectBuilder.build();
	}
	
	// Returns an empty object when the string cannot be parsed
	public static JsonObject getJsonObjectFromJsonString(String jsonString) throws Exception {	
		JsonObject jsonObject = Json.createObjectBuilder().build();
	    try {
	    	JsonReader reader = Json.createReader(new StringReader(jsonString));		 
		    jsonObject = reader.readObject();
		    reader.close();		   		   
	    }catch(Exception e) {
	    	 e.getMessage();		    	    
	    }	   
	    return jsonObject;
	}

}
