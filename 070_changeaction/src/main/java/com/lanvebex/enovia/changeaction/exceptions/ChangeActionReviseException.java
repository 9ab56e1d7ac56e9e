/*
 * Exception type under ChangeActionException that can carry a message, a cause, or both. Handlers
 * catching ChangeActionException also catch this one.
 */
package com.lanvebex.enovia.changeaction.exceptions;

public class ChangeActionReviseException extends ChangeActionException {

	private static final long	serialVersionUID	= -6916036323710970887L;

	public ChangeActionReviseException(String msg)
	{
		super(msg);
	}

	public ChangeActionReviseException(Exception e)
	{
		super(e);
	}

	public ChangeActionReviseException( String mess, Exception e )
	{
		super(mess, e);
	}

}
