/*
 * Checked exception that carries only a caller-supplied message and no cause, so callers must
 * declare or catch it.
 */
package com.lanvebex.enovia.changedependencies.exceptions;

public class ChangeDependenciesAccessPrivilegesNotGrantedException extends Exception {

	private static final long serialVersionUID = 1L;

	public ChangeDependenciesAccessPrivilegesNotGrantedException(String message) {
		super(message);
	}

}
