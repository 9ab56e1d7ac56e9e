package com.lanvebex.basicServicesClasses;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

/**
 * Reads values out of the JSON answers of the MQL services.
 */
public class JsonServices {

    /** The array under the key; a single value is an array of one, a missing key an empty array. */
    public static JsonArray getArray(JsonObject iObject, String iKey) {
        JsonValue value = iObject.get(iKey);
        // A missing key and JSON null both give the shared empty array, which cannot be added to.
        if (value == null || value == JsonValue.NULL) return JsonValue.EMPTY_JSON_ARRAY;
        if (value.getValueType() == JsonValue.ValueType.ARRAY) return value.asJsonArray();
        // A single value is wrapped: {"k":"a"} gives ["a"].
        return Json.createArrayBuilder().add(value).build();
    }

    /** The text of a value: a JSON string without its quotes, null for JSON null. */
    public static String getString(JsonValue iValue) {
        if (iValue == null || iValue == JsonValue.NULL) return null;
        if (iValue instanceof JsonString) return ((JsonString) iValue).getString();
        // Numbers, booleans, objects and arrays come back as their JSON text: 12 as "12", true as
        // "true".
        return iValue.toString();
    }

    /** The text of the value under the key, or null when there is none. */
    public static String getString(JsonObject iObject, String iKey) {
        return getString(iObject.get(iKey));
    }

    /** The JSON array that the text holds (an MQL answer in json form); a text that is no JSON throws JsonParsingException. */
    public static JsonArray getJsonArray(String iJson) {
        // The reader is closed on return; a text holding a JSON object rather than an array throws
        // as well.
        try (jakarta.json.JsonReader reader = Json.createReader(new java.io.StringReader(iJson))) {
            return reader.readArray();
        }
    }
}
