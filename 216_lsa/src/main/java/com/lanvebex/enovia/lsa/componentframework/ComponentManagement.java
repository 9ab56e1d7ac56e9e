/*
 * Optional init hook through which ComponentFactory gives a new component the context and its
 * cache key name.
 */
package com.lanvebex.enovia.lsa.componentframework;

import matrix.db.Context;

public interface ComponentManagement {
	void init(Context context, String name) throws ComponentException;
}
