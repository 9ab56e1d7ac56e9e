package com.lanvebex.enovia.changerequestitf.exceptions;

/**
 * Checked exception; callers must catch or declare it. The message and cause forms map directly
 * onto those of Exception.
 */
public class ChangeRequestCheckException extends Exception {

	private static final long serialVersionUID = 4425256347183528764L;

	/**
	 * Constructor with a String message.
	 * @param message
	 */
	public ChangeRequestCheckException(String message) {
		// Message only; getCause() stays null.
		super(message);
	}
	
	/**
	 * Constructor with a cause
	 * @param cause
	 */
	public ChangeRequestCheckException(Exception cause) {
		// The cause's toString() becomes this exception's message.
		super(cause);
	}

	/**
	 * Constructor with a String message and a cause 
	 * @param message
	 * @param cause
	 */
	public ChangeRequestCheckException(String message, Exception cause) {
		super(message, cause);
	}
}
