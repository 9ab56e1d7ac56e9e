package com.lanvebex.enovia.e6w.foundation;

/**
 * Derivative specifically for returning user errors. Quick way for identifying messages that are destined to users
 *
 */
public class FoundationUserException extends FoundationException {

	private static final long serialVersionUID = 1L;

	/**
	 * This marks errors whose messages are meant to be shown to users, as opposed to internal
	 * failures.
	 */
	public FoundationUserException(Exception e) {
		super(e);
	}
	
	public FoundationUserException(String message) {
		super(message);
	}
}
