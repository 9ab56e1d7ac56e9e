package com.lanvebex.enovia.made_from.services.repository;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Envelope serialized into the JSON body of every response. Result holds a map, a list of maps, or
 * nothing, depending on which constructor was used.
 */
public class MadeFromResponse implements Serializable
{

	private static final long serialVersionUID = 7126577318915942578L;
	/**
	 * True or False.
	 */
	public boolean success;
	/**
	 * HTTP status code.
	 */
	public int statusCode;
	/**
	 * Response object.
	 */
	public Object result;

	/**
	 * Only reachable through the public constructors, so success and statusCode are always set
	 * together.
	 */
	private MadeFromResponse() {
		super();
	}

	/**
	 * Constructs a new Response object for statuscode and success
	 * @param statusCode
	 * @param success
	 */
	public MadeFromResponse(int statusCode, boolean success) {
		this();
		this.success = success;
		this.statusCode = statusCode;
	}

	/**
	 * Constructs a new Response object for statuscode ,result and success
	 * @param statusCode
	 * @param result
	 * @param success
	 */
	public MadeFromResponse(int statusCode, Map<String,Object> result, boolean success){
		this(statusCode,success);
		this.result=result;
	}

	/**
	 * Constructs a new Response object for statuscode ,result and success
	 * @param statusCode
	 * @param result
	 * @param success
	 */
	public MadeFromResponse(int statusCode, List<Map<String,Object>> result, boolean success){
		this(statusCode,success);
		this.result=result;
	}
}
