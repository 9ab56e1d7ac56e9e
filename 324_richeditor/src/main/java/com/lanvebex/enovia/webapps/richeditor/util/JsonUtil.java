package com.lanvebex.enovia.webapps.richeditor.util;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonReader;
import javax.json.JsonReaderFactory;
import javax.json.JsonValue;

/**
 * Utility for building json.<br>
 * Values of any supported type are wrapped by putting them into a temporary json object
 * under a fixed key and reading them back as a JsonValue.
 */
public class JsonUtil {

  /**
   * Fixed key for the single-entry wrapper object; any key works because the value is read back
   * under the same key at once.
   */
  private static final String KEY = "1";

  /**
   * Get the JsonValue object for the given object.
   * 
   * @param value The object to be converted to a JsonValue.
   * @return The converted JsonValue, or null if the type is not supported.
   */
  @SuppressWarnings("unused")
  public static JsonValue getJsonVal(Object value) {
    JsonValue jsonVal = null;
    // A null input maps to JsonValue.NULL, while an unsupported type (for example Long or Float)
    // leaves the result null.
    if (value == null) {
      jsonVal = JsonValue.NULL;
    } else if (value instanceof Boolean) {
      JsonObject dummyBool = Json.createObjectBuilder().add(KEY, (Boolean) value).build();
      jsonVal = dummyBool.get(KEY);
    } else if (value instanceof String) {
      JsonObject dummyString = Json.createObjectBuilder().add(KEY, value.toString()).build();
      jsonVal = dummyString.get(KEY);
    } else if (value instanceof Integer) {
      // Integers are added as long, so the JsonNumber holds the same value without narrowing.
      JsonObject dummyInt = Json.createObjectBuilder().add(KEY, ((Integer) value).longValue()).build();
      jsonVal = dummyInt.get(KEY);
    } else if ((value instanceof Double)) {
      JsonObject dummyDbl = Json.createObjectBuilder().add(KEY, (Double) value).build();
      jsonVal = dummyDbl.get(KEY);
    } else if (value instanceof JsonObject) {
      JsonObject dummyJsonObj = Json.createObjectBuilder().add(KEY, (JsonObject) value).build();
      jsonVal = dummyJsonObj.get(KEY);
    } else if (value instanceof JsonArray) {
      JsonObject dummyArray = Json.createObjectBuilder().add(KEY, (JsonArray) value).build();
      jsonVal = dummyArray.get(KEY);
    }

    return jsonVal;
  }

  /**
   * Build json object from string
   * @param jsonStr string representing an object in json format.
   */
  public static JsonObject buildJsonObj(String jsonStr) {

    // Byte count of the text in the platform charset, never fewer than its chars, so the string
    // length limit below always admits the longest string value in the input.
    byte[] bytes = jsonStr.getBytes();
    Map<String, Object> config = new HashMap<String, Object>();
    // Raises the reader's maximum string length to the whole input size, so long values such as
    // embedded content are not rejected by the default limit.
    config.put("org.apache.johnzon.max-string-length", bytes.length);
    JsonReaderFactory rFactory = Json.createReaderFactory(config);
    JsonReader jReader = rFactory.createReader(new StringReader(jsonStr));
    // Throws if the text is not a JSON object; the reader is then left unclosed.
    JsonObject jsonObj = jReader.readObject();
    jReader.close();

    return jsonObj;
  }

  /**
   * Build json object from hashmap
   * @param inputMap hashmap with key and value
   */
  public static JsonObject buildJsonObj(Map inputMap) {
    JsonObjectBuilder jsonObj = Json.createObjectBuilder();

    // The map is assumed to hold String keys and values; any other value type fails with a
    // ClassCastException here.
    for (Map.Entry<String, String> entry : ((Map<String, String>) inputMap).entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue();
        // A null value or key makes the builder throw.
        jsonObj.add(key, value);
    }

    return jsonObj.build();
  }

  /**
   * Convert Json Object to JsonObjectBuilder
   * @param jsonObj jsonObj an instance of {@link JsonObject}
   * @return An instance of javax.json.JsonObjectBuilder
   */
  public static JsonObjectBuilder jsonObjBuilder(final JsonObject jsonObj) {
    final JsonObjectBuilder result = Json.createObjectBuilder();

    // Copies each entry into a fresh builder, so callers can add or override keys without touching
    // the immutable source object.
    Set<Map.Entry<String, JsonValue>> keyvaluePairs = jsonObj.entrySet();
    for (Map.Entry<String, JsonValue> pair : keyvaluePairs) {
      result.add(pair.getKey(), pair.getValue());
    }

    return result;
  }

  /**
   * Convert Json Array to JsonArrayBuilder
   * @param jsonArr jsonArr an instance ot {@link JsonArray}
   * @return An instance of JsonArrayBuilder
   */
  public static JsonArrayBuilder jsonArrBuilder(final JsonArray jsonArr) {
    final JsonArrayBuilder result = Json.createArrayBuilder();

    // Elements keep their order; the new builder can be extended while the source array stays
    // unchanged.
    for (final JsonValue arrayValue : jsonArr) {
      result.add(arrayValue);
    }

    return result;
  }

}
