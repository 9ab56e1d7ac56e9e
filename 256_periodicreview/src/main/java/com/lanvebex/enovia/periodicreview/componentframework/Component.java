package com.lanvebex.enovia.periodicreview.componentframework;

import java.util.Set;

import matrix.db.Context;

/**
 * Represents a component in the component framework.
 */
public interface Component {

	/**
	 * Gets the name of this Component
	 *
	 * @return the name of the Component
	 */
	public String getName();
	
	/**
	 * Tests whether this Component provides the given service interface or not.
	 *
	 * @param serviceInterface the interface of the service to be test
	 * @return <code>true</code> if the Component provides the given service interface, <code>false</code> otherwise
	 */
	public boolean providesService(Class<?> serviceInterface);

	/**
	 * Lists the services provided by this component component.
	 *
	 * @param context the current context
	 *
	 * @return The supported service interfaces (aka the Set of Service class).
	 * @throws ComponentException
	 */
	public Set<Class<?>> listServices(Context context) throws ComponentException;

	/**
	 * Gets the service that implements the given interface.
	 *
	 * @param serviceInterface Service interface to be implemented
	 * @return implementation for the interface
	 * @throws ComponentException If the service is not supported.
	 */
	public Service getService(Class<?> serviceInterface) throws ComponentException;
}
