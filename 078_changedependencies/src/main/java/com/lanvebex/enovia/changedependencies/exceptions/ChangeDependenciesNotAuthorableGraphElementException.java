/*
 * Checked exception with a message-only constructor; it keeps no cause and declares no extra
 * fields, so its type identifies it.
 */
package com.lanvebex.enovia.changedependencies.exceptions;

public class ChangeDependenciesNotAuthorableGraphElementException extends Exception {

	private static final long serialVersionUID = 1L;

	public ChangeDependenciesNotAuthorableGraphElementException(String message) {
		super(message);
	}

}
