/* Stand-in for the PLM platform's JSON tools of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonArray;
import jakarta.json.JsonNumber;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

public class JsonUtil {

    /** The value as Java objects: an object as a Map, an array as a List, a string, a number, a Boolean or null. */
    public static Object convertJsonValueToObject(JsonValue value) {
        switch (value.getValueType()) {
        case OBJECT:
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonValue> entry : ((JsonObject) value).entrySet()) {
                map.put(entry.getKey(), convertJsonValueToObject(entry.getValue()));
            }
            return map;
        case ARRAY:
            List<Object> list = new ArrayList<>();
            for (JsonValue item : (JsonArray) value) {
                list.add(convertJsonValueToObject(item));
            }
            return list;
        case STRING:
            return ((JsonString) value).getString();
        case NUMBER:
            JsonNumber number = (JsonNumber) value;
            return number.isIntegral() ? (Object) number.longValue() : (Object) number.doubleValue();
        case TRUE:
            return Boolean.TRUE;
        case FALSE:
            return Boolean.FALSE;
        default:
            return null;
        }
    }

    /** The object as a Map of Java objects (see convertJsonValueToObject). */
    @SuppressWarnings("unchecked")
    public static <V> Map<String, V> convertJsonObjectToMap(JsonObject object) {
        return (Map<String, V>) convertJsonValueToObject(object);
    }

    /** The text as a JSON object. */
    public static JsonObject stringToJsonObject(String text) {
        try (jakarta.json.JsonReader reader = jakarta.json.Json.createReader(new java.io.StringReader(text))) {
            return reader.readObject();
        }
    }
}
