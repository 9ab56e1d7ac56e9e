package com.lanvebex.enovia.webapps.common.rest.exception;

/**
 * This class models a Parse Exception
 *
 */
public class ParseException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * method ParseException
	 * Create a new ParseException
	 * @param cause the exception whose message is reported
	 */
	public ParseException(Exception cause) {
		// Only the cause's message is kept; the cause is not chained to this exception.
		super("Parse Exception: " + cause.getMessage());

	}

}
