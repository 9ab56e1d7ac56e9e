package com.lanvebex.enovia.changeaction.factory;

import com.lanvebex.enovia.changeaction.interfaces.IChangeActionFlowdownServices;

/**
 * Loads the flowdown implementation by name, so the class must exist on the classpath at run time.
 */
@Deprecated
public class FlowdownFactory {

	/**
	 * Package where to find the factory implementation.
	 */
	private static final String factoryImplPackage = "com.lanvebex.enovia.changeaction.servicesimpl.";
	/**
	 * Class name for the factory implementation.
	 */
	private static final String factoryImplClass = "ChangeActionFlowdownServices";
	
	/**
	 * A fresh instance is created on each call. Reflection failures pass through unwrapped.
	 */
	public static IChangeActionFlowdownServices getChangeFlowdownServices() throws Exception {
		Class<?> cls = Class.forName(factoryImplPackage + factoryImplClass);
		return (IChangeActionFlowdownServices) cls.newInstance();
	}

}
