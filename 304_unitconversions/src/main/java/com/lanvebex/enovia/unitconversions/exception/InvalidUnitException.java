package com.lanvebex.enovia.unitconversions.exception;

import com.calnera.apps.domain.util.FrameworkException;

/**
 * Exception thrown when an object or result returned does not refer to a unit.
 * Used internal to this bundle.
 *
 */
@SuppressWarnings("serial")
public class InvalidUnitException extends FrameworkException {

	/**
	 * Create an empty instance.
	 */
	public InvalidUnitException() {
		// Checked, so the conversion handler has to catch it and turn it into an HTTP 400.
		super();
	}

	/**
	 * Create an instance with the given message.
	 * @param msg what the exception means
	 */
	public InvalidUnitException(final String msg) {
		// The message becomes the body of the 400 response from the conversion endpoint.
		super(msg);
	}

}
