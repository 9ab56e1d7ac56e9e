/*
 * Optional hook through which AbstractComponent gives each new service the context and its owning
 * component.
 */
package com.lanvebex.enovia.lsa.componentframework;

import matrix.db.Context;

public interface ServiceManagement {
	void init(Context context, Component component) throws ComponentException;
}
