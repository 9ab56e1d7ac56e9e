/*
 * Lenient accessors over a javax.json object. Each returns the member for a key, or null when the
 * lookup throws, for instance when the member has another JSON type, when getString finds no
 * member, or when jsonObj is null.
 */
package com.lanvebex.enovia.changeaction.impl;

import javax.json.JsonArray;
import javax.json.JsonObject;

public class ChangeActionJsonUtil {
	public static JsonObject getObjectFromInputJsonObject(JsonObject jsonObj, String key)
	{
		try
		{
			return jsonObj.getJsonObject(key);
		}
		catch(Exception e)
		{
			return null;
		}
	}

	public static JsonArray getArrayFromInputJsonObject(JsonObject jsonObj, String key)
	{
		try
		{
			return jsonObj.getJsonArray(key);
		}
		catch(Exception e)
		{
			return null;
		}
	}
	
	public static String getStringFromInputJsonObject(JsonObject jsonObj, String key)
	{
		try
		{
			return jsonObj.getString(key);
		}
		catch(Exception e)
		{
			return null;
		}
	}
}
