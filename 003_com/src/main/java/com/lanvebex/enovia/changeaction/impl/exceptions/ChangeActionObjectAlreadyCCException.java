package com.lanvebex.enovia.changeaction.impl.exceptions;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

public class ChangeActionObjectAlreadyCCException extends ChangeActionException {
	/** The serial version UID */
	private static final long serialVersionUID = 1L;
	/** The attribute value */
	private String _attributeValue;
	/** The identifier */
	private String _identifier;
	
	/**
	 * Constructeur de ChangeActionObjectAlreadyCCException
	 * @param message : message de l'exception
	 * @param attributeValue : valeur d'attribut
	 * @param identifier : Identifiant
	 */
	public ChangeActionObjectAlreadyCCException(String message, String attributeValue, String identifier) {
		// Attribute value and identifier are kept apart from the message for callers to read
		// directly.
		super(message);
		_attributeValue = attributeValue;
		_identifier = identifier;
	}

	/** 
	 * Getter Attribute Value
	 * @return {@link String}
	 */
	public String getAttributeValue() {
		return _attributeValue;
	}
	
	/**
	 * Getter Identifier
	 * @return {@link String}
	 */
	public String getIdentifier() {
		return _identifier;
	}
}
