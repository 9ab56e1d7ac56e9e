/*
 * Reads typed values from Jakarta JSON objects, returning defaults instead of exceptions for
 * missing or JSON null keys, and converts objects and arrays into Java maps and lists.
 * getJsonBooleanValue falls back on getJsonStringValue, and getJsonArrayValueAsList chains
 * getJsonArrayValue into convertToList.
 */
package com.lanvebex.enovia.xapps.flp.util;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class JsonUtil {
	
	
	/**
	 * Update a jsonObject by adding/updating the key and its value.
	 * 
	 * @param jsonObject
	 * @param jsonKey
	 * @param jsonValue
	 * @return
	 */
	public static final JsonObject updateJsonObject (JsonObject jsonObject, String jsonKey, String jsonValue)	{
		
		// If any argument is null, the input comes back unchanged. Otherwise a new object is built
		// because JsonObject is immutable, and adding jsonKey last replaces any existing value
		// under that key.
		if (jsonObject != null && jsonKey != null && jsonValue != null)	{
			JsonObjectBuilder newJsonObject = Json.createObjectBuilder();
			jsonObject.entrySet().forEach (entry -> newJsonObject.add(entry.getKey(), entry.getValue()) );
			newJsonObject.add(jsonKey, jsonValue);
			jsonObject = newJsonObject.build();
		}
		return jsonObject;
	}
	
	
	/**
	 * Determine if a key is contained in a JSONObject and return its string value.
	 * 
	 * @param jsonObject
	 * @param key
	 * @return
	 */
	public static String getJsonStringValue (JsonObject jsonObject, String key)	{
		
		if (jsonObject != null && jsonObject.containsKey(key))	{
			if (!JsonValue.ValueType.NULL.equals (jsonObject.get(key).getValueType()))	{
				// Strings come back raw, while numbers, booleans, objects and arrays come back as
				// their JSON text, for example 5 as "5"; a missing key or JSON null gives "".
				return JsonValue.ValueType.STRING.equals(jsonObject.get(key).getValueType()) ? jsonObject.getString(key) : jsonObject.get(key).toString();
			}
		}
		return "";
	}
	

	
	/**
	 * Determine if a key is contained in a JSONObject and return its boolean value.
	 * 
	 * @param jsonObject
	 * @param key
	 * @return
	 */
	public static boolean getJsonBooleanValue (JsonObject jsonObject, String key)	{
		
		if (jsonObject != null && jsonObject.containsKey(key))	{
			if (!JsonValue.ValueType.NULL.equals (jsonObject.get(key).getValueType()))	{
				// Values that are not booleans go through their string form and Boolean.valueOf,
				// so the string "TRUE" gives true but the number 1 gives false.
				return JsonValue.ValueType.TRUE.equals(jsonObject.get(key).getValueType()) || JsonValue.ValueType.FALSE.equals(jsonObject.get(key).getValueType()) ? jsonObject.getBoolean(key) :  Boolean.valueOf (getJsonStringValue (jsonObject, key)).booleanValue();
			}
		}
		return false;
	}	
	
	public static JsonObject getJsonObjectValue (JsonObject jsonObject, String key)	{
		if (jsonObject != null && jsonObject.containsKey(key))	{
			if (!JsonValue.ValueType.NULL.equals (jsonObject.get(key).getValueType()))
				return jsonObject.getJsonObject(key);
		}
		// Missing or JSON null values fall back on an object that ENOXMiscTools builds from a new
		// builder, rather than on null.
		return ENOXMiscTools.getJsonObject (new ENOXJsonObjectBuilder());
	}	
	public static JsonArray getJsonArrayValue (JsonObject jsonObject, String key)	{
		if (jsonObject != null && jsonObject.containsKey(key))	{
			if (!JsonValue.ValueType.NULL.equals (jsonObject.get(key).getValueType()))
				return jsonObject.getJsonArray(key);
		}
		return ENOXMiscTools.getJsonArray (new ENOXJsonArrayBuilder());
	}	
	
	public static List<String> getJsonArrayValueAsList (JsonObject jsonObject, String key)	{
		JsonArray jsonArray = getJsonArrayValue (jsonObject, key);
		
		return convertToList (jsonArray);
	}	
	
	public static List<String> convertToList (JsonArray jsonArray)	{
		List<String> aslist = new ArrayList<> (jsonArray.size());
		for (int i= 0; i<jsonArray.size(); i++)	{
			// getString throws ClassCastException for any element that is not a JSON string.
			aslist.add (jsonArray.getString(i));
		}
		return aslist;
	}


	public static Map<String,String> convertToMap (JsonObject jsonObject) {
		// A LinkedHashMap keeps the key order of the JSON object; as in convertToList, a value
		// that is not a string makes getString throw ClassCastException.
		Map<String, String> asMap = new LinkedHashMap<>();
		for (String key : jsonObject.keySet()) {
			asMap.put(key, jsonObject.getString(key));
			
		}
		return asMap;
	}
}
