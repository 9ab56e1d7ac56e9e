/*
 * Builds service objects at run time. Each method loads an implementation class by its fully
 * qualified name, calls its no-argument constructor and casts the instance to the matching
 * interface. The name is a package prefix joined to a class name, so both strings must name a
 * class on the classpath that has an accessible no-argument constructor and implements the target
 * interface. Each call creates a new instance, and nothing is cached.
 */
package com.lanvebex.enovia.changeaction.factory;

import com.lanvebex.enovia.changeaction.IOPointerItf.IChangeActionPointerFactory;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionDictionaryServices;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.interfaces.IDSLCChangeActionServices;

@Deprecated
public class ChangeActionFactory {
	/**
	 * Each package prefix ends with a dot, so joining it to a class name gives a full name such as
	 * com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices.
	 */
	private static final String factoryImplPackage = "com.lanvebex.enovia.changeaction.servicesimpl.";
	private static final String factoryImplClass = "ChangeActionServices";

	private static final String factoryDSLCImplPackage = "com.lanvebex.enovia.changeaction.dslcservices.";
	private static final String factoryDSLCImplClass = "DSLCChangeActionServices";

	private static final String factoryDictionaryImplPackage = "com.lanvebex.enovia.changeaction.dictionaryservices.";
	private static final String factoryDictionaryImplClass = "ChangeActionDictionaryServices";

	private static final String factoryIOPointerImplPackage = "com.lanvebex.enovia.changeaction.IOPointer.";
	private static final String factoryIOPointerImplClass = "ChangeActionPointerFactory";

	public static IChangeActionServices CreateChangeActionFactory() throws ChangeActionException {
		try {
			Class<?> cls;
			cls = Class.forName(factoryImplPackage + factoryImplClass);
			return (IChangeActionServices) cls.newInstance();
		} catch (Exception e) {
			throw new ChangeActionException(e);
		}
	}

	/**
	 * Unlike the other methods here, reflection exceptions such as ClassNotFoundException reach
	 * the caller as they are, not wrapped.
	 */
	public static IDSLCChangeActionServices CreateDSLCChangeActionFactory() throws Exception {
		Class<?> cls;
		cls = Class.forName(factoryDSLCImplPackage + factoryDSLCImplClass);
		return (IDSLCChangeActionServices) cls.newInstance();
	}

	public static IChangeActionDictionaryServices CreateChangeActionDictionaryServices() throws ChangeActionException {
		try {
			Class<?> cls;
			cls = Class.forName(factoryDictionaryImplPackage + factoryDictionaryImplClass);
			return (IChangeActionDictionaryServices) cls.newInstance();
		} catch (Exception e) {
			throw new ChangeActionException(e);
		}
	}
	
	/**
	 * The catch wraps every failure in ChangeActionException, even though the signature declares
	 * Exception.
	 */
	public static IChangeActionPointerFactory CreateChangeActionPointerFactory() throws Exception {
		try {
			Class<?> cls;
			cls = Class.forName(factoryIOPointerImplPackage + factoryIOPointerImplClass);
			return (IChangeActionPointerFactory) cls.newInstance();
		} catch (Exception e) {
			throw new ChangeActionException(e);
		}
	}}
