package com.lanvebex.enovia.changerequestitf.exceptions;

/**
 * Checked exception for an impact analysis identifier that does not resolve to an object.
 */
public class ImpactAnalysisIdDoesNotExistException extends Exception {

	private static final long serialVersionUID = 4425256347183528764L;

	/**
	 * Constructor with a String message.
	 * @param message
	 */
	public ImpactAnalysisIdDoesNotExistException(String message) {
		super(message);
	}
	
	/**
	 * Constructor with a cause
	 * @param cause
	 */
	public ImpactAnalysisIdDoesNotExistException(Exception cause) {
		// The wrapped cause supplies the message through its toString().
		super(cause);
	}

	/**
	 * Constructor with a String message and a cause 
	 * @param message
	 * @param cause
	 */
	public ImpactAnalysisIdDoesNotExistException(String message, Exception cause) {
		// Keeps the caller's message and also chains the underlying failure.
		super(message, cause);
	}
}
