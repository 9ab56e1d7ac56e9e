package com.lanvebex.enovia.changeaction.impl.exceptions;

/**
 * Class ChangeActionApprovalRejectionException
 * 
 * Exception gérant les erreurs de type "Approbation rejetée"
 *
 */
public class ChangeActionApprovalRejectionException extends Exception {
	/**The serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur de ChangeActionApprovalRejectionException
	 * @param message : message de l'exception
	 */
	public ChangeActionApprovalRejectionException(String message) {
		// Extends Exception directly, not ChangeActionException, so a catch of
		// ChangeActionException does not catch it.
		super(message);
	}
}
