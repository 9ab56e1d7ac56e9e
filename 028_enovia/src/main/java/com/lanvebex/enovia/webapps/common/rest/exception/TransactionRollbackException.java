package com.lanvebex.enovia.webapps.common.rest.exception;

/**
 * This class models an Exception carrying the type and message of the root cause
 *
 */
public class TransactionRollbackException extends Exception {
	private static final long serialVersionUID = 1L;

	private String type;
	private String message;


	public TransactionRollbackException(Throwable t) {
		Throwable throwable=t;
		// Walks the cause chain to its end, so type and message come from the innermost throwable,
		// which is t itself when it has no cause.
		do {
			if(throwable.getCause()==null) { //capture root exception
				type = throwable.getClass().getSimpleName();
				message=throwable.getMessage();
			}
			throwable=throwable.getCause();
		}while(throwable != null);
	}

	/**
	 * method getType
	 * @return the simple class name of the root exception
	 */
	public String getType() {
		return type;
	}

	/**
	 * method getMessage
	 * @return the message of the root exception
	 */
	@Override
	public String getMessage() {
		return message;
	}

}
