/*
 * Unchecked exception whose getMessage returns the constructor message unchanged, while
 * getLocalizedMessage adds the class name in front of it.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.exceptions;

public class CfgInputLimitExceedException extends RuntimeException {
	
	private static final long serialVersionUID = 1L;
	private String localMessage = null;
	
	public CfgInputLimitExceedException(String message){
	    super(message);
	    localMessage  = message;
	}

	@Override
    public String getLocalizedMessage() {
	    // For message x this yields "CfgInputLimitExceedException : x x", since the inherited call
	    // goes back to the overridden getMessage.
	    return "CfgInputLimitExceedException : " + super.getLocalizedMessage() + " " + localMessage;
    }
	 
	 @Override
    public String getMessage() {
	    return localMessage;
	 }

}
