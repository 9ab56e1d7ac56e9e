/*
 * Static helpers that turn Json text and Jakarta JSON values into plain Java strings, lists and
 * maps, keeping no state between calls. Text is parsed into an object or an array by a reader
 * built for each call. getValueJsonFromInputString chains that parsing with a ChangeJsonUtil
 * lookup that falls back to a default. Pid values of the form prefix:value are cut to the part
 * after the first colon, either one at a time or for each element of an array.
 */
package com.lanvebex.enovia.unifiedchange.jsonbuilders;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Basic set of method to convert a Json into an Object or Object(s) (Structure) <br>
 */

public class FromJsonUtils {

    /**
     * Convert a {@code pid} String to simple a exploitable String from the REST world
     * @param inputPid the value in the form "prefix:value"
     * @return the part after the first ':'
     * @throws Exception if the input contains no ':'
     */
    public static String unmarshallPid(String inputPid) throws Exception{
        // With several colons only the first one splits, so "a:b:c" gives "b:c".
        if (!inputPid.contains(":"))
            throw new Exception("Format of the input is not appropriate : " + inputPid);

        return inputPid.substring(inputPid.indexOf(':') +1);
    }

    public static List<String> getPidListFromJson(JsonArray data) throws Exception {
        List<String> structure = new ArrayList<>();
        // A null array gives an empty list, but any element that is not a string or has no colon
        // makes the whole call throw.
        if(data == null) return structure;

        for (int i = 0; i < data.size(); ++i)
        {
            structure.add(unmarshallPid(data.getString(i)));
        }

        return structure;
    }

    public static JsonObject getJsonObjectFromInputString (String jsonInString) throws Exception{

        StringReader st = null;

        st = new StringReader(jsonInString);

        Map<String, Object> config = new HashMap<>();
        // The Johnzon maximum string length is set to the input's own length, so no string value
        // inside it can go over the limit.
        config.put("org.apache.johnzon.max-string-length", jsonInString.length());

        JsonReader reader = Json.createReaderFactory(config).createReader(st);
        // Throws if the text is not a Json object.
        JsonObject ininputJson = reader.readObject();
        reader.close();
        return ininputJson;
    }

    public static JsonArray getJsonArrayFromInputString (String jsonInString) throws Exception{

        StringReader st = null;

        st = new StringReader(jsonInString);

        Map<String, Object> config = new HashMap<>();
        config.put("org.apache.johnzon.max-string-length", jsonInString.length());

        JsonReader reader = Json.createReaderFactory(config).createReader(st);
        JsonArray ininputJson = reader.readArray();
        reader.close();
        return ininputJson;
    }

    public static Map<String, String> getMapFromJsonObject(JsonObject data) {
        Map<String, String> structure = new HashMap<>();

        for (Map.Entry<String, JsonValue> identite : data.entrySet()) {
            // Each value must be a Json string; a number, boolean, null or nested value makes the
            // cast throw ClassCastException.
            structure.put(identite.getKey(), ((JsonString) identite.getValue()).getString());
        }
        return structure;
    }

    public static String getValueJsonFromInputString (String jsonInString, String field, String defaultValue) throws Exception{

        // Null or empty text gives the default without parsing, and a missing or non-string field
        // also gives it, but malformed text still throws.
        if (jsonInString == null || jsonInString.isEmpty()) return defaultValue;

        JsonObject json = getJsonObjectFromInputString(jsonInString);


        return (ChangeJsonUtil.getStringFromInputJsonObject(json,field,defaultValue));
    }
}
