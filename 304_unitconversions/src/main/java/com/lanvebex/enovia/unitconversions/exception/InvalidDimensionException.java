package com.lanvebex.enovia.unitconversions.exception;

import com.calnera.apps.domain.util.FrameworkException;

/**
 * Exception thrown when an object or result returned does not refer to a dimension.
 * Used internal to this bundle.
 *
 */
@SuppressWarnings("serial")
public class InvalidDimensionException extends FrameworkException {

	/**
	 * Create an empty instance.
	 */
	public InvalidDimensionException() {
		// Checked, so callers must declare or catch it; the REST handlers turn it into an HTTP
		// 400.
		super();
	}

	/**
	 * Create an instance with the given message.
	 * @param msg what the exception means
	 */
	public InvalidDimensionException(final String msg) {
		// The message is returned to the client as the body of the 400 response.
		super(msg);
	}

}
