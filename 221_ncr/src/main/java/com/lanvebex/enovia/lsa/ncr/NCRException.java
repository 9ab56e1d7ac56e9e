package com.lanvebex.enovia.lsa.ncr;

import com.lanvebex.enovia.lsa.ticket.TicketException;

/**
 * The NCRException Class is the exception thrown by NCR operations.
 */
public class NCRException extends TicketException
{
	/**
	 * Kept fixed so serialized instances stay compatible while the field set is unchanged.
	 */
	private static final long serialVersionUID	= 1;

	public NCRException() { super(); }

	public NCRException(Exception e) { super(e); }

	public NCRException(String message) { super(message); }

	public NCRException(Throwable cause) { super(cause); }
}
