/*
 * Builds JAX-RS responses for the service layer and parses JSON text. Success responses wrap the
 * data in a map with status code 200. Error responses carry a JSON object holding the status code
 * and message. Both kinds get no-cache and no-store headers from one shared helper.
 */
package com.lanvebex.enovia.performance_spec.services.util;

import com.lanvebex.enovia.performance_spec.util.PSResourceHandler;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;
import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.Response;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class ResponseUtil {
	/**
	 * The entity is a plain Map rather than a JsonObject, so the data value is nested under "data"
	 * next to the fixed 200 code.
	 */
	public static Response buildSuccessResponse(Object data){
		Map<String,Object> processedOutputMap = new HashMap<>();
		processedOutputMap.put("statusCode",200);
		processedOutputMap.put("data",data);
	return Response.status(200).entity(processedOutputMap).cacheControl(getCacheControl()).build();
	}

	/**
	 * The HTTP status and the body's statusCode always match. JSON-P's add throws
	 * NullPointerException on a null errorMessage.
	 */
	public static Response buildErrorResponse(int statusCode ,int subCode,String errorMessage){
		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
		jsonObjectBuilder.add("statusCode",statusCode);
		jsonObjectBuilder.add("errorMessage",errorMessage);
		return  Response.status(statusCode).entity(jsonObjectBuilder.build()).cacheControl(getCacheControl()).build();
	}

	 
	/**
	 * With resolveResourceBundle true, mapValue is treated as a property key and replaced by its
	 * looked-up text before being stored.
	 */
	public static Map<String, Object> getMap(String mapKey, String mapValue, boolean resolveResourceBundle) {
		Map<String, Object> map = new HashMap<>();
		if(resolveResourceBundle) {
			mapValue = PSResourceHandler.getPerfrmSpecProperty(mapValue);
		}
		map.put(mapKey, mapValue);
		return map;
	}

	/**
	 * readObject rejects malformed text, or text whose top level is not an object, with a
	 * JsonException.
	 */
	public static JsonObject toJsonObject(String jsonObjectText) {
		JsonReader reader = Json.createReader(new StringReader(jsonObjectText));
		JsonObject jobject = reader.readObject();
		reader.close();
		return jobject;
	}
	public static JsonArray toJsonArray(String jsonObjectText) {
		JsonReader reader = Json.createReader(new StringReader(jsonObjectText));
		JsonArray jobject = reader.readArray();
		reader.close();
		return jobject;
	}
	public static Response buildIntErrorResponse() {
		// The message comes from a resource-bundle key, so its wording is configured outside the
		// code.
		return buildErrorResponse(500, 0 , PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exceptions.InternalServerError"));
	}

	public static Response buildIntErrorResponse(String msg) {
		return buildErrorResponse(500, 0 , msg);
	}

	private static CacheControl getCacheControl() {
		// A fresh instance per call keeps callers from sharing mutable header settings.
		CacheControl cacheControl = new CacheControl();
		cacheControl.setNoCache(true);
		cacheControl.setNoStore(true);
		return cacheControl;
	}
}
