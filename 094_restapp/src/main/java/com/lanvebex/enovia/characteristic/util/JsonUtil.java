package com.lanvebex.enovia.characteristic.util;

import java.io.StringReader;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

/**
 * Reads request bodies as JSON.
 */
public class JsonUtil {

	/**
	 * The JSON object the text holds; text that is not one throws a JsonException.
	 */
	public static JsonObject toJsonObject(String text) {
		// try-with-resources closes the reader even when parsing throws. A null text throws
		// NullPointerException before any parsing.
		try (JsonReader reader = Json.createReader(new StringReader(text))) {
			return reader.readObject();
		}
	}

	/**
	 * The JSON array the text holds; text that is not one throws a JsonException.
	 */
	public static JsonArray toJsonArray(String text) {
		// Text holding an object rather than an array throws as well; the reader is closed either
		// way.
		try (JsonReader reader = Json.createReader(new StringReader(text))) {
			return reader.readArray();
		}
	}
}
