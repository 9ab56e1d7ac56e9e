/*
 * Checked exception that pairs an error code from the enum with a message, so callers can branch
 * on the code via getExceptionType while logs show both.
 */
package com.lanvebex.enovia.configuration.modeler.exposed.exception;

public class CfgDictionaryMdlExposedException extends Exception {

	private EnumCfgDictionaryMdlExposedException mType = null;
	private String messageThrown = null;
	
	public CfgDictionaryMdlExposedException(Exception e, EnumCfgDictionaryMdlExposedException aType, String aMessage)
	{
		super(e);		
		mType = aType;
		messageThrown = aMessage;
	}
	
	public CfgDictionaryMdlExposedException(EnumCfgDictionaryMdlExposedException aType, String aMessage)
	{
		super(aMessage);		
		mType = aType;
		messageThrown = aMessage;
	}
	
	public String getMessage()
	{
		// Built from the stored fields rather than super's message, so even the cause-wrapping
		// constructor reports aMessage; a null type prints as "null".
		return "CfgDictionaryMdlExposedException( "+mType+" ) : "+messageThrown;
	}

	public EnumCfgDictionaryMdlExposedException getExceptionType() {
		return mType;
	}	

	
}
