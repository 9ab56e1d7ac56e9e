/*
 * Supplies transfer and reject service objects by loading implementation classes from one package
 * by name and calling their no-argument constructors. Each call returns a new instance. Any
 * reflection or cast failure reaches the caller unwrapped, under the declared Exception.
 */
package com.lanvebex.enovia.changeaction.factory;

import com.lanvebex.enovia.changeaction.interfaces.IChangeActionRejectServices;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionTransferServices;

@Deprecated
public class RealizedTransferFactory {

	/**
	 * Package where to find the factory implementation.
	 */
	private static final String factoryImplPackage = "com.lanvebex.enovia.changeaction.servicesimpl.";
	/**
	 * Class name for the transfer services implementation.
	 */
	private static final String transferImplClass = "ChangeActionTransferServices";
	/**
	 * Class name for the reject services implementation.
	 */
	private static final String rejectImplClass = "ChangeActionRejectServices";

	public static IChangeActionTransferServices getChangeTransferServices() throws Exception {
		Class<?> cls = Class.forName(factoryImplPackage + transferImplClass);
		return (IChangeActionTransferServices) cls.newInstance();
	}

	/**
	 * Uses the same package prefix as the transfer services; only the class name differs.
	 */
	public static IChangeActionRejectServices getChangeRejectServices() throws Exception {
		Class<?> cls = Class.forName(factoryImplPackage + rejectImplClass);
		return (IChangeActionRejectServices) cls.newInstance();
	}

}
