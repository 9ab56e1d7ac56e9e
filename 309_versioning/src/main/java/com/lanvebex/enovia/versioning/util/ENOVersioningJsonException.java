package com.lanvebex.enovia.versioning.util;

import com.calnera.apps.domain.util.EnoviaResourceBundle;

import matrix.db.Context;

/**
 * Exception for problems detected during the computed JSON retrieval {@link com.lanvebex.enovia.versioning.util.ENOVersioningComputedJSON}
 *
 */
public class ENOVersioningJsonException extends ENOVersioningException {
	
	private static final long serialVersionUID = 472881901038947316L;

	/**
	 * 
	 * @param context : the user environment
	 */
	public ENOVersioningJsonException(Context context)  {
		// The message is always the fixed JSONFormatUnexpected text, whatever JSON caused it.
		super ((EnoviaResourceBundle.getProperty(context,
                                            "nonLinearVersioningStringResource",
                                            context.getLocale(),
                                            "NonLinearVersioning.Error.JSONFormatUnexpected")));
	}
	
	/**
	 * 
	 * @param context: the user environment
	 * @param iKey : string giving the key not found
	 */
	public ENOVersioningJsonException(Context context, String iKey)  {
	     // The missing key is appended directly after the translated text with no separator, so
	     // the resource text must end in a way that reads well with it.
	     super ((EnoviaResourceBundle.getProperty(context,
             "nonLinearVersioningStringResource",
             context.getLocale(),
             "NonLinearVersioning.Error.JSONMissingKey")) + iKey);
	}
	
}
