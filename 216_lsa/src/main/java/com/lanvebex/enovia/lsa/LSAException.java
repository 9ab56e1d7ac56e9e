/*
 * Exception type for this package; it subclasses MatrixException, and its constructors pass a
 * message or a cause straight to it.
 */
package com.lanvebex.enovia.lsa;

import matrix.util.MatrixException;

/**
 * Custom exception thrown by LSA methods
 */
public class LSAException extends MatrixException {
	
	private static final long serialVersionUID = -2530297168427216194L;

	public LSAException() {
	}

	public LSAException(String sMsg) {
		super(sMsg);
	}

	public LSAException(Exception e) {
		super(e);
    
	}

	public LSAException(Throwable e) {
		super(e);
	}

}
