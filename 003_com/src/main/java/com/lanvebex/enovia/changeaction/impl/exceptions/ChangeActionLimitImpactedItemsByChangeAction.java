package com.lanvebex.enovia.changeaction.impl.exceptions;

/**
 * Class ChangeActionLimitImpactedItemsByChangeAction
 * 
 * Exception gérant les erreurs de type "Nombre max d'objets affectés dépassé"
 */
public class ChangeActionLimitImpactedItemsByChangeAction extends Exception {
	/** The serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur de ChangeActionLimitImpactedItemsByChangeAction
	 * @param message : message de l'exception
	 */
	public ChangeActionLimitImpactedItemsByChangeAction(String message) {
		// Extends Exception directly, so a catch of ChangeActionException misses it.
		super(message);
	}
}
