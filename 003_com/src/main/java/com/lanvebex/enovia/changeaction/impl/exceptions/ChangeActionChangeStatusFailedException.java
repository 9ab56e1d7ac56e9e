package com.lanvebex.enovia.changeaction.impl.exceptions;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

/**
 * Class ChangeActionChangeStatusFailedException
 * 
 * Exception gérant l'erreur de type "Changement de statut en échec"
 */
public class ChangeActionChangeStatusFailedException extends ChangeActionException {
	/**The serial version UID */
	private static final long serialVersionUID = 1L;
	/**Identifier */
	private String _identifier;
	/**Additional error */
	private String _additionalError;
	
	/**
	 * Constructeur de ChangeActionChangeStatusFailedException
	 * @param message : message de l'exception
	 * @param identifier : identifier
	 * @param additionalError : additionnal error
	 */
	public ChangeActionChangeStatusFailedException(String message, String identifier, String additionalError) {
		// The identifier and additional error are kept apart from the message so callers can read
		// them without parsing it.
		super(message);
		_identifier = identifier;
		_additionalError = additionalError;
	}
	
	/**
	 * Constructeur de ChangeActionChangeStatusFailedException
	 * @param message : message de l'exception
	 * @param cause : cause de l'exception
	 */
	public ChangeActionChangeStatusFailedException(String message, Exception cause) {
		// With this constructor, getIdentifier and getAdditionalError both return null.
		super(message, cause);
	}

	/**
	 * Get identifier	
	 * @return {@link String}
	 */
	public String getIdentifier() {
		return _identifier;
	}

	/**
	 * Get Additionnal Error
	 * @return {@link String}
	 */
	public String getAdditionalError() {
		return _additionalError;
	}
}
