/*
 * Checked exception that extends Exception directly, so callers must catch or declare it; it can
 * carry a message, a cause, or both.
 */
package com.lanvebex.enovia.changeaction.exceptions;

public class ChangeActionParseException extends Exception {

	private static final long	serialVersionUID	= -6916036313710970887L;

	public ChangeActionParseException(String msg)
	{
		super(msg);
	}

	/**
	 * Passing only a cause makes the message the cause's toString() text, per Throwable.
	 */
	public ChangeActionParseException(Exception e)
	{
		super(e);
	}

	public ChangeActionParseException( String mess, Exception e )
	{
		super(mess, e);
	}

}
