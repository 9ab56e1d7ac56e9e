package com.lanvebex.enovia.bps.structure_browser.util;

import com.calnera.apps.domain.util.MapList;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public interface ENXSBJsonProvider {

	/**
	 * Function use to build a JsonObject from a Map. We convert all value to String
	 * 
	 * @param i_MapValue - value to convert
	 * @return - Return a JsonObject
	 * @throws Exception - throw if there is an error during the convertion
	 */
	default JsonObject getJsonFromMap(Map<?, ?> i_MapValue) throws Exception {
		JsonObjectBuilder joBuilder = Json.createObjectBuilder();
		for (Iterator i = i_MapValue.keySet().iterator(); i.hasNext();) {
			// Keys must be Strings; any other key type throws ClassCastException here.
			final String strKey = (String) i.next();

			final Object value = i_MapValue.get(strKey);
			if (value instanceof String) {
				joBuilder.add(strKey, (String) value);
			} else if (value instanceof java.util.Date) {
			} else if (value instanceof java.util.List) {
				// Nested lists go through getJsonFromList, which accepts only String and Map
				// elements and throws for anything else.
				joBuilder.add(strKey, getJsonFromList((java.util.List<?>) value));
			} else if (value instanceof Map<?, ?>) {
				// Nested maps use the converting variant, so numbers in a child map become strings
				// even here.
				joBuilder.add(strKey, getJsonFromMap((Map<?, ?>) value));
			} else if (value instanceof MapList) {
				// A MapList is also a List, so the List branch above always catches it first and
				// this branch never runs.
				joBuilder.add(strKey, this.getJsonFromMapList((MapList) value));
			} else if (value instanceof Integer) {
				// Integers and Doubles are stored as JSON strings, so 5 is written as "5", not 5.
				joBuilder.add(strKey, ((Integer) value).toString());
			} else if (value instanceof Double) {
				joBuilder.add(strKey, ((Double) value).toString());
			} else {
				// A null value reaches this branch and fails with a NullPointerException on
				// getClass() rather than with this message.
				throw new Exception("Unsupported type " + value.getClass().getName());
			}
		}
		return joBuilder.build();
	}

	/**
	 * Function use to build a JsonObject from a Map. We do not convert the value
	 * except for recursion
	 * 
	 * @param i_MapValue - value to convert
	 * @return - Return a JsonObject
	 * @throws Exception - throw if there is an error during the conversion
	 */
	default JsonObject getJsonFromMapNoConversion(Map<?, ?> i_MapValue) throws Exception {
		final JsonObjectBuilder joBuilder = Json.createObjectBuilder();
		for (Iterator<?> i = i_MapValue.keySet().iterator(); i.hasNext();) {
			final String strKey = (String) i.next();
			final Object value = i_MapValue.get(strKey);
			if (value instanceof String) {
				joBuilder.add(strKey, (String) value);
			} else if (value instanceof java.util.Date) {
			} else if (value instanceof java.util.List) {
				joBuilder.add(strKey, getJsonFromList((java.util.List<?>) value));
			} else if (value instanceof Map<?, ?>) {
				// A nested map keeps native types too.
				joBuilder.add(strKey, getJsonFromMapNoConversion((Map<?, ?>) value));
			} else if (value instanceof MapList) {
				joBuilder.add(strKey, this.getJsonFromMapList((MapList) value));
			} else if (value instanceof Integer) {
				// Numbers keep their JSON number type here, so 5 stays 5 and 2.5 stays 2.5;
				// Booleans are accepted too.
				joBuilder.add(strKey, (Integer) value);
			} else if (value instanceof Double) {
				joBuilder.add(strKey, (Double) value);
			} else if (value instanceof Boolean) {
				joBuilder.add(strKey, (Boolean) value);
			} else {
				throw new Exception("Unsupported type " + value.getClass().getName());
			}
		}
		return joBuilder.build();
	}

	/**
	 * Use this function to convert a MapList to a JsonArray
	 * 
	 * @param i_MapList - MapList to convert
	 * @return - return a JsonArray
	 * @throws Exception - throw if there is an error during the conversion
	 */
	default JsonArray getJsonFromMapList(MapList i_MapList) throws Exception {
		final JsonArrayBuilder jab = Json.createArrayBuilder();
		for (Iterator i = i_MapList.iterator(); i.hasNext();) {
			// Every element must be a Map; any other element throws ClassCastException.
			final Map<?, ?> values = (Map<?, ?>) i.next();
			jab.add(getJsonFromMap(values));
		}
		return jab.build();
	}

	/**
	 * Use this function to convert a list to a JsonArray. IF it's a list of String
	 * or a list of Map<String,String> conversion
	 * 
	 * @param i_JSONArray - List to convert
	 * @return - return a JsonArray
	 * @throws Exception - throw if there is an error during the conversion
	 */
	default JsonArray getJsonFromList(java.util.List<?> i_JSONArray) throws Exception {
		final JsonArrayBuilder jab = Json.createArrayBuilder();
		for (final Object a : i_JSONArray) {
			if (a instanceof java.lang.String) {
				jab.add((String) a);
			} else if (a instanceof Map<?, ?>) {
				jab.add(getJsonFromMap((Map<?, ?>) a));
			} else {
				// A null element fails here with a NullPointerException on getClass().
				throw new Exception("Unsupported type " + a.getClass().getName());
			}
		}
		return jab.build();
	}

}
