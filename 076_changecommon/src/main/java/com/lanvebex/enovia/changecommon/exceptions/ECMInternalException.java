package com.lanvebex.enovia.changecommon.exceptions;

/**
 * Exception used to be thrown (generally in the case of a bug).
 */
public class ECMInternalException extends Exception {
	/** Generated serial ID */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor
	 * @param msg Message of the exception
	 */
	public ECMInternalException(String msg) {
		// Only the message is kept; no cause can be attached through this constructor.
		super(msg);
	}
}
