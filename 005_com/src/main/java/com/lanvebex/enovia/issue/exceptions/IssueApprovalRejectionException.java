package com.lanvebex.enovia.issue.exceptions;

/**
 * Exception thrown when the rejection is impossible.
 */
public class IssueApprovalRejectionException extends Exception {

	/**
	 * Kept at 1L so serialized instances stay compatible while the fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	public IssueApprovalRejectionException(String message) {
		super(message);
	}
}
