package com.lanvebex.enovia.changeaction.impl.exceptions;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

/**
 * Message-only ChangeActionException with no extra fields.
 */
public class ChangeActionMirrorObjectNotAssociatedException extends ChangeActionException {
	/**The serial version UID */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructeur de ChangeActionMirrorObjectNotAssociatedException
	 * @param message : message de l'exception
	 */
	public ChangeActionMirrorObjectNotAssociatedException(String message) {
		super(message);
	}
}
