package com.lanvebex.enovia.versioning.util;

import matrix.db.Context;

/**
 * Exception thrown in case the passive version is incompatible with the requested operation
 */
public class ENOVersioningPassiveOperationException extends ENOVersioningException {
	
	private static final long serialVersionUID = 1814551650015034864L;
	
	public ENOVersioningPassiveOperationException(Context context, String errorMessageID)  {
		// The message is translated from errorMessageID through the shared resource bundle.
		super (context, errorMessageID);
	}
	
}
