/*
 * Shared keys for the JSON maps the REST handlers return, and the marker used to trim error text.
 */
package com.lanvebex.enovia.cont_quantity.services.constants;

public interface ContQntyConstants {
	
	public static final String STATUS = "status";
	public static final String MESSAGE = "message";
	/**
	 * Trimmed before matching; only the error text after its first occurrence is kept.
	 */
	public static final String MDL_EXCEPTION_PREFIX = "MdlException: ";	
	public static final String POST_SERVICE_KEY = "instanceDetails";
	public static final String GET_SERVICE_KEY = "allInstances";
	public static final String RESULT = "result";


}
