package com.lanvebex.enovia.unitconversions.exception;

/**
 * Exception thrown when an error occurs
 * Used internal to this bundle.
 *
 */
@SuppressWarnings("serial")

public class UnitConversionException extends Exception {

	/**
	 * Create an empty instance.
	 */
	public UnitConversionException() {
		// Plain Exception rather than FrameworkException; the handlers map it to HTTP 500.
		super();
	}

	/**
	 * Create an instance with the given message.
	 * @param msg what the exception means
	 */
	public UnitConversionException(final String msg) {
		// The CSRF check throws only the empty form, so those 500 responses carry no body.
		super(msg);
	}

}
