package com.lanvebex.enovia.xapps.dscfg.advfilter.exception;

/**
 * Advanced Filter specific exception
 * 
 *
 */
public class CfgAdvFilterException extends Exception {

	/**
	 * The serial form version; exceptions are Serializable through Throwable.
	 */
	private static final long serialVersionUID = 1L; 
	
	private EnumCfgAdvFilterException mType = null;
	private String localMessage = null;
	
	/**
	 * Constructor with cause
	 * 
	 * @param cause 					exception to be categorized with specific context
	 * @param exceptionType				the exception type
	 */
	public CfgAdvFilterException(Exception cause, EnumCfgAdvFilterException exceptionType){
		// The cause must not be null; its toString() is read here before the delegated constructor
		// runs.
		this(cause, exceptionType, cause.toString());
	}
	
	/**
	 * Constructor with cause and specific message
	 * 
	 * @param cause 					exception to be categorized with specific context
	 * @param exceptionType				the exception type
	 * @param message					the message to be set to the exception 
	 */
	public CfgAdvFilterException(Exception cause, EnumCfgAdvFilterException exceptionType, String message){
		super(cause);
		
		// A null type falls back to CfgUnknownError, so getExceptionType() never returns null.
		mType = (exceptionType == null ? EnumCfgAdvFilterException.CfgUnknownError : exceptionType); 
		// A null or empty message falls back to the cause text, which again needs a non-null
		// cause.
		localMessage = (null != message && message.length() != 0 ? message : cause.toString());		
	}
	
	/**
	 * Constructor with exception type and a dedicated message
	 * 
	 * @param exceptionType				the exception type
	 * @param message					the message to be set to the exception 
	 */
	public CfgAdvFilterException(EnumCfgAdvFilterException exceptionType, String message){
		super(message);
		
		mType = (exceptionType == null ? EnumCfgAdvFilterException.CfgUnknownError : exceptionType); 
		// A null or empty message falls back to the default text of the resolved type, so
		// getMessage() never returns null or empty.
		localMessage = (null != message && message.length() != 0 ? message : mType.getDefaultErrorMessage());
	}
	
	/**
	 * Get the exception type
	 * @return		exception type
	 */
	public EnumCfgAdvFilterException getExceptionType() {
		return mType;
	}

	/**
	 * Message retrieve with default message management
	 */
	@Override
	public String getMessage() {
		// Returns the resolved message instead of the one passed to the superclass, so the
		// defaults above are what callers see.
		return localMessage;
	}
}
