/*
 * Null-safe string extraction from raw maps and JSON objects, plus the same blank-or-"null" check
 * used in `XSpecAdminUtil`. Both `string` overloads return "" instead of null for absent values.
 */
package com.lanvebex.enovia.xapps.xspecs.common.util;

import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.util.Map;
import java.util.Optional;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class XspecUtil {
	private static final XLogger _log = XLoggerFactory.getXLogger(XspecUtil.class);

	public static String string(Map map, String fieldName) {
		StringBuffer sbfr = new StringBuffer();
		// A missing key or null value gives "". A non-String value throws `ClassCastException` at
		// this cast.
		Optional<String> value = Optional.ofNullable((String) map.get(fieldName));
		value.ifPresent(s -> {
			sbfr.append(s);
		});
		return sbfr.toString();
	}

	public static boolean isNullOrEmpty(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str);
    }

	/**
	 * Negation of `isNullOrEmpty`, so " null " with spaces counts as present.
	 */
	public static boolean isNotNullAndNotEmpty(String str) {
		return !isNullOrEmpty(str);
    }

	public static String string(JsonObject jo, String key) {
		// A missing key returns "", while a key holding JSON null returns the text "null".
		if (!jo.containsKey(key))
			return "";
		StringBuffer sbfr = new StringBuffer();
		JsonValue jsonField = jo.get(key);
		String str = "";
		// String values are unquoted, everything else is serialized as JSON
		if (jsonField.getValueType() == JsonValue.ValueType.STRING) {
			str = jo.getString(key);
		} else {
			// Non-string values keep their JSON text, for example the number 5 gives "5" and an
			// object gives its serialized braces.
			str = jsonField.toString();
		}
		Optional<String> value = Optional.ofNullable(str);
		value.ifPresent(s -> {
			sbfr.append(s);
		});
		return sbfr.toString();
	}
}
