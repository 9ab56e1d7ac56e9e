package com.lanvebex.enovia.contacts.componentframework;

import matrix.db.Context;

/**This abstract class is here to ease the implementation of some trivial common features associated to each service. 
 */
public class AbstractService implements Service, ServiceManagement {

	/**
	 * Set only through init; it stays null until the owning component has initialized this
	 * service.
	 */
	private Component component;

	/**{@inheritDoc}*/
	public Component getComponent() {
		return component;
	}

	/**{@inheritDoc}*/
	public void init(Context context, Component component) throws ComponentException {
		this.component = component;

	}
}
