/*
 * Builds the ER resource paths under the crs folder and sends ER translation and configuration
 * lookups to the inherited handler.
 */
package com.lanvebex.enovia.xapps.services.ER.translation;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;

public class ENOERResourceHandler extends ENOCommonResourceHandler
{
	protected final String _crsFolder      = "crs" + _separator;
	private final String   _crsERFolder    = _crsFolder + "ER" + _separator;
	/**
	 * Each folder path is built from the one before it, so these fields must stay in this order.
	 */
	private final String   _crsERNLSFolder = _crsERFolder + "NLS" + _separator;
	
	/**
	 * This bundle name has no file extension, unlike the configuration path below.
	 */
	private final String _erTranslation = _crsERNLSFolder + "crsER_StringResource";
	public final String _erConfiguration  = _crsERFolder + "crsER_Configuration.properties";
	
	public String getTranslation(final Object pObject,final String pKey,final String... pVariables) throws ENOXException
	{
		return this.getString(pObject, _erTranslation,pKey,pVariables);
	}
	
	public String getConfiguration(String pKey,String... pVariables) throws ENOXException 
	{
		// Calls the inherited overload that takes a file path, passing the ER configuration file.
		return this.getConfiguration(_erConfiguration, pKey, pVariables);
	}


}
