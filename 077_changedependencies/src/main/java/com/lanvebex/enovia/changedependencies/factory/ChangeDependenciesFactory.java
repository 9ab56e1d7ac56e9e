/*
 * Builds the change dependencies service by reflection, so callers depend only on the interface
 * and never on its implementation class.
 */
package com.lanvebex.enovia.changedependencies.factory;

import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesServices;

public class ChangeDependenciesFactory {
	private static final String factoryImplPackage = "com.lanvebex.enovia.changedependencies.impl.";
	private static final String factoryImplClass = "ChangeDependenciesServices";

	public static IChangeDependenciesServices getChangeDependenciesServices() throws Exception {
		// Each call creates a new instance, and load, construction or cast failures reach the
		// caller as the declared Exception.
		return (IChangeDependenciesServices) Class.forName(factoryImplPackage + factoryImplClass).newInstance();
	}
}
