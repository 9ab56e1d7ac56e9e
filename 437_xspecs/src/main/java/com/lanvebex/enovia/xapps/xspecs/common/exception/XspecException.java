/*
 * Checked exception the DAO layer throws in place of platform failures, keeping the original as
 * its cause.
 */
package com.lanvebex.enovia.xapps.xspecs.common.exception;

/**
 * Business exception for application
 *
 */
public class XspecException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public XspecException() {
	}

	public XspecException(String message) {
		super(message);
	}
	
	public XspecException(Exception e) {
		super(e);
	}

}
