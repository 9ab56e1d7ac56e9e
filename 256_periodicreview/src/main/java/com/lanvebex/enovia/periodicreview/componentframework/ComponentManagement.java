package com.lanvebex.enovia.periodicreview.componentframework;

import matrix.db.Context;

/**
 * Defines the management requirements of a {@link Component}.
 */
public interface ComponentManagement {

	/**
	 * Initializes this Component and its Services.
	 *
	 * @param context Current {@link Context}.
	 * @param name Name that is given to this Component.
	 * @throws ComponentException The Component cannot be initialized.
	 */
	public void init(Context context, String name) throws ComponentException;
}
