package com.lanvebex.enovia.versioning.util;

import matrix.db.Context;

/**
 * Exception thrown during the {@link com.lanvebex.enovia.versioning.check.ENOVersioningCheck} execution
 * This warning or error is delivered only for an APPLICATION_EXCEPTION to prevent exception throw
 */
public class ENOVersioningCheckException extends ENOVersioningException {
	
	private static final long serialVersionUID = 4304963510916656845L;

	/**
	 * 
	 * @param context the user environement
	 * @param errorMessageID the message Id
	 */
	public ENOVersioningCheckException(Context context, String errorMessageID)  {
		// The message is resolved from the nonLinearVersioningStringResource bundle in the context
		// locale, so an unknown id yields whatever that lookup returns.
		super (context, errorMessageID);
	}
	
	
}
