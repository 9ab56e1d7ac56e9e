package com.lanvebex.enovia.changeaction.impl.exceptions;

/**
 * Class ChangeActionCheckException
 * 
 * Exception gérant les erreurs de type "Check"
 *
 */
public class ChangeActionCheckException extends Exception {
	/** The serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur de ChangeActionCheckException
	 * @param message : message de l'exception
	 */
	public ChangeActionCheckException(String message) {
		// Extends Exception directly, outside the ChangeActionException hierarchy, so callers must
		// catch it on its own.
		super(message);
	}
}
