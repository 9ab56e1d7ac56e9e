/*
 * Checked exception that carries a message, a cause, or both; the single-index factories throw it
 * when asked for a secondary index graph handler.
 */
package com.lanvebex.enovia.versionning.core.exceptions;

/**
 * 
 * @category Bean definition of all generic Exception
 * 
 */

public class ENOVersionningException extends Exception {
	private static final long serialVersionUID = -6916036313710970897L;

	public ENOVersionningException(String message) {
		super(message);
	}

	/**
	 * With only a cause, the message becomes the cause's toString, or null when the cause is null.
	 */
	public ENOVersionningException(Exception e) {
		super(e);
	}

	public ENOVersionningException(String message, Exception e) {
		super(message, e);
	}
}
