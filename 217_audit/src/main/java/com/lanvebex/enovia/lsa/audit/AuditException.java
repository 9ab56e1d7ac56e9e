/*
 * An LSAException subtype for audit code; its constructors hand no argument, a message, or a cause
 * straight to the matching superclass constructor.
 */
package com.lanvebex.enovia.lsa.audit;

import com.lanvebex.enovia.lsa.LSAException;

public class AuditException extends LSAException {
	private static final long	serialVersionUID	= 1L;

	public AuditException() {
		super();
	}

	public AuditException(Exception e) {
		super(e);
	}

	public AuditException(String s) {
		super(s);
	}

	public AuditException(Throwable e) {
		super(e);
	}
}
