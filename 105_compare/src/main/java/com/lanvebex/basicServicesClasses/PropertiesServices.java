package com.lanvebex.basicServicesClasses;

import java.io.InputStream;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

/**
 * Reads the JSON settings files that the web application ships below its classes folder.
 */
public class PropertiesServices {

    /**
     * The JSON object of the settings file at this path below the classes folder (as
     * "resources/compareSettings/cConfig.json"), read from the class path; null where there is no such file
     * or it holds no JSON object.
     */
    public static JsonObject getJsonFile(String iFileName) {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        // Some threads have no context class loader; this class's own loader is used then.
        if (loader == null) loader = PropertiesServices.class.getClassLoader();
        try (InputStream in = loader.getResourceAsStream(iFileName)) {
            if (in == null) return null;
            try (JsonReader reader = Json.createReader(in)) {
                return reader.readObject();
            }
        } catch (Exception e) {
            // Any failure, including malformed JSON or a top-level array, gives null just like a
            // missing file.
            return null;
        }
    }
}
