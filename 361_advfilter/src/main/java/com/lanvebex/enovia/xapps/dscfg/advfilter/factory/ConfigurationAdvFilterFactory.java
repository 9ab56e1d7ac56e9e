package com.lanvebex.enovia.xapps.dscfg.advfilter.factory;

import com.lanvebex.enovia.xapps.dscfg.advfilter.interfaces.ICfgAdvFilterServices;

/**
 * The ConfigurationAdvFilterFactory class is used as a factory to get an instance to each defined service to manipulate the Configuration AdvFilter object. 
 */
public class ConfigurationAdvFilterFactory {
	
	/**
	 * Retrieve  all ConfigAdvFilter services
	 * 
	 * @return Configuration AdvFilter services interface instance
	 * @throws Exception   
	 */
	public ICfgAdvFilterServices getCfgAdvFilterServices() throws Exception{
		
		// Create the instance from the class name		
		String implClassName = "com.lanvebex.enovia.xapps.dscfg.advfilter.implementation.CfgAdvFilterServices";
		// Resolved by name at run time, so the implementation class needs a public no-argument
		// constructor and no compile-time link. A missing class or a wrong type surfaces as an
		// exception or a ClassCastException, and each call returns a new instance.
		ICfgAdvFilterServices service = (ICfgAdvFilterServices) (Class.forName(implClassName).getDeclaredConstructor().newInstance());
		return service;
	}
	
}
