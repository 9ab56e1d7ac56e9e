/*
 * Parsing helpers shared by the JSON request bodies. They read a whole body into a JsonObject or
 * JsonArray and turn prefixed id strings into bare ids by dropping everything up to the first
 * colon. getPidListFromJson applies unmarshallPid to every array element, and
 * getValueJsonFromInputString parses the body before reading one string value.
 */
package com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonReaderFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FromJsonUtils {

	/**
	 * Keeps only the text after the first colon, so "a:b" gives "b" and "a:b:c" gives "b:c". An id
	 * without a colon is rejected with an exception that carries the id.
	 */
	public static String unmarshallPid(String id) throws Exception {
    	if(!id.contains(":"))
    		throw new Exception("Format of the input is not appropriate : "+id);
		return id.substring(id.indexOf(':') + 1);
	}
	
	public static List<String> getPidListFromJson(JsonArray jsonArray) throws Exception {
		List<String> pidList = new ArrayList<String>();
		// A null array yields an empty list, so callers can pass optional arrays straight through.
		// Any element without a colon makes the whole call throw.
		if(jsonArray==null)
			return pidList;
		
		for(int cnt=0;cnt<jsonArray.size();cnt++) {
			String desiredFormatPid = unmarshallPid(jsonArray.getString(cnt));
			pidList.add(desiredFormatPid);
		}
		return pidList;
	}

	/**
	 * Generic helper to get a JSON Object from the JSON String
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static JsonObject getJsonObjectFromInputString(String json) throws Exception
	{
		StringReader stringReader = null;
		JsonReader jsonReader = null;
		JsonObject jsonObj = null;
		Map<String, Object> config = new HashMap<>();
		// Sets the Johnzon maximum string length to the input length, so no string value in the
		// body can exceed the limit, since none can be longer than the whole text.
		config.put("org.apache.johnzon.max-string-length", json.length());
		JsonReaderFactory jsonReaderFactory = Json.createReaderFactory(config);

		stringReader = new StringReader(json);
		jsonReader = jsonReaderFactory.createReader(stringReader);
		jsonObj = jsonReader.readObject();

		jsonReader.close();

		return jsonObj;
	}
	
	/**
	 * Generic helper to get a JSON Array from the JSON String
	 * @param json
	 * @return
	 * @throws Exception
	 */
	public static JsonArray getJsonArrayFromInputString(String json) throws Exception
	{
		StringReader stringReader = null;
		JsonReader jsonReader = null;
		JsonArray jsonObj = null;
		Map<String, Object> config = new HashMap<>();
		config.put("org.apache.johnzon.max-string-length", json.length());
		JsonReaderFactory jsonReaderFactory = Json.createReaderFactory(config);

		stringReader = new StringReader(json);
		jsonReader = jsonReaderFactory.createReader(stringReader);
		jsonObj = jsonReader.readArray();

		jsonReader.close();

		return jsonObj;
	}
	
	public static String getValueJsonFromInputString(String json,String key, String defaultValue) throws Exception {
		// Null or empty input returns the default without parsing; any other input must be a JSON
		// object.
		if (json == null || json.isEmpty()) {
			return defaultValue;
		}
		JsonObject jsonObject = FromJsonUtils.getJsonObjectFromInputString(json);
		return ChangeJsonUtil.getStringFromInputJsonObject(jsonObject, key, defaultValue);
	}
}
