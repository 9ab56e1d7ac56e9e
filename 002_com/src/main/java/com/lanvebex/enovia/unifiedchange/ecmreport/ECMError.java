/*
 * Holds one report entry: a message plus the URI of the object it concerns, both read back through
 * the IECMError getters.
 */
package com.lanvebex.enovia.unifiedchange.ecmreport;

import com.lanvebex.enovia.changecommon.interfaces.IECMError;

public class ECMError implements IECMError
{
	/**
	 * Leaves _uri null, so getURI and getObjectId return null for entries built this way.
	 */
	@Deprecated
	public ECMError(String message)
    {
        _message = message;
    }
	
	public ECMError(String uri, String message)
	{
		_message = message;
        _uri = uri;
	}
	
	
	
	//Implementation
	
	@Deprecated
	@Override
	public String getObjectId()
	{
		return _uri;
	}
	
	@Override
	public String getURI()
	{
		return _uri;
	}
	
	@Override
	public String getMessage()
	{
		return _message;
	}
	
	
	
	
	
	
	
	protected String _message;
	
	protected String     _uri;
}
