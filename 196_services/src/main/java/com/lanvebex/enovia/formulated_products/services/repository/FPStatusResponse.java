/*
 * Response holder with a status code and a list of string-to-string maps, wrapped by
 * ResponseRepository.buildStatusResponse and serialized to JSON.
 */
package com.lanvebex.enovia.formulated_products.services.repository;

import java.util.ArrayList;
import java.util.Map;

public class FPStatusResponse {
	public int statusCode;
	public ArrayList<Map<String, String>> result;

	private FPStatusResponse() {

	}

	public FPStatusResponse(int statusCode) {
		this();
		this.statusCode = statusCode;
	}

	public FPStatusResponse(int statusCode, ArrayList<Map<String, String>> result) {
		this(statusCode);
		this.result = result;
	}

}
