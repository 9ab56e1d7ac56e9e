/*
 * Creates implementations by reflection from the fully qualified class names held as constants
 * here, so callers compile only against the two interfaces. Each call loads the named class and
 * runs its no-argument constructor, so every call returns a new object.
 */
package com.lanvebex.enovia.cont_quantity.factory;

import com.lanvebex.enovia.cont_quantity.interfaces.IContinuousQuantity;
import com.lanvebex.enovia.cont_quantity.interfaces.IContinuousQuantityPublic;

import java.lang.reflect.Constructor;

public interface ContinuousQuantityFactory {
	
	/**
	 * Interface fields are implicitly public static final, and the named classes must be on the
	 * classpath at run time.
	 */
	public String continuousQuantityImpl = "com.lanvebex.enovia.cont_quantity.mdl.implementations.ContinuousQuantityImpl";
	public String continuousQuantityImpl_public = "com.lanvebex.enovia.cont_quantity.mdl.implementations.ContinuousQtyPublicImpl";
	
	public static IContinuousQuantity getCommandInstance() throws Exception {
		Class<?> clazz = null;
		clazz = Class.forName(continuousQuantityImpl);
		// Failures from Class.forName, the constructor lookup or newInstance reach the caller as
		// thrown exceptions. A loaded class that does not implement the interface fails at the
		// cast with ClassCastException.
		Constructor<?> constructor = clazz.getDeclaredConstructor();
		return (IContinuousQuantity) constructor.newInstance();
	}
	
	public static IContinuousQuantityPublic getPublicInstance() throws Exception {
		Class<?> clazz = null;
		clazz = Class.forName(continuousQuantityImpl_public);
		Constructor<?> constructor = clazz.getDeclaredConstructor();
		return (IContinuousQuantityPublic) constructor.newInstance();
	}

}
