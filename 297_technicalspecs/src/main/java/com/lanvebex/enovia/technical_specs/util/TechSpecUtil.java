/*
 * Static helpers that turn JSON fields, map entries and argument lists into strings, and that test
 * strings for emptiness. Both lookup helpers return an empty string instead of null when the key
 * is missing, so their results can go straight into isNullOrEmpty.
 */
package com.lanvebex.enovia.technical_specs.util;

import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.util.Map;
import java.util.Optional;

public class TechSpecUtil {

    public static String string(JsonObject jsonObject, final String keyName) {

        // A missing key gives an empty string, while a JSON null stored under the key becomes the
        // text "null" through toString, which isNullOrEmpty still treats as empty.
        if(!jsonObject.containsKey(keyName)) return "";

        final StringBuffer strBuffer = new StringBuffer();
        final JsonValue jsonArg = jsonObject.get(keyName);
        // String values come back unquoted through getString, and other values use their JSON
        // text, so the number 5 gives "5" and true gives "true".
        Optional<String> optStrValue = Optional.ofNullable(jsonArg.getValueType() == JsonValue.ValueType.STRING ? jsonObject.getString(keyName) : jsonArg.toString());
        optStrValue.ifPresent(stringValue -> {
            strBuffer.append(stringValue);
        });

        return strBuffer.toString();
    }

    public static String string(Map mapInput, final String keyName) {

        final StringBuffer strBuffer = new StringBuffer();
        // The cast throws ClassCastException when the value is not a String, and a missing key or
        // null value gives an empty string.
        Optional<String> optStrValue = Optional.ofNullable((String) mapInput.get(keyName));
        optStrValue.ifPresent(stringValue -> {
            strBuffer.append(stringValue);
        });

        return strBuffer.toString();
    }

    public static String string(Object... args) {
        StringBuilder strBuilder = new StringBuilder();
        for (Object arg : args) {
            // Null arguments become the literal "null", so string("a", null, 1) gives "anull1".
            strBuilder.append(arg == null ? "null" : arg.toString());
        }
        return strBuilder.toString();
    }
    
    public static boolean isNullOrEmpty(String item){
        // Whitespace-only strings and the word "null" in any casing count as empty, so both " "
        // and "NULL" return true.
        return (item == null || item.trim().length() == 0 || "null".equalsIgnoreCase(item));
    }

    public static boolean isNotNullAndNotEmpty(String item){
        return !isNullOrEmpty(item);
    }

}
