package com.lanvebex.enovia.changeaction.impl.exceptions;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

/**
 * Class ChangeActionLicensingException
 * 
 * Exception gérant les erreurs de type "Licensing"
 *
 */
public class ChangeActionLicensingException extends ChangeActionException {
	/**The serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Construceur de ChangeActionLicensingException
	 * @param message : message de l'exception
	 */
	public ChangeActionLicensingException(String message) {
		// Message-only form, so getCause returns null.
		super(message);
	}
	
	/**
	 * Construceur de ChangeActionLicensingException
	 * @param message : message de l'exception
	 * @param cause : cause de l'exception
	 */
	public ChangeActionLicensingException(String message, Exception cause) {
		// Keeps the underlying failure as the cause for callers that need it.
		super(message, cause);
	}
}
