package com.lanvebex.enovia.xapps.openapi.implementations;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP status codes an OpenAPI response may declare, with the description written for each.
 * A code that is not in the map is not a valid response status code.
 */
public class ENOXOpenAPIStatusCode {

	/**
	 * Read-only view: a put or remove through this field throws UnsupportedOperationException, so
	 * the codes are fixed at class load.
	 */
	public static final Map<Integer, String> map_status_code;

	static {
		Map<Integer, String> codes = new HashMap<Integer, String>();
		codes.put(200, "OK");
		codes.put(201, "Created");
		codes.put(202, "Accepted");
		codes.put(204, "No Content");
		codes.put(206, "Partial Content");
		codes.put(207, "Multi-Status");
		codes.put(301, "Moved Permanently");
		codes.put(302, "Found");
		codes.put(304, "Not Modified");
		codes.put(400, "Bad Request");
		codes.put(401, "Unauthorized");
		codes.put(403, "Forbidden");
		codes.put(404, "Not Found");
		codes.put(405, "Method Not Allowed");
		codes.put(406, "Not Acceptable");
		codes.put(409, "Conflict");
		codes.put(412, "Precondition Failed");
		codes.put(415, "Unsupported Media Type");
		codes.put(422, "Unprocessable Entity");
		codes.put(500, "Internal Server Error");
		codes.put(501, "Not Implemented");
		codes.put(503, "Service Unavailable");
		// Only the unmodifiable wrapper is published; the HashMap itself never leaves the static
		// block.
		map_status_code = Collections.unmodifiableMap(codes);
	}

	/**
	 * Only the static map is used, so no instance is ever made.
	 */
	private ENOXOpenAPIStatusCode() {
	}
}
