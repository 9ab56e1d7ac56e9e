package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.util.HashMap;
import java.util.Iterator;

public class RMTObjectMapper {

	/**
	 * 
	 * @param jsonObject the object to read the relationship from
	 * @return the relationship, or an empty string if absent or null
	 * @throws Exception
	 */
	public static String getObjectRelationship(JsonObject jsonObject) throws Exception
	{
		String relationship = "";

		// JsonObject.get returns null for a missing key, and a JSON null prints as the text null,
		// so both cases leave the empty string.
		JsonValue relationshipJS = jsonObject.get("relationship");
		if (relationshipJS != null && !relationshipJS.toString().equalsIgnoreCase("null"))
		{
			// getString throws ClassCastException when the value is present but not a JSON string,
			// for example a number.
			relationship = jsonObject.getString("relationship");
		}

		return relationship;
	}

	/**
	 * 
	 * @param jsonObject the object to read the parent from
	 * @return the parent object, or null if absent, null or empty
	 * @throws Exception
	 */
	public static JsonObject getObjectParent(JsonObject jsonObject) throws Exception 
	{
		JsonObject parentJsonObject = null;
		JsonValue parentJS = jsonObject.get("objectParent");
		// A missing or JSON null parent gives null; a value that is not an object makes
		// getJsonObject throw.
		if (parentJS != null && !parentJS.toString().equalsIgnoreCase("null") && !parentJS.toString().equalsIgnoreCase(""))
		{
			parentJsonObject = jsonObject.getJsonObject("objectParent");
		}
		return parentJsonObject;
	}

	/**
	 * 
	 * @param jsonObject the object to read the temporary id from
	 * @return the temporary id, or an empty string if absent or null
	 * @throws Exception
	 */
	public static String getTempId(JsonObject jsonObject) throws Exception 
	{
		String tempId = "";
		JsonValue tempIdJS = jsonObject.get("tempId");
		if (tempIdJS != null && !tempIdJS.toString().equalsIgnoreCase("null"))
		{
			tempId = jsonObject.getString("tempId");
		}
		return tempId;
	}

	/**
	 * 
	 * @param jsonObject the object to read the basics from
	 * @return the basics object, or null if absent or null
	 * @throws Exception
	 */
	public static JsonObject getObjectBasics(JsonObject jsonObject) throws Exception 
	{
		JsonObject objectBasicsJson = null;
		JsonValue valueJS = jsonObject.get("objectBasics");
		// A missing or JSON null objectBasics gives null rather than an empty object, so callers
		// must check for null.
		if (valueJS != null && !valueJS.toString().equalsIgnoreCase("null"))
		{
			objectBasicsJson = jsonObject.getJsonObject("objectBasics");
		}
		return objectBasicsJson;
	}

	/**
	 * 
	 * @param jsonObjectInput the object holding the attribute array
	 * @return attribute names mapped to their values
	 * @throws Exception
	 */
	public static HashMap<String, String> getObjectAttribute(JsonObject jsonObjectInput) throws Exception 
	{
		JsonValue jsonValue = jsonObjectInput.get("objectAttribute");

		HashMap<String, String> objectAttributeHM = new HashMap<String, String>();
		// A missing or null objectAttribute yields an empty map, never null.
		if (jsonValue != null && !jsonValue.toString().equalsIgnoreCase("null") && !jsonValue.toString().equalsIgnoreCase(""))
		{
			JsonArray attributeJsonArray = jsonObjectInput.getJsonArray("objectAttribute");

			if (attributeJsonArray != null)
			{
				for (Iterator iItem = attributeJsonArray.iterator(); iItem.hasNext();)
				{
					// Every array element must be a JSON object, or this cast throws
					// ClassCastException.
					JsonObject jsonObjectTemp = (JsonObject) iItem.next();

					// An entry without attributeName is stored under the empty-string key, and
					// such entries overwrite one another.
					String key = "";
					String value = "";

					JsonValue jsonValueKey = jsonObjectTemp.get("attributeName");
					if (jsonValueKey != null && !jsonValueKey.toString().equalsIgnoreCase("null"))
					{
						key = jsonObjectTemp.getString("attributeName");
					}

					JsonValue jsonValueVal = jsonObjectTemp.get("attributeValue");
					if (jsonValueVal != null && !jsonValueVal.toString().equalsIgnoreCase("null"))
					{
						if (jsonValueKey != null && jsonValueKey.toString().equalsIgnoreCase("Content Data"))
						{
							value = jsonObjectTemp.getJsonString("attributeValue").toString();
						}
						else
						{
							value = jsonObjectTemp.getString("attributeValue");
						}
					}

					// When names repeat, the last entry in the array wins. For [{a:1},{a:2}] the
					// map holds a=2.
					objectAttributeHM.put(key, value);
				}
			}
		}
		return objectAttributeHM;
	}

}
