/*
 * Checked exception the component framework uses to report lookup, configuration and instantiation
 * failures, with an optional message and cause.
 */
package com.lanvebex.enovia.lsa.componentframework;

public class ComponentException extends Exception {
	private static final long serialVersionUID = 1L;

	public ComponentException() {
		super();
	}

	public ComponentException(String s, Throwable e) {
		super(s, e);
	}

	public ComponentException(String s) {
		super(s);
	}

	public ComponentException(Throwable e) {
		super(e);
	}
}
