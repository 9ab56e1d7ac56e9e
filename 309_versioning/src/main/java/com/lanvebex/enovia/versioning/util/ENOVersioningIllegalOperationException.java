package com.lanvebex.enovia.versioning.util;

import matrix.db.Context;

/**
 * Exception thrown during the API processing when the operation is not allowed
 * This error shall lead to a ERROR_PROCESS_EXCEPTION result and can be converted to a warning depending on the participants settings
 */
public class ENOVersioningIllegalOperationException extends ENOVersioningException {

	private static final long serialVersionUID = -3164840002669622922L;

	public ENOVersioningIllegalOperationException (String error) {
	   // Takes an already prepared message, with no translation, for errors built outside the
	   // resource bundle.
	   super(error);
	}
	
	public ENOVersioningIllegalOperationException(Context context, String errorMessageID)  {
		super (context, errorMessageID);
	}
	
	public ENOVersioningIllegalOperationException(Context context, String errorMessageID, String value)  {
		// The value replaces "$param" in the translated message.
		super (context, errorMessageID, value);
	}

	
}
