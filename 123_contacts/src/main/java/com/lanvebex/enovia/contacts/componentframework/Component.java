package com.lanvebex.enovia.contacts.componentframework;

import java.util.Set;

import matrix.db.Context;

/**
 * This is the API definition that each component has to implement.
 * The main purpose of the component is to provide services. It is possible to change the implementation
 * class associated to each service.
 * 
 *           creator        ComponentFactory    ConcreteComponent
 *             |                    |                 |
 *             |----getInstance---->|                 |
 *             |                    |---new instance->|
 */
public interface Component {
	/**The name of the component.
	  * @return the name of the component
	 */
	String getName();

	/**Is the current component provides such service. 
	 * @param serviceClass the requested service
	 * @return true if the component provides the servie, false otherwise
	 */
	boolean providesService(Class<?> serviceClass);

	/**The method allows to get all services a Component provides.
	 * @param context A valid context
	 * 
	 * Note that no problem occurs and the returned set may be empty if no
	 * service is currently provided by the Component
	 * @return set of Class describing the services this component implements.
	 * @throws ComponentException 
	 */
	public Set<Class<?>> listServices(Context context) throws ComponentException;

	/**Get a given service that is provided by a Component. For sake of simplicity and avoid some cast method, it is required during the call to provide
	 *  as parameter one of the class returned by {@link Component#listServices(Context)}.
	 * @param serviceClass type of service requested. Has to be one of elements that belong to the set returned by {@link #listServices(Context)}.
	 * @return the service requested.
	 * @throws ComponentException if the service is not provided
 	 */
	public Service getService(Class<?> serviceClass) throws ComponentException;
}
