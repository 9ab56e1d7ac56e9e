package com.lanvebex.enovia.contacts.componentframework;

import matrix.db.Context;

/**
 * This interface is implemented by services to ease the initialization. This Managment interface is automatically called
 * in case of your Service is implementing it. The Services initialization is based on the
 * component association.
 * 
 */
public interface ServiceManagement {
	/**This method is automatically called during the initialization of the component after adding in the service registry of the component the
	 * service implementation (see {@link AbstractComponent#SERVICE_REGISTRY}).
	 * @param context The current context
	 * @param component The component which is registered previously
	 * @throws ComponentException The exception sent back in case of a problem
	 */
	void init(Context context, Component component) throws ComponentException;
}
