package com.lanvebex.enovia.changeaction.impl.exceptions;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;

/**
* Class ChangeActionAutomationProcessException
* 
* Exception gérant les erreurs de type "Automation Process en erreur"
*
*/
public class ChangeActionAutomationProcessException extends ChangeActionException {
	/** The serial version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Constructeur de ChangeActionAutomationProcessException
	 * @param message : message de l'exception
	 */
	public ChangeActionAutomationProcessException(String message) {
		// Only the message is kept; the automation process failure is not chained as a cause.
		super(message);
	}
}
