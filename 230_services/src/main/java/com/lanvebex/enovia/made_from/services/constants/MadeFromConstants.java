/*
 * Holds the JSON key names and the exception-message prefix that the made-from REST responses
 * share.
 */
package com.lanvebex.enovia.made_from.services.constants;

public interface MadeFromConstants {

	public static final String STATUS = "status";
	public static final String MESSAGE = "message";
	public static final String MDL_EXCEPTION_PREFIX = "MdlException: ";
    public static final String MBMF_CONNECTIONS = "MadeFromConnections";

}
