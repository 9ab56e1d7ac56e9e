package com.lanvebex.collaborative;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonString;
import javax.json.JsonValue;

/**
 * Base of the factories that read the service beans from JSON and write them back: the typed reads and
 * writes of single values, and the beans that every collaborative service shares (notification, owner
 * parts). A read answers null where the key is missing or null; a write of a null value writes JSON null
 * when iAddNull is set and leaves the key out otherwise.
 */
public class XSDClassFactory {

	protected static String getString(JsonObject iObject, String iKey) {
		JsonValue value = iObject.get(iKey);
		// JSON null and a missing key both read as null.
		if (value == null || value == JsonValue.NULL) return null;
		if (value instanceof JsonString) return ((JsonString) value).getString();
		// A number, boolean, object or array comes back as its JSON text, for example 3 as "3" and
		// true as "true".
		return value.toString();
	}

	protected static Boolean getBoolean(JsonObject iObject, String iKey) {
		JsonValue value = iObject.get(iKey);
		if (value == JsonValue.TRUE) return Boolean.TRUE;
		if (value == JsonValue.FALSE) return Boolean.FALSE;
		// A string reads as TRUE only for "true" in any case. Any other string reads as FALSE.
		if (value instanceof JsonString) return Boolean.valueOf(((JsonString) value).getString());
		// Numbers, objects, arrays, JSON null and a missing key read as null.
		return null;
	}

	protected static JsonObject getJsonObject(JsonObject iObject, String iKey) {
		JsonValue value = iObject.get(iKey);
		if (value == null || value == JsonValue.NULL) return null;
		// asJsonObject throws ClassCastException when the value is no object.
		return value.asJsonObject();
	}

	protected static JsonArray getJsonArray(JsonObject iObject, String iKey) {
		JsonValue value = iObject.get(iKey);
		if (value == null || value == JsonValue.NULL) return null;
		// asJsonArray throws ClassCastException when the value is no array.
		return value.asJsonArray();
	}

	protected static void addString(JsonObjectBuilder iBuilder, String iKey, String iValue, boolean iAddNull) {
		if (iValue != null) iBuilder.add(iKey, iValue);
		else if (iAddNull) iBuilder.addNull(iKey);
	}

	protected static void addBoolean(JsonObjectBuilder iBuilder, String iKey, Boolean iValue, boolean iAddNull) {
		if (iValue != null) iBuilder.add(iKey, iValue.booleanValue());
		else if (iAddNull) iBuilder.addNull(iKey);
	}

	protected static void addJsonObject(JsonObjectBuilder iBuilder, String iKey, JsonObjectBuilder iValue, boolean iAddNull) {
		if (iValue != null) iBuilder.add(iKey, iValue);
		else if (iAddNull) iBuilder.addNull(iKey);
	}

	protected static void addJsonArray(JsonObjectBuilder iBuilder, String iKey, JsonArrayBuilder iValue, boolean iAddNull) {
		if (iValue != null) iBuilder.add(iKey, iValue);
		else if (iAddNull) iBuilder.addNull(iKey);
	}

	/**
	 * The jakarta form of addString, for the factories of the jakarta services.
	 */
	protected static void addString(jakarta.json.JsonObjectBuilder iBuilder, String iKey, String iValue, boolean iAddNull) {
		// Same rule as the javax form: a null value writes null only when iAddNull is set.
		if (iValue != null) iBuilder.add(iKey, iValue);
		else if (iAddNull) iBuilder.addNull(iKey);
	}

	/**
	 * Reads "message", "code" and "severity" (one of the Severity names; ERROR where it is missing).
	 */
	public static CollabNotification createCollabNotification(JsonObject jsonObj) {
		CollabNotification obj = new CollabNotification(getString(jsonObj, "message"));
		obj.setCode(getString(jsonObj, "code"));
		String severity = getString(jsonObj, "severity");
		if (severity != null) {
			// valueOf is case-sensitive: "error" or any name that is not a Severity throws
			// IllegalArgumentException.
			obj.setSeverity(Severity.valueOf(severity));
		}
		return obj;
	}

	/**
	 * Null for a null notification, so that the caller writes "error": null.
	 */
	public static JsonObjectBuilder createCollabNotification(CollabNotification obj) {
		JsonObjectBuilder jsonObj = null;
		if (obj != null) {
			jsonObj = Json.createObjectBuilder();
			// iAddNull is set, so "message", "code" and "severity" are always present, as null
			// when unset.
			addString(jsonObj, "message", obj.getMessage(), true);
			addString(jsonObj, "code", obj.getCode(), true);
			// A severity set to null writes "severity": null, not ERROR.
			addString(jsonObj, "severity", obj.getSeverity() == null ? null : obj.getSeverity().name(), true);
		}
		return jsonObj;
	}

	public static Organization createOrganization(JsonObject jsonObj) {
		Organization obj = new Organization();
		obj.setOrgID(getString(jsonObj, "orgID"));
		return obj;
	}

	public static CollabSpace createCollabSpace(JsonObject jsonObj) {
		CollabSpace obj = new CollabSpace();
		obj.setCollabSpaceID(getString(jsonObj, "collabSpaceID"));
		return obj;
	}

	public static Person createPerson(JsonObject jsonObj) {
		Person obj = new Person();
		obj.setPersonID(getString(jsonObj, "personID"));
		obj.setPersonFullName(getString(jsonObj, "personFullName"));
		obj.setPersonFirstName(getString(jsonObj, "personFirstName"));
		obj.setPersonLastName(getString(jsonObj, "personLastName"));
		return obj;
	}
}
