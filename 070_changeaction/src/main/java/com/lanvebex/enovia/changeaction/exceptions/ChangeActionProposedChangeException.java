/*
 * Exception type under ChangeActionException that can be built from a message, a wrapped cause, or
 * both together.
 */
package com.lanvebex.enovia.changeaction.exceptions;

public class ChangeActionProposedChangeException extends ChangeActionException {

	private static final long	serialVersionUID	= 1L;

	/**
	 * Without a message argument, getMessage() returns the wrapped exception's toString() text.
	 */
	public ChangeActionProposedChangeException(Exception e)
	{
		super(e);
	}

	public ChangeActionProposedChangeException(String mess, Exception e)
	{
		super(mess, e);
	}

	public ChangeActionProposedChangeException(String mess)
	{
		super(mess);
	}
}
