package com.lanvebex.enovia.issue.exceptions;

/**
 * Exception can be thrown when an issue with the given ID cannot be found.
 */
public class IssueIdDoesNotExistException extends Exception {

	/**
	 * Constant serial version so serialized instances of this exception stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	public IssueIdDoesNotExistException(String message) {
		super(message);
	}
}
