package com.lanvebex.enovia.lsa.complaint.services;

import com.lanvebex.enovia.lsa.ticket.TicketException;

/**
 * Complaint Infrastructure exception
 * 
 *
 */
public class ComplaintException extends TicketException {

	/** ComplaintException serialVersionUID */
	static final private long serialVersionUID = 1L;

	/**
	 * Main Constructor
	 * 
	 */
	public ComplaintException() {
		// Carries no message or cause; each constructor only hands its argument to the
		// TicketException constructor of the same shape.
		super();
	}

	/**
	 * Constructor wrapping an exception
	 * 
	 * @param exp
	 *            the wrapped exception
	 */
	public ComplaintException(Exception exp) {
		// Kept alongside the Throwable form; with an Exception argument Java picks this narrower
		// overload.
		super(exp);
	}

	/**
	 * Constructor
	 * 
	 * @param msg
	 *            the message
	 */
	public ComplaintException(String msg) {
		super(msg);
	}

	/**
	 * Constructor
	 * 
	 * @param cause
	 *            the cause
	 */
	public ComplaintException(Throwable cause) {
		super(cause);
	}

}
