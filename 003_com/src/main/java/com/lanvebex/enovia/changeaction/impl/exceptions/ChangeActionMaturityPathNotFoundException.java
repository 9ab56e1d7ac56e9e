package com.lanvebex.enovia.changeaction.impl.exceptions;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

/**
 * Class ChangeActionMaturityPathNotFoundException
 * 
 * Exception gérant l'erreur de type "Le Change Action ne peut être promu au statut souhaité"
 */
public class ChangeActionMaturityPathNotFoundException extends ChangeActionException {
	/** The serial version UID */
	private static final long serialVersionUID = 1L;
	/** The Identifier */
	private String _identifier;
	/** The policy value */
	private String _policy;
	/** The from state value*/
	private String _fromState;
	/** The to state value*/
	private String _toState;

	/**
	 * Constructeur de ChangeActionMaturityPathNotFoundException
	 * @param message : message de l'exception
	 * @param identifier : Identifiant
	 * @param policy : policy value
	 * @param fromState : from state value
	 * @param toState : to state value
	 */
	public ChangeActionMaturityPathNotFoundException(String message, String identifier, String policy, String fromState, String toState) {
		// Policy and both states are kept as separate fields so callers can report which
		// transition had no path.
		super(message);
		_identifier = identifier;
		_policy = policy;
		_fromState = fromState;
		_toState = toState;
	}

	/** 
	 * Getter Identifier
	 * @return {@link String}
	 */
	public String getIdentifier() {
		// Null if the caller passed null; nothing here checks it.
		return _identifier;
	}

	/**
	 * Getter Policy
	 * @return {@link String}
	 */
	public String getPolicy() {
		return _policy;
	}
	
	/** 
	 * Getter From State
	 * @return {@link String}
	 */
	public String getFromState() {
		return _fromState;
	}
	
	/** 
	 * Getter To State
	 * @return {@link String}
	 */
	public String getToState() {
		return _toState;
	}
}
