package com.lanvebex.enovia.issue.exceptions;

/**
 * Exception can be thrown when a check fails.
 */
public class IssueCheckException extends Exception {

	/**
	 * Constant serial version so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	
	public IssueCheckException(String message) {
		super(message);
	}
}
