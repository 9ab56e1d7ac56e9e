package com.lanvebex.enovia.changerequestitf.exceptions;

/**
 * Checked exception with the same three constructor forms as the other change request exceptions.
 */
public class ChangeRequestException extends Exception {

	/**
	 * Constructor with a String message.
	 * @param message
	 */
	public ChangeRequestException(String message) {
		super(message);
	}
	
	/**
	 * Constructor with a cause
	 * @param cause
	 */
	public ChangeRequestException(Exception cause) {
		// Wraps an underlying failure and keeps it reachable through getCause().
		super(cause);
	}

	/**
	 * Constructor with a String message and a cause 
	 * @param message
	 * @param cause
	 */
	public ChangeRequestException(String message, Exception cause) {
		super(message, cause);
	}
}
