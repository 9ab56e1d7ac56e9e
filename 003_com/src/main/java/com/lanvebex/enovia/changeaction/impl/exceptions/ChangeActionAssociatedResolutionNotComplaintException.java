package com.lanvebex.enovia.changeaction.impl.exceptions;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

/**
 * Class ChangeActionAssociatedResolutionNotComplaintException
 * 
 * Exception gérant les erreurs de type "Résolution associée non compatible"
 */
public class ChangeActionAssociatedResolutionNotComplaintException extends ChangeActionException {
	/** The serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur de ChangeActionAssociatedResolutionNotComplaintException
	 * @param message : message de l'exception
	 */
	public ChangeActionAssociatedResolutionNotComplaintException(String message) {
		// Carries only the message; no cause is chained.
		super(message);
	}
}
