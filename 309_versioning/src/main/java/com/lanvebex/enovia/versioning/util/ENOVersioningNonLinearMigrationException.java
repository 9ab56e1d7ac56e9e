package com.lanvebex.enovia.versioning.util;

import matrix.db.Context;

/**
 * Exception thrown during the migration execution. It will be send as warning to the caller graph layer.
 */
public class ENOVersioningNonLinearMigrationException extends ENOVersioningException {
	
	private static final long serialVersionUID = -4962425517387127173L;

	public ENOVersioningNonLinearMigrationException(Context context, String errorMessageID)  {
		// The message is translated from errorMessageID through the shared resource bundle.
		super (context, errorMessageID);
	}
	
}
