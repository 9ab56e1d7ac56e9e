/*
 * Exception type under ChangeActionException whose only constructor takes a message, so it never
 * carries a chained cause.
 */
package com.lanvebex.enovia.changeaction.exceptions;

public class ChangeActionProposedAlreadyAutomatizedException extends ChangeActionException {

	private static final long serialVersionUID = -1876225913069473446L;

	public ChangeActionProposedAlreadyAutomatizedException(String msg )
	{
		super(msg);
	}

}
