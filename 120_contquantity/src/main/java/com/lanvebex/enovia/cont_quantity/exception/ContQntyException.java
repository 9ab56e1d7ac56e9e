/*
 * Checked exception with an optional message, so callers must catch or declare it.
 */
package com.lanvebex.enovia.cont_quantity.exception;

public class ContQntyException extends Exception {

	private static final long serialVersionUID = -6783712430972337035L;

	public ContQntyException() {
		super();
	}

	public ContQntyException(String message) {
		super(message);
	}

}
