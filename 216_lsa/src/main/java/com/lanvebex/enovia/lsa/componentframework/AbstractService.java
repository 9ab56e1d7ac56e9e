/*
 * Base service that keeps the component passed to init so that getComponent can return it;
 * getComponent gives null until init runs.
 */
package com.lanvebex.enovia.lsa.componentframework;

import matrix.db.Context;

public class AbstractService implements Service, ServiceManagement {

	private Component component;

	public Component getComponent() {
		return component;
	}

	public void init(Context context, Component component) throws ComponentException {
		this.component = component;
	}


}
