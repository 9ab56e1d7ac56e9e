/*
 * Marks errors meant for the user: it defaults to status 400 by overriding getDefaultStatucCode,
 * which the superclass constructors call, and can carry an internal error text kept apart from the
 * user message.
 */
package com.lanvebex.enovia.e6wv3.foundation;

public class FoundationUserException extends FoundationException {

	private static final long serialVersionUID = 1L;

	private static final int _defaultStatusCode = 400;
	
	protected String internalError;

	public FoundationUserException(String message) {
		super(message);
	}

	public FoundationUserException(int statusCode, String message) {
		super(statusCode, message);
	}

	public FoundationUserException(String message, String internalError) {
		super(message);
		this.internalError = internalError;
	}

	public String getInternalError(){
		return internalError;
	}
	
	public void setInternalError(String ie) {
		internalError = ie;
	}
	
	public int getDefaultStatucCode() {
		return _defaultStatusCode;
	}	
}
