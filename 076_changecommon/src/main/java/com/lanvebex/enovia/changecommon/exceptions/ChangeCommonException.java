package com.lanvebex.enovia.changecommon.exceptions;

/**
 * Exception thrown by the ChangeCommon OSGI.
 *
 */
public class ChangeCommonException extends Exception {

	/**
	 * Constructor of the Exception with descriptive message as parameter.
	 * No difference with base implementation. Just here to clear the code.
	 * 
	 * @param pMessage the Message embark onto the exception.
	 * 
	 */
	public ChangeCommonException(String pMessage) {
		// The message is passed unchanged to Exception, so getMessage returns exactly pMessage.
		super(pMessage);
	}
	/**
	 * Constructor of the Exception with description of the inner (nested) exception as parameter.
	 * No difference with base implementation. Just here to clear the code.
	 * 
	 * @param pCause the innermost exception
	 * 
	 */  
	public ChangeCommonException(Exception pCause) {
		// With only a cause, Exception builds the message from the cause's toString, so the
		// wrapped type and text stay visible.
		super(pCause);
	}
	/**
	 * Constructor of the Exception with descriptive message as parameter plus inner (nested) exception description.
	 * No difference with base implementation. Just here to clear the code.
	 * 
	 * @param pMessage the Message embark onto the exception.
	 * @param pCause the innermost exception
	 * 
	 */
	public ChangeCommonException(String pMessage, Exception pCause) {
		// Both message and cause are kept, so callers can add context without losing the original
		// stack trace.
		super(pMessage, pCause);
	}
}
