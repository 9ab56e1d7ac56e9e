package com.lanvebex.enovia.unifiedchange.jsonbuilders;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Lookup helpers return null, false or a default value instead of throwing, so callers cannot tell
 * a missing key from a value of the wrong type.
 */
public class ChangeJsonUtil {

    /**
     * Simple method to retrieve the "key" Json object inside the jsonInput
     * @param jsonInput the JsonObject where to find
     * @param keyToFind the proposed key
     * @return the value or null if issue (exception, no data etc...)
     */
    public static JsonObject getObjectFromInputJsonObject(JsonObject jsonInput, String keyToFind){
        try {
            // A missing key gives null and a value of the wrong type gives a ClassCastException,
            // which becomes null here; a null jsonInput also ends up as null.
            return jsonInput.getJsonObject(keyToFind);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Simple method to retrieve the "key" Json array inside the jsonInput
     * @param jsonInput the JsonObject where to find
     * @param keyToFind the proposed key
     * @return the value or null if issue (exception, no data etc...)
     */
    public static JsonArray getArrayFromInputJsonObject(JsonObject jsonInput, String keyToFind){
        try {
            return jsonInput.getJsonArray(keyToFind);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Simple method to retrieve the "key" string inside the jsonInput
     * @param jsonInput the JsonObject where to find
     * @param keyToFind the proposed key
     * @return the value or null if issue (exception, no data etc...)
     */
    public static String getStringFromInputJsonObject (JsonObject jsonInput, String keyToFind){
        try{
            return jsonInput.getString(keyToFind);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Simple method to retrieve the "key" string inside the jsonInput.
     * If there is no value return a default value
     * @param jsonInput the JsonObject where to find
     * @param keyToFind the proposed key
     * @return the value or the default value if issue (exception, no data etc...)
     */
    public static String getStringFromInputJsonObject (JsonObject jsonInput, String keyToFind, String defaultValue){
        try{
            // The default is also returned when the key holds a non-string value such as a number.
            return jsonInput.getString(keyToFind);
        }catch (Exception e){
            return defaultValue;
        }
    }

    /**
     * Simple method to retrieve the "key" boolean inside the jsonInput
     * @param jsonInput the JsonObject where to find
     * @param keyToFind the proposed key
     * @return the value or false if issue (exception, no data etc...)
     */
    public static boolean getBooleanFromInputJsonObject(JsonObject jsonInput, String keyToFind){
        try{
            // Both a missing key and a non-boolean value give false, so false cannot be told apart
            // from absence.
            return jsonInput.getBoolean(keyToFind, false);
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Simple method to retrieve the "key" int inside the jsonInput
     * @param jsonInput the JsonObject where to find
     * @param keyToFind the proposed key
     * @return the value or null if issue (exception, no data etc...)
     */
    public static Integer  getIntegerFromInputJsonObject(JsonObject jsonInput, String keyToFind){
        try{
            // The result is boxed to Integer so that a failure can return null; a non-integral
            // number is truncated by getInt.
            return jsonInput.getInt(keyToFind);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Simple method to retrieve the Json object at the index inside the jsonInput
     * @param jsonInput the JsonArray where to find
     * @param index the index to retrieve data
     * @return the value or null if issue (exception, no data etc...)
     */
    public static JsonObject getObjectFromInputJsonArray(JsonArray jsonInput, int index){
        try {
            // An index out of range is caught as well and returns null.
            return jsonInput.getJsonObject(index);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Simple method to retrieve the Json array at the index inside the jsonInput
     * @param jsonInput the JsonArray where to find
     * @param index the index to retrieve data
     * @return the value or null if issue (exception, no data etc...)
     */
    public static JsonArray getArrayFromInputJsonArray(JsonArray jsonInput, int index){
        try {
            return jsonInput.getJsonArray(index);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Simple method to retrieve the string at the index inside the jsonInput
     * @param jsonInput the JsonArray where to find
     * @param index the index to retrieve data
     * @return the value or null if issue (exception, no data etc...)
     */
    public static String getStringFromInputJsonArray (JsonArray jsonInput, int index){
        try{
            return jsonInput.getString(index);
        }catch (Exception e){
            return null;
        }
    }

    /**
     * Simple method to retrieve the string at the index inside the jsonInput
     * @param jsonInput the JsonArray where to find
     * @param index the index to retrieve data
     * @return the value or default value if issue (exception, no data etc...)
     */
    public static String getStringFromInputJsonArray (JsonArray jsonInput, int index, String defaultValue){
        try{
            return jsonInput.getString(index);
        }catch (Exception e){
            return defaultValue;
        }
    }

    /**
     * Simple method to retrieve the boolean at the index inside the jsonInput
     * @param jsonInput the JsonArray where to find
     * @param index the index to retrieve data
     * @return the value or false if issue (exception, no data etc...)
     */
    public static boolean getBooleanFromInputJsonArray(JsonArray jsonInput, int index){
        try{
            return jsonInput.getBoolean(index, false);
        }catch (Exception e){
            return false;
        }
    }

    /**
     * Simple method to retrieve the int at the index inside the jsonInput
     * @param jsonInput the JsonArray where to find
     * @param index the index to retrieve data
     * @return the value or null if issue (exception, no data etc...)
     */
    public static Integer  getIntegerFromInputJsonArray(JsonArray jsonInput, int index){
        try{
            return jsonInput.getInt(index);
        }catch (Exception e){
            return null;
        }
    }


    public static JsonObject getJsonObjectFromInputString (String jsonInString) throws Exception{

        StringReader st = null;

        st = new StringReader(jsonInString);

        Map<String, Object> config = new HashMap<>();
        // The Johnzon string-length limit is raised to the whole input length, so no single string
        // inside the input can go past it; a null input throws a NullPointerException here.
        config.put("org.apache.johnzon.max-string-length", jsonInString.length());

        JsonReader reader = Json.createReaderFactory(config).createReader(st);
        // Malformed Json, or an array instead of an object, throws a JsonException; the reader is
        // then never closed.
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
        // Malformed Json, or an object instead of an array, throws a JsonException; the reader is
        // then never closed.
        JsonArray ininputJson = reader.readArray();
        reader.close();
        return ininputJson;
    }

    public static String unmarshallPid(String inputPid) throws Exception{
        if (!inputPid.contains(":"))
            throw new Exception("Format of the input is not appropriate : " + inputPid);

        // Only the text before the first ':' is removed, so "pid:a:b" gives "a:b" and "pid:" gives
        // "".
        return inputPid.substring(inputPid.indexOf(':') +1);
    }

}
