/*
 * Response holder with a status code and a list payload, serialized to JSON for bulk endpoints;
 * callers must supply the status.
 */
package com.lanvebex.enovia.formulated_products.services.repository;

import java.util.List;

public class FPBulkResponse {

	public int statusCode;
	public List<?> result;

	private FPBulkResponse() {

	}

	public FPBulkResponse(int statusCode) {
		this();
		this.statusCode = statusCode;
	}

	public FPBulkResponse(int statusCode, List<?> result) {
		this(statusCode);
		this.result = result;
	}

}
