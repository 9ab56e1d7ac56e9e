/*
 * Thin checked exception over MatrixException whose four constructors only pass their argument to
 * the superclass.
 */
package com.lanvebex.enovia.ecmprocesssteps;

import matrix.util.MatrixException;

/**
 * 
 * The ECMProcessStepsException is an exception class in ECMProcessSteps package
 *
 */
public class ECMProcessStepsException extends MatrixException {

	private static final long serialVersionUID = -2530297168427216194L;

	public ECMProcessStepsException() {
		super();
	}

	/**
	 * An Exception argument binds here rather than to the Throwable overload.
	 */
	public ECMProcessStepsException(Exception ex) {
		super(ex);
	}

	public ECMProcessStepsException(String str) {
		super(str);
	}

	public ECMProcessStepsException(Throwable e) {
		super(e);
	}
}
