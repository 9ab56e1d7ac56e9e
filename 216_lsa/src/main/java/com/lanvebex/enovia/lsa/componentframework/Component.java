/*
 * Contract for a named component that lists the service interfaces it offers and returns a service
 * for a given interface.
 */
package com.lanvebex.enovia.lsa.componentframework;

import java.util.Set;

import matrix.db.Context;

public interface Component{

	String getName();

	boolean providesService(Class<?> serviceClass);

	Set<Class<?>> listServices(Context context) throws ComponentException ;
	
	Service getService(Class<?> clazz) throws ComponentException ;
}
