package com.lanvebex.enovia.xapps.exception;

/**
 * This class is the superclass of all procedure specific exceptions.
 * 
 */
public class ENOXProcedureException extends ENOXException {

	private static final long serialVersionUID = 1L;

	/**
	 * Constructor with the error status code and message arguments
	 * @param  <b>errorStatus</b> error status code
	 * @param  <b>message</b> message of this Exception
	 */
	public ENOXProcedureException(int errorStatus, String message) {
		// Through this path the recorded class and method are this constructor's frame, not the
		// code that threw.
		super(errorStatus, message);
	}

}
