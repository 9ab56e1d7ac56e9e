/*
 * Gives static access to the configuration values of four resource corpora: each method hands its
 * key and values to getConfiguration on a handler held in a static field. These four handler
 * instances are created when the class loads and are shared by all callers.
 */
package com.lanvebex.enovia.xapps.flp.resource;

import com.lanvebex.enovia.xapps.exception.ENOXException;

public class Configuration {
	
	
	/**
	 * NLS keeps its own separate instances of these same handler types.
	 */
	private static flpResourceHandler 			_flpResourceHandler		= new flpResourceHandler();
	private static flsadResourceHandler 		_flsadResourceHandler	= new flsadResourceHandler();
	private static dslogResourceHandler 		_dslogResourceHandler 	= new dslogResourceHandler();	
	private static dslogResourceHandlerPUBLIC 	_dslogPUBLIC 			= new dslogResourceHandlerPUBLIC();


	public static String flp(String key, String... values) throws ENOXException	{
		return _flpResourceHandler.getConfiguration(key, values);
	}
	
	public static String flsad(String key, String... values) throws ENOXException	{
		return _flsadResourceHandler.getConfiguration(key, values);
	}
	
	public static String dslog(String key, String... values) throws ENOXException	{
		return _dslogResourceHandler.getConfiguration(key, values);
	}
	
	public static String dslogPUBLIC(String key, String... values) throws ENOXException	{
		return _dslogPUBLIC.getConfiguration(key, values);
	}

}
