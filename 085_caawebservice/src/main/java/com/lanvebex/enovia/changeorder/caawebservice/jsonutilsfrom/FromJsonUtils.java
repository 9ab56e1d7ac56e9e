package com.lanvebex.enovia.changeorder.caawebservice.jsonutilsfrom;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

public class FromJsonUtils {

    /**
     * get JsonObject with jakarta.json API only
     * 
     * @param inputString a String which contains a json object
     * @return json object built from jsonstring
     * @throws Exception if the string cannot be read as a json object
     */
    public static JsonObject getJsonObjectFromInputString(final String inputString) throws Exception {
        // The maximum string length is set to the whole input length, so a single JSON string
        // value as long as the payload can still be read. The key is a Johnzon setting, and other
        // JSON providers may ignore it.
        JsonObject rootJsonObject = null;
        StringReader stringReader = new StringReader(inputString);

        Map<String, Object> configInJsonReader = new HashMap<>();
        configInJsonReader.put("org.apache.johnzon.max-string-length", inputString.length());
        JsonReader jsonReader = Json.createReaderFactory(configInJsonReader).createReader(stringReader);
        rootJsonObject = jsonReader.readObject();
        // The reader is not closed when readObject throws.
        jsonReader.close();

        return rootJsonObject;
    }

}
