package com.lanvebex.enovia.issue.exceptions;

/**
 * Exception can be thrown when the limit of Issue members is reached.
 */
public class IssueMembersLimitException extends Exception {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructor.
	 * @param role which role is concerned by the limit reached
	 */
	public IssueMembersLimitException(String role) {
		super(role);
	}

}
