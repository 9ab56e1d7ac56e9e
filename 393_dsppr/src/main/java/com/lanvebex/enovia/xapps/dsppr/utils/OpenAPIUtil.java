package com.lanvebex.enovia.xapps.dsppr.utils;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.Json;
import jakarta.json.JsonObject;

public class OpenAPIUtil {

	static final private String _separator = "/";
	static final private String _openapi = "openapi";
	
	/**
	 * Never throws and never returns null. Any failure, including a missing resource, is printed,
	 * and an empty builder comes back instead.
	 */
	public ENOXJsonObjectBuilder getOpenAPIContent(String corpus, String... path) {
		ENOXJsonObjectBuilder output = new ENOXJsonObjectBuilder();

		try {// Get the agnostic OPENAPI file

			String OPENAPIPath = getOpenAPIFilePath(corpus, path);
			JsonObject controlRootObject = Json.createReader(getClass().getClassLoader().getResourceAsStream(OPENAPIPath)).readObject();	
			output = new ENOXJsonObjectBuilder(controlRootObject); 

		} catch (Exception error) {
			System.out.println("getOpenAPIContent::: Failed to process "+corpus+" OPENAPI file path: "+path);
			error.printStackTrace();
		}

		return output;
	}

	public static String getOpenAPIFilePath(String corpus, String... path) {

		// With corpus "dsppr" and path ("a", "b.json"), this yields "dsppr", separator, "openapi",
		// then a separator before each element.
		String result = corpus + _separator + _openapi;

		for (String x : path) {
			result = result + _separator + x;
		}

		return result;
	}
}
