/* Stand-in for the platform sourcing services' configuration: the selects of a service mask (no masks are configured here) and the JSON reader of the answers of other services. */
package com.lanvebex.dssourcing.common.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

public class ConfigurationUtil {

    /** The selects of the mask: none. */
    public static List<Selectable> getSelectablesFromMask_ReuseMask(String mask) {
        return new ArrayList<>();
    }

    /** The JSON object of the text; the caller's name is for the log. */
    public static JsonObject jsonUsingReaderFactory(String json, String caller) {
        try (JsonReader reader = Json.createReader(new StringReader(json))) {
            return reader.readObject();
        }
    }
}
