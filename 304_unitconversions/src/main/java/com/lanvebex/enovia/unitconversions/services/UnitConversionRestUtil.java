package com.lanvebex.enovia.unitconversions.services;

import com.calnera.apps.domain.util.MapList;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.Iterator;
import java.util.Map;

import matrix.util.StringList;

/**
 * Rest IUtility class, provides utility functions
 *
 *
 */
public class UnitConversionRestUtil {
	
	/**
	 * Creates a jSON object from the passsed in string
	 * @param input
	 * @return
	 */
	public static JsonObject toJsonObject(String input) { 
		JsonObject returnobj;
		JsonReader jreader = Json.createReader(new StringReader(input));
		// Throws if the input is not a JSON object, for example a bare array.
		returnobj = jreader.readObject();
		jreader.close();
		return returnobj;
	}
	
	/**
	 * Transforms the passed in object to a JSON object based on the object type
	 * 
	 * @param object Can be of type Map or MapList. This can be typically the MQL or SynchService result
	 *               
	 *               
	 * @return String that has the passed in object converted to JSON
	 */
	public static final String transformToJSON(Object object) {
		
		// Returns null for anything that is not a MapList or Map.
		String jSONObjectStr = null;
		JsonArrayBuilder postsBuilder;
		JsonObjectBuilder objectBuilder;
		if (object instanceof MapList) {
			
			// The MapList becomes a JSON array, with each Map in it becoming a JSON object.
			postsBuilder = getJsonArray((MapList) object);
			jSONObjectStr = postsBuilder.build().toString();
		}
		else if (object instanceof Map) {
			
			objectBuilder = getJson((Map) object);
			jSONObjectStr = objectBuilder.build().toString();
		}

		return jSONObjectStr;
	}
	
	/**
	 * Converts Maplist into JsonArray
	 * @param postsList
	 * @return
	 */
	private static final JsonArrayBuilder getJsonArray(MapList postsList) {

		JsonArrayBuilder arrayBuilder = null;		
		Map<String, Object> post; 
		JsonObjectBuilder job;
		JsonArrayBuilder postsBuilder;
		JsonArrayBuilder sateliteArr;
		arrayBuilder = Json.createArrayBuilder();
		
		for (Iterator it1 = postsList.iterator(); it1.hasNext();) {
			
			Object value;
			// Every element must be a Map, or the cast fails.
			post = (Map<String, Object>) it1.next();
			
			job = Json.createObjectBuilder();
			
			for (Map.Entry<String, Object> entry : post.entrySet()) {
				
				value = entry.getValue();
				if (null == value) {
				 	// Null becomes an empty string so the key still appears; later adds with the
				 	// same key replace the earlier one.
				 	value = "";
				 	job.add(entry.getKey(), (String) value);
				}
				if ((value instanceof String)) {
					
					job.add(entry.getKey(), (String) value);
				}
				else if ((value instanceof MapList)) {

					postsBuilder = getJsonArray((MapList) value);
					job.add(entry.getKey(), postsBuilder);
				}
				else if ((value instanceof StringList)) {
					
					sateliteArr = Json.createArrayBuilder();
					
					for (Iterator it2 = ((StringList) value).iterator(); it2.hasNext();) {
						
						// Every StringList element must be a String, or the cast fails.
						String val = (String) it2.next();
						sateliteArr.add(val);
					}
					job.add(entry.getKey(), sateliteArr);
				}
				else {
					// Any other type, nested Maps included, falls back to toString, so numbers
					// come out as JSON strings.
					job.add(entry.getKey(), value.toString());
				}
			}
			// END for - for post
			arrayBuilder.add(job);
		}
		return arrayBuilder;
	}

	/**
	 * Converts Map into JsonObject
	 * @param postsList
	 * @return
	 */
	private static final JsonObjectBuilder getJson(Map postsList) {

		JsonObjectBuilder builder = null;
		Map<String, Object> post;
		JsonArrayBuilder postsBuilder;
		JsonArrayBuilder sateliteArr;
		Object value;
		post = postsList;

		builder = Json.createObjectBuilder();
		
		for (Map.Entry<String, Object> entry : post.entrySet()) {
			
			value = entry.getValue();
			if (null == value) {
			 	value = "";
			 	builder.add(entry.getKey(), (String) value);
			}

			if ((value instanceof String)) {
				
				builder.add(entry.getKey(), (String) value);
			}
			else if ((value instanceof MapList)) {

				postsBuilder = getJsonArray((MapList) value);
				builder.add(entry.getKey(), postsBuilder);
			}
			else if ((value instanceof Map)) {

				builder.add(entry.getKey(), getJson((Map) value));
			}
			else if ((value instanceof StringList)) {
				
				sateliteArr = Json.createArrayBuilder();
				
				for (Iterator it2 = ((StringList) value).iterator(); it2.hasNext();) {
					
					String val = (String) it2.next();
					sateliteArr.add(val);
				}
				builder.add(entry.getKey(), sateliteArr);
			}
			else {
				// Other values, numbers among them, are written out as strings.
				builder.add(entry.getKey(), value.toString());				
			}
		}
			
		return builder;
	}

}
