/*
 * Reads one named member of a JSON object as an object, array or string, returning null instead of
 * throwing when the member is absent, of another type, or the input itself is null.
 */
package com.lanvebex.enovia.changeaction.caawebservice.modeler;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

public class ChangeActionCAAJsonUtil
{

	public static JsonObject getObjectFromInputJsonObject(JsonObject input,
			String memberToGet)
	{
		try {
			return input.getJsonObject(memberToGet);
		} catch (Exception e) {
			return null;
		}
	}

	public static JsonArray getArrayFromInputJsonObject(JsonObject input,
			String memberToGet)
	{
		try {
			return input.getJsonArray(memberToGet);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getStringFromInputJsonObject(JsonObject input,
			String memberToGet)
	{
		// getString throws when the member is missing or not a string, and any such exception ends
		// here as null.
		try {
			return input.getString(memberToGet);
		} catch (Exception e) {
			return null;
		}

	}

}
