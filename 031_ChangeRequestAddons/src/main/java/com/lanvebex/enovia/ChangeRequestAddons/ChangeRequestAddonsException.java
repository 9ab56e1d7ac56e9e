/*
 * Defines this add-on's exception type as a MatrixException subclass whose constructors pass a
 * message or a cause on to the superclass.
 */
package com.lanvebex.enovia.ChangeRequestAddons;

import matrix.util.MatrixException;

/**
 * ChangeRequestAddonsException class extends MatrixException class.
 *
 */
public class ChangeRequestAddonsException extends MatrixException {

	private static final long serialVersionUID = -2530297168427216194L;

	public ChangeRequestAddonsException() {

	}

	/**
	 * When a caller passes an Exception, Java picks this overload over the Throwable one, and both
	 * hand the cause to the superclass.
	 */
	public ChangeRequestAddonsException(Exception e) {
		super(e);

	}

	public ChangeRequestAddonsException(String s) {
		super(s);

	}

	public ChangeRequestAddonsException(Throwable err) {
		super(err);

	}

}
