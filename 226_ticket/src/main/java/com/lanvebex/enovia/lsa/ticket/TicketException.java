package com.lanvebex.enovia.lsa.ticket;

import com.lanvebex.enovia.lsa.LSAException;

/*
 * Exception classes must extend java.lang.Exception 
 * This is provided through LSAException
 */
public class TicketException extends LSAException {
	
	/**
	 * Fixed serial version; keep it unchanged unless the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	public TicketException() {
		super();
	}

	/**
	 * Wraps an Exception as the cause so callers can rethrow backend failures as TicketException.
	 */
	public TicketException (Exception aEx){
		super(aEx);
	}

	public TicketException (String msg) {
		super(msg);
	}
	
	public TicketException(Throwable cause) {
		super(cause);
	}
}
