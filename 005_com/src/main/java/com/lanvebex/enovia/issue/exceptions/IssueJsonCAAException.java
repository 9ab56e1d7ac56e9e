package com.lanvebex.enovia.issue.exceptions;

/**
 * Exception can be thrown when an issue json message does not respect expected CAAInterfaces.
 */
public class IssueJsonCAAException extends Exception {

	/**
	 * Fixed serial version so serialized forms stay compatible across builds.
	 */
	private static final long serialVersionUID = 7608193827472727818L;
	
	public IssueJsonCAAException(String message) {
		super(message);
	}
}
