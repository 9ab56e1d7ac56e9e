/*
 * Gives callers a MatrixException subtype, and each constructor passes its argument, or nothing,
 * straight to the matching superclass constructor.
 */
package com.lanvebex.enovia.riskmgmt;

import matrix.util.MatrixException;

public class RiskMgmtException extends MatrixException {

	private static final long serialVersionUID = -2530297168427216194L;

	public RiskMgmtException() {
		super();
	}
	
	public RiskMgmtException(Exception e) {
		super(e);
	}
	
	public RiskMgmtException(String message) {
		super(message);
	}
	
	public RiskMgmtException(Throwable th) {
		super(th);
	}

}
