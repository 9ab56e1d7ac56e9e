package com.lanvebex.enovia.versioning.util;

import matrix.db.Context;

/**
 * Exception thrown back during the parsing of the input arguments
 * This error shall lead to a ERROR_ILLEGAL_INPUT result to prevent real exception throw for these basic issues but still generate an exception and print the stack trace as last try.
 */
public class ENOVersioningIllegalInputException extends ENOVersioningException {
	
	private static final long serialVersionUID = -3770570500550293892L;

	public ENOVersioningIllegalInputException(Context context, String errorMessageID)  {
		super (context, errorMessageID);
	}
	
	public ENOVersioningIllegalInputException(Context context, String errorMessageID, String value)  {
		// The value replaces "$param" in the translated message, which lets the offending input be
		// shown.
		super (context, errorMessageID, value);
	}
	
}
