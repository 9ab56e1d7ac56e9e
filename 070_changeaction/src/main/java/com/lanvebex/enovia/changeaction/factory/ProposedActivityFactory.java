/*
 * Creates proposed-activity arguments and looks up proposed activities and input-pointer
 * factories, loading each implementation class by its fully qualified name. Three overloads build
 * an IOperationArgument from a business object, a string or a relationship, all through one
 * implementation constructor that takes Object. The lookup by id first gets a proposed and
 * realized services object from a static method of a services factory class, then asks it for the
 * existing activity or proposed change. Every failure reaches the caller wrapped in
 * ChangeActionException.
 */
package com.lanvebex.enovia.changeaction.factory;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionProposedRealizedServices;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChangeInputPointerFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

@Deprecated
public class ProposedActivityFactory {
	
	/**
	 * Each package prefix ends with a dot and is joined to one of the class names below.
	 */
	private static final String caImplPackage = "com.lanvebex.enovia.changeaction.impl.";
	private static final String caServiceImplPackage = "com.lanvebex.enovia.changeaction.servicesimpl.";
	private static final String ioPointerImplPackage = "com.lanvebex.enovia.changeaction.IOPointer.";

	
	private static final String factoryImplClass = "ProposedActivityArgument";
	private static final String factoryForServicesClass = "ChangeActionFactoryForServices";
	private static final String factoryProposedChangeInputPointer = "ProposedChangeInputPointerFactory";
	

	/**
	 * Each of the three overloads asks for a constructor whose declared parameter type is exactly
	 * Object, so getConstructor fails unless the implementation declares that signature. The
	 * overload picked at compile time only decides which object is passed.
	 */
	public static IOperationArgument CreateIProposedActivityArgument(BusinessObject busObj) throws ChangeActionException{
		try {
			Class<?> cls;
			cls = Class.forName(caImplPackage + factoryImplClass);
			Constructor<?> ctor = cls.getConstructor(Object.class);
			// The argument's static type is not an array, so a null argument reaches the
			// constructor as a single null value.
			return (IOperationArgument) ctor.newInstance(busObj);
		} catch (Exception e) {
			throw new ChangeActionException(e);
		}
	}
	
	public static IOperationArgument CreateIProposedActivityArgument(String busObjStr) throws ChangeActionException{
		try {
			Class<?> cls;
			cls = Class.forName(caImplPackage + factoryImplClass);
			Constructor<?> ctor = cls.getConstructor(Object.class);
			return (IOperationArgument) ctor.newInstance(busObjStr);
		} catch (Exception e) {
			throw new ChangeActionException(e);
		}
	}
	
	public static IOperationArgument CreateIProposedActivityArgument(Relationship relationship) throws ChangeActionException{
		try {
			Class<?> cls;
			cls = Class.forName(caImplPackage + factoryImplClass);
			Constructor<?> ctor = cls.getConstructor(Object.class);
			return (IOperationArgument) ctor.newInstance(relationship);
		} catch (Exception e) {
			throw new ChangeActionException(e);
		}
	}
	
	@Deprecated
	public static IProposedActivity retrieveIProposedActivityFromId(Context context, String proposedMainCA) throws ChangeActionException{
		try {
			Class<?> cls;
			cls = Class.forName(caServiceImplPackage + factoryForServicesClass);
			// getDeclaredMethod finds only a method declared on that class itself, not an
			// inherited one.
			Method m = cls.getDeclaredMethod("getProposedRealizedServices", Context.class);
			// invoke is called with a null receiver, so the method must be static; otherwise the
			// resulting NullPointerException is wrapped like any other failure.
			IChangeActionProposedRealizedServices serv = (IChangeActionProposedRealizedServices) m.invoke(null, context);
			// An exception thrown inside the invoked method arrives as an
			// InvocationTargetException and is then wrapped again, so the real cause sits two
			// levels down.
			return serv.retrieveExistingActivityOrProposedChange(context, proposedMainCA);
		} catch (Exception e) {
			throw new ChangeActionException(e);
		}
	}
	
	/**
	 * Returns a new pointer factory on each call, built through its no-argument constructor.
	 */
	public static IProposedChangeInputPointerFactory retrieveProposedChangeInputPointerFactory() throws ChangeActionException{
		try {
			Class<?> cls;
			cls = Class.forName(ioPointerImplPackage + factoryProposedChangeInputPointer);
			return (IProposedChangeInputPointerFactory) cls.newInstance();
		} catch (Exception e) {
			throw new ChangeActionException(e);
		}
	}

}
