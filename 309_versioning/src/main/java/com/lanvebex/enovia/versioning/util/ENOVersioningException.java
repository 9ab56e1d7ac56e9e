package com.lanvebex.enovia.versioning.util;

import com.calnera.apps.domain.util.EnoviaResourceBundle;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Generic exception enable to return message. PLease note we omit to provide a constructor with only the exception parameter due to potential confusion with string.
 *
 */
public abstract class ENOVersioningException extends Exception  {

	private static final long serialVersionUID = 8473489370026304146L;
	/**
	 * A single shared logger; trace level decides whether stack traces are printed when an
	 * exception is built.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

	@Override
	public String toString () {
	   // Returns the bare message without the class name, so printed or logged exceptions show
	   // only the translated text.
	   return getMessage();
	}
	
	/**
	 * build an exception with an already prepared NLS message
	 */
	public ENOVersioningException(String errorMessage)  {
	   super(errorMessage);
	   // Stack traces are printed at construction only when trace is enabled, so a trace run shows
	   // every exception even when it is caught.
	   if (_log.isTraceEnabled()) printStackTrace();
	}
	
	/**
	 * build an exception with an already prepared NLS message
	 */
	public ENOVersioningException(String errorMessage, Exception e)  {
		super(errorMessage, e);
		if (_log.isTraceEnabled()) {
		   // The cause is passed as the placeholder argument so it is printed in the trace line
		   // before the full stack trace.
		   _log.trace("+ Exception detected: {}", e);
		   printStackTrace();
		}
	}
	
	/**
	 * build an exception with an "automatically translated" NLS message
	 * @param context the user context
	 * @param errorMessageID the message id to be "loaded" as a NLS message
	 */
	public ENOVersioningException(Context context, String errorMessageID)  {
		// The context must be non-null; its locale picks the translation from the
		// nonLinearVersioningStringResource bundle.
		super (EnoviaResourceBundle.getProperty(context,
												"nonLinearVersioningStringResource",
												context.getLocale(),
												errorMessageID));
		if (_log.isTraceEnabled()) printStackTrace();
	}
	
	/**
	 * build an exception with an "automatically translated" NLS message with the $param field replaced by input string
	 * @param context the user context
	 * @param errorMessageID the message id to be "loaded" as a NLS message
	 * @param param the string to replace in the message
	 */
	public ENOVersioningException(Context context, String errorMessageID, String param)  {
	   super (EnoviaResourceBundle.getProperty(context,
	                                           "nonLinearVersioningStringResource",
	                                           context.getLocale(),
	                                           errorMessageID).replace("$param", param));
	   if (_log.isTraceEnabled()) printStackTrace();
	}
	
	/**
	 * build an exception with an "automatically translated" NLS message adding an exception to identify the original problem raised
	 * @param context the user context
	 * @param errorMessageID the message id to be "loaded" as a NLS message
	 * @param e the exception to be flown
	 */
	public ENOVersioningException(Context context, String errorMessageID, Exception e)  {
		super (EnoviaResourceBundle.getProperty( context,
												 "nonLinearVersioningStringResource",
												 context.getLocale(),
												 errorMessageID), e);
      if (_log.isTraceEnabled()) printStackTrace();
	}
	
	   /**
	    * build an exception with an "automatically translated" NLS message with the $param field replaced by input string
	    * @param context the user context
	    * @param errorMessageID the message id to be "loaded" as a NLS message
	    * @param e the exception associated to the problem
	    * @param param the string to replace in the message
	    */
	public ENOVersioningException(Context context, String errorMessageID, Exception e, String param)  {
	   // Combines translation, "$param" replacement and a kept cause; a null param throws
	   // NullPointerException as well.
	   super (EnoviaResourceBundle.getProperty( context,
	                                            "nonLinearVersioningStringResource",
	                                            context.getLocale(),
	                                            errorMessageID).replace("$param", param), e);
	   if (_log.isTraceEnabled()) printStackTrace();
	}
	
}
