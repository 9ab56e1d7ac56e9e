/* Stand-in for the PLM platform's alternate management helpers: text and JSON checks. */
package com.lanvebex.alternatemanagement.content.util;

import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;

public class AlternateFrameworkUtil {

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotNullAndNotEmpty(String value) {
        return !isNullOrEmpty(value);
    }

    /** The text under the key; null where there is none or it is no text. */
    public static String getJsonStringValueForKey(JsonObject object, String key) {
        JsonValue value = object == null ? null : object.get(key);
        return value instanceof JsonString ? ((JsonString) value).getString() : null;
    }
}
