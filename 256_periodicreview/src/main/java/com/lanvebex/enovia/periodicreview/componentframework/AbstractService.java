package com.lanvebex.enovia.periodicreview.componentframework;

import matrix.db.Context;

/**
 * Provides an abstract component service implementation.
 */
public class AbstractService implements Service, ServiceManagement {

	/**
	 * The {@link Component} that provides this service implementation.
	 */
	private Component component;

	/**
	 * @see Service#getComponent()
	 */
	@Override
	public Component getComponent() {
		// This is null until init has been called.
		return component;
	}

	/**
	 * @see ServiceManagement#init(Context, Component)
	 */
	@Override
    public void init(Context context, Component component)
            throws ComponentException {
		// Only the owning component is kept; the context is not retained past initialization.
		this.component = component;
	}
}
