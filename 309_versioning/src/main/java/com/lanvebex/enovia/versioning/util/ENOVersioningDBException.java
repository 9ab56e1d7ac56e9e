package com.lanvebex.enovia.versioning.util;

import matrix.db.Context;

/**
 * Exception for problem(s) to request data into the database
 */
public class ENOVersioningDBException extends ENOVersioningException {
	
	private static final long serialVersionUID = 2905961446761232703L;

	/**
	 * Default constructor w/ input message id
	 * @param context user context to get the NLS message associated to the messageid
	 * @param messageID the message id that can be translated in a NLS message
	 * @param original the exception raised when the problem occured during the request processing
	 */
	public ENOVersioningDBException(Context context, String messageID, Exception original)  {
		// The message is translated from messageID and the database exception is kept as the
		// cause.
		super (context, messageID, original);
	}
	
	/**
	 * Same as above, with paramValue substituted for "$param" in the translated message.
	 */
	public ENOVersioningDBException(Context context, String messageID, Exception original, String paramValue)  {
	   super (context, messageID, original, paramValue);
	}
	
	
}
