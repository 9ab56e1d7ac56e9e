/*
 * Creates three service implementations by reflection. Each method joins a package prefix and a
 * class name held in constants, loads that class with Class.forName, calls its public no-argument
 * constructor and casts the result to the expected interface. Nothing is cached, so every call
 * returns a new object. The methods share no mutable state and can be called in any order.
 */
package com.lanvebex.enovia.changecommon.factory;

import com.lanvebex.enovia.changecommon.interfaces.IChangeCommonServices;
import com.lanvebex.enovia.changecommon.interfaces.IResourceFactory;
import com.lanvebex.enovia.changecommon.service.IChangeBackgroundJobService;

/**
 * This class enables the instantiation of elements provided by this package.
 */

public class ChangeCommonFactory {
	/**
	 * Each prefix must end with a dot, because it is joined directly to the class name to form the
	 * fully qualified name.
	 */
	private static final String factoryImplPackage = "com.lanvebex.enovia.unifiedchange.changedata.";
	private static final String factoryImplClass = "ChangeCommonServices";
	private static final String resourceFactoryImplPackage = "com.lanvebex.enovia.unifiedchange.IOPointerTemplates.";
	private static final String resourceFactoryImplClass = "ResourceFactory";
	private static final String backgroundServiceImplPackage = "com.lanvebex.enovia.unifiedchange.services.";
	private static final String backgroundServiceImplClass = "ChangeBackgroundJobService";
	
	/**
	 * Get the "factory object" that is allowing to instantiate somes "factory".
	 * @return 	Instance of a {@link com.lanvebex.enovia.changecommon.interfaces.IChangeCommonServices}
	 * @throws Exception If the service cannot be instantiated.
	 */
	public static IChangeCommonServices createChangeCommonServiceFactory() throws Exception {
		try {
			// Any failure is caught here and rethrown: the class is absent, it has no public
			// no-argument constructor, the constructor throws, or the object does not implement
			// the interface.
			return (IChangeCommonServices)Class.forName(factoryImplPackage + factoryImplClass).getConstructor().newInstance();
		}
		catch(Exception s)
		{
			// The caller only sees a plain Exception, so the real reason must be read from
			// getCause().
			throw new Exception(s);
		}
		
	}
	
    /**
     * Built the same way as createChangeCommonServiceFactory, with the same failure handling.
     */
    public static IResourceFactory createResourceHandlerFactory() throws Exception {
        try {
            return (IResourceFactory)Class.forName(resourceFactoryImplPackage + resourceFactoryImplClass).getConstructor().newInstance();
        }
        catch(Exception s)
        {
            throw new Exception(s);
        }
        
    }
    
    public static IChangeBackgroundJobService createChangeBackgroundService() throws Exception {
    	try {
    		return (IChangeBackgroundJobService)Class.forName(backgroundServiceImplPackage + backgroundServiceImplClass).getConstructor().newInstance();
    	}
    	catch(Exception s) {
    		throw new Exception(s);
    	}
    	
    }
}
