/*
 * Static helpers for the connector classes: one pretty-prints a JSON object for log output, and
 * one appends a query parameter to a URL. The pretty-print writer factory is built on first use
 * and then reused.
 */
package com.lanvebex.enovia.risk.connector;

import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;
import com.lanvebex.platform.restServices.RestService;

import jakarta.json.Json;
import jakarta.json.JsonBuilderFactory;
import jakarta.json.JsonObject;
import jakarta.json.JsonWriter;
import jakarta.json.JsonWriterFactory;
import jakarta.json.stream.JsonGenerator;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class WebServiceSupport extends RestService implements RiskManagementConstants {

	private static final XLogger LOGGER = XLoggerFactory.getXLogger ("RiskService");

	private static final JsonBuilderFactory JSON_BUILDER_FACTORY = Json.createBuilderFactory(null);

	/**
	 * Set by the first call to getPrettyJsonWriterFactory and reused by later calls.
	 */
	private static JsonWriterFactory FACTORY_INSTANCE;
	
	/**
	 * Handles Pretty Printing for JSON
	 * 
	 * @return
	 */
	private static JsonWriterFactory getPrettyJsonWriterFactory() {
		if (null == FACTORY_INSTANCE) {
			Map<String, Boolean> config = new HashMap<>(1);
			// PRETTY_PRINTING is the only config entry, so the output is indented over several
			// lines.
			config.put(JsonGenerator.PRETTY_PRINTING, true);
			FACTORY_INSTANCE = Json.createWriterFactory(config);
		}
		return FACTORY_INSTANCE;
	}
	/**
	 * Handles Pretty Printing for JSON
	 * 
	 * @param jobj
	 * @return
	 */
	public static String formatJSON(JsonObject jobj) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		JsonWriter jsonWriter = getPrettyJsonWriterFactory().createWriter(baos, Charset.forName("UTF-8"));
		jsonWriter.write(jobj);
		// Closing the writer flushes it, so baos holds the whole document before it is read.
		jsonWriter.close();
			
		// The result starts with "JSON:" and a newline, followed by the indented text.
		return String.format("JSON:\n%s", baos.toString());
	}
	
	/**
	 * Appends a query parameter to the URL
	 * 
	 * @param url
	 * @param key
	 * @param value
	 * @return
	 */
	protected  static String appendUrlParam (String url, String key, String value) {
		
		//
		// (1) Prepare the URL
		//
		String serviceUrl = url;
		// A null value returns the URL unchanged; key and value are appended without URL encoding.
		if (value != null) {
			// The first parameter gets '?', later ones get '&'; for example, a?x=1 with key y and
			// value 2 gives a?x=1&y=2.
			if (url.indexOf("?") == -1) {
				serviceUrl += "?"+key+"=" + value;
			} else {
				serviceUrl += "&"+key+"=" + value;
			}
		}
		return serviceUrl;
	}

}
