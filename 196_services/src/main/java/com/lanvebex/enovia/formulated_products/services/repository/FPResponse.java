/*
 * Response holder with a status code, a success flag and a map payload that ResponseRepository
 * serializes to JSON; success is true for map replies and false for keyed error replies.
 */
package com.lanvebex.enovia.formulated_products.services.repository;

import java.io.Serializable;
import java.util.Map;

public class FPResponse implements Serializable
{
    public boolean success;
	public int statusCode;
	public Map<String, Object> result;
	private static final long serialVersionUID = 8349126016617643225L;


    private FPResponse()
	{

	}

	public FPResponse(int statusCode, boolean success) {
		this();
		this.success=success;
		this.statusCode = statusCode;
	}

	public FPResponse(int statusCode, Map<String, Object> result, boolean success) {
		this(statusCode, success);
		this.result = result;
	}

}
