package com.lanvebex.enovia.changeaction.impl.exceptions;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

public class ChangeActionObjectDoesNotExistException extends ChangeActionException {
	/**The serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur de ChangeActionObjectDoesNotExistException
	 * @param message : message de l'exception
	 */
	public ChangeActionObjectDoesNotExistException(String message) {
		// Message-only ChangeActionException with no extra fields.
		super(message);
	}
}
