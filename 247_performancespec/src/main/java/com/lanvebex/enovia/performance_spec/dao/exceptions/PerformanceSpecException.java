package com.lanvebex.enovia.performance_spec.dao.exceptions;

/**
 * A checked exception for performance spec operations. It offers the four standard constructors:
 * none, message, cause, and message with cause.
 */
public class PerformanceSpecException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Instantiates a new Performance spec exception.
	 */
	public PerformanceSpecException() {
		super();
	}

	/**
	 * Instantiates a new Performance spec exception.
	 *
	 * @param	e	the exception message
	 */
	public PerformanceSpecException(String e) {
		super(e);
	}

	/**
	 * Instantiates a new Performance spec exception.
	 *
	 * @param	e	the cause
	 */
	public PerformanceSpecException(Throwable e) {
		super(e);
	}

	/**
	 * Instantiates a new Performance spec exception.
	 *
	 * @param	message	the exception message
	 * @param 	e		the cause
	 */
	public PerformanceSpecException(String message, Throwable e) {
		super(message, e);
	}
}
