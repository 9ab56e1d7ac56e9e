/*
 * Response holder with a status code and a payload of any type, used for single-result and
 * exception-based replies.
 */
package com.lanvebex.enovia.formulated_products.services.repository;

public class FPSingleResponse {

	public int statusCode;
	public Object result;

	private FPSingleResponse() {

	}

	public FPSingleResponse(int statusCode) {
		this();
		this.statusCode = statusCode;
	}

	public FPSingleResponse(int statusCode, Object result) {
		this(statusCode);
		this.result = result;
	}


}
