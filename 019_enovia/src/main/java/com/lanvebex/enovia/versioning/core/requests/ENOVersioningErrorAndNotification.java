package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.services.VersioningJsonWriter;

/**
 * 
 * @ingroup DocUtilities
 */
public class ENOVersioningErrorAndNotification
{
	//-------------------------------------------------------------------------
	// Default severity when not set.
	//-------------------------------------------------------------------------
	protected short   _severity = 13;
		
	protected String _number   = null;
	protected String _message  = null;
		
	/**
	 * Constructor with severity, key and message
	 */
	ENOVersioningErrorAndNotification(short  iSeverity, 
			              String iNumber, 
		 	              String iMsg)
	{
		// No check is made on the values: null key or message are kept and written as they are.
		_severity = iSeverity;
		_number   = iNumber;
		_message  = iMsg;
	}
	
		
	/**
	 * Severity of the notification or error.
	 */	
	public short getSeverity()
	{
		return _severity;
	}
	public String getErrorMessage() 
	{
		return _message;
	}
	
	public String getErrorNumber() 
	{
		return _number;
	}
	
	
	/**
	 * Append this notification or error as a json object
	 * @param json a json writer
	 */
	public void appendNotificationsAndError(VersioningJsonWriter json)
	{
		json.openObject();
		// Severity goes out through getStringStatus as text, not as its number.
		json.addVal("severity", CommonVersionRequest.getStringStatus(_severity));
		json.addVal("key", _number);
		json.addVal("msg", _message);
		json.closeObject();
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		StringBuilder vs = new StringBuilder(100);
		//
		vs.append(" severity: ").append(CommonVersionRequest.getStringStatus(_severity));
		vs.append(" / key: ").append(_number).append( " / message: ").append(_message);
		vs.append(System.lineSeparator());
		//
		return vs.toString();
	}
}
