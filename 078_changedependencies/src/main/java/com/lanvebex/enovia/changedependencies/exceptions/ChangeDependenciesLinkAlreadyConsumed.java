/*
 * Checked exception carrying only a message; callers branch on its type to handle it.
 */
package com.lanvebex.enovia.changedependencies.exceptions;

public class ChangeDependenciesLinkAlreadyConsumed extends Exception {

	private static final long serialVersionUID = 1L;

	public ChangeDependenciesLinkAlreadyConsumed(String message) {
		super(message);
	}

}
