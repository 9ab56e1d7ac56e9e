package com.lanvebex.enovia.changeaction.impl.exceptions;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

/**
 * Class ChangeActionObjectNotFrozenException
 * 
 * Exception gérant l'erreur de type "L'objet n'est pas frozen"
 */
public class ChangeActionObjectNotFrozenException extends ChangeActionException {
	/** The serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur de ChangeActionObjectNotFrozenException
	 * @param message : message de l'exception
	 */
	public ChangeActionObjectNotFrozenException(String message) {
		// Message-only ChangeActionException with no extra fields.
		super(message);
	}
}
