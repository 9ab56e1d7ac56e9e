package com.lanvebex.enovia.periodicreview.componentframework;

/**
 * An exception occurred during the component lifecycle,
 * component initialization for example.
 */
public class ComponentException extends Exception {

	/**
	 * Identifier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Default constructor.
	 */
	public ComponentException() {
	}

	/**
	 * Constructor with message and cause.
	 *
	 * @param message Message for the exception
	 * @param cause Cause for the exception
	 */
	public ComponentException(String message, Throwable cause) {
		// Wraps the cause while keeping a custom message.
		super(message, cause);
	}

	/**
	 * Constructor with message.
	 *
	 * @param message Message for the exception
	 */
	public ComponentException(String message) {
		super(message);
	}

	/**
	 * Constructor with cause.
	 *
	 * @param cause Cause for the exception
	 */
	public ComponentException(Throwable cause) {
		// Used to wrap reflection and lookup failures; the message is taken from the cause.
		super(cause);
	}
}
