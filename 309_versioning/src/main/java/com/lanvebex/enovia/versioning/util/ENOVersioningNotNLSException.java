package com.lanvebex.enovia.versioning.util;

/**
 * Exception thrown if the input message is not an issue with the ResponseComponent Id to replace
 * This exception is expected to inherit the input message by no changing it
 *
 */
public class ENOVersioningNotNLSException extends ENOVersioningException {

	private static final long serialVersionUID = 7360282497037450462L;

	public ENOVersioningNotNLSException (String message, Exception e) {
	   // The message is kept exactly as given, with no translation, and the cause stays attached.
	   super(message, e);
	}
}
