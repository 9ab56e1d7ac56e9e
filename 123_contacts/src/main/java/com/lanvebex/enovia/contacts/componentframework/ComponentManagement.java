package com.lanvebex.enovia.contacts.componentframework;

import matrix.db.Context;

/**
 * This is the API definition that each component has to implement to get
 * advantage of Management features (automatically done at the start in
 * {@link ComponentFactory}).
 * 
 */
public interface ComponentManagement {
	/**This method aims is to initialize the component instance.
	 * @param context The current Context
	 * @param name The name of the component
	 * @throws ComponentException This method can return this kind of Exception if an exception has occurred.
	 */
	void init(Context context, String name) throws ComponentException;
}
