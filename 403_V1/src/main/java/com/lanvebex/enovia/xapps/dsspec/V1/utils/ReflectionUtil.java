/*
 * Calls methods of classes named only by strings through reflection. getMethodResponse creates a
 * new instance with the no-argument constructor and invokes a declared method, matched by
 * parameter types, with the given arguments. setContext, removeContext and locatePerformanceSpec
 * pass the context or lookup values to fixed performance-spec classes this way. Each call works on
 * its own fresh instance.
 */
package com.lanvebex.enovia.xapps.dsspec.V1.utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import matrix.db.Context;

public class ReflectionUtil {

	private static final String PerformanceSpecContext = "com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext";
	private static final String PerformanceSpecBusinessLogic = "com.lanvebex.enovia.performance_spec.business_logic.PerformanceSpecBusinessLogic";

	/**
	 * The class needs a no-argument constructor reachable from here; lookup and construction
	 * failures propagate to the caller.
	 */
	public static Object getInstance(String className) throws Exception {
		Class<?> klass = Class.forName(className);
		java.lang.reflect.Constructor<?> ctor = klass.getDeclaredConstructor();
		Object newInstance = ctor.newInstance();
		return newInstance;
	}

	/**
	 * getDeclaredMethod finds only methods declared on that class itself, not inherited ones. The
	 * inputs must match params in order and count, and exceptions thrown by the target arrive
	 * wrapped in InvocationTargetException.
	 */
	public static Object getMethodResponse(String classToInvoke, String methodToInvoke, Class<?>[] params, ArrayList<Object> inputs)
			throws Exception {
		Object instance = getInstance(classToInvoke);
		Class<?> noparams[] = params;
		Method method = instance.getClass().getDeclaredMethod(methodToInvoke, noparams);
		Object arglist[] = inputs.toArray();
		Object invocationResponse = method.invoke(instance, arglist);
		return invocationResponse;
	}

	public static void setContext(Context context, String objectId) throws Exception {
		ArrayList<Object> inputs = new ArrayList<Object>();
		Class<?>  params[] = {Context.class};		
		inputs.add(context);
		getMethodResponse(PerformanceSpecContext, "set", params, inputs);
	}

	public static void removeContext()  throws Exception{
		ArrayList<Object> inputs = new ArrayList<Object>();
		Class<?>  params[] = {};		
		getMethodResponse(PerformanceSpecContext, "remove", params, inputs);
	}
	
	/**
	 * The reflective result is cast to Map without a type check.
	 */
	public static Map<String, Object> locatePerformanceSpec(String objectType, String objectId, Map curationData)  throws Exception{
		ArrayList<Object> inputs = new ArrayList<Object>();
		Class<?>  params[] = {String.class, String.class, Map.class};
		inputs.add(objectType);
		inputs.add(objectId);
		inputs.add(curationData);
		return (Map<String, Object>) getMethodResponse(PerformanceSpecBusinessLogic, "locatePerformanceSpecs", params, inputs);
	}

}
