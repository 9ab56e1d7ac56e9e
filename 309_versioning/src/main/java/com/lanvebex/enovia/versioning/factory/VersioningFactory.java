/*
 * Loads the versioning services implementation by reflection from a fixed package and class name,
 * so callers depend only on the interface.
 */
package com.lanvebex.enovia.versioning.factory;

import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningNotNLSException;

public class VersioningFactory {
	
	
	private static final String factoryImplPackage = "com.lanvebex.enovia.versioning.core.services.";
	private static final String factoryImplClass = "ENOVersioningItemVersionServices";
	
	/** 
	 * API to get a new instance of IVersioningServices
	 * @return
	 * @throws ENOVersioningException
	 */
	public static IVersioningServices getVersioningServices() throws ENOVersioningException {
		
		IVersioningServices newInstance = null ;
		try {
		// Every call creates a new instance, which needs a public no-argument constructor. The
		// cast fails if the class does not implement the interface.
		newInstance = (IVersioningServices) Class.forName(factoryImplPackage + factoryImplClass).newInstance() ;
		} catch (Exception e) {
			// A missing class, a failed construction or a failed cast all surface as this one
			// exception, with the cause kept.
			throw new ENOVersioningNotNLSException("Unable to get versioning services", e);
		}
		return newInstance;
	}


}
