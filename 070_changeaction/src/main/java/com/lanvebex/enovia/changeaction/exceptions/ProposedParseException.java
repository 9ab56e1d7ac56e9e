/*
 * Checked exception that extends Exception directly, not ChangeActionException, so handlers
 * written only for ChangeActionException do not catch it.
 */
package com.lanvebex.enovia.changeaction.exceptions;

public class ProposedParseException extends Exception {

	private static final long	serialVersionUID	= -6916036313710970887L;

	public ProposedParseException(String msg)
	{
		super(msg);
	}

	/**
	 * The cause's toString() text becomes the message when no message is given.
	 */
	public ProposedParseException(Exception e)
	{
		super(e);
	}

	public ProposedParseException( String mess, Exception e )
	{
		super(mess, e);
	}

}
