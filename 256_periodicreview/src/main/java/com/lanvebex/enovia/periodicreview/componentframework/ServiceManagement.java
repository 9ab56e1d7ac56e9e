package com.lanvebex.enovia.periodicreview.componentframework;

import matrix.db.Context;

/**
 * Defines the management requirements of a {@link Service}.
 */
public interface ServiceManagement {
	
	/**
	 * Initializes this Service.
	 * 
	 * @param context Current {@link Context}.
     * @param component A {@link Component}.
	 * @throws ComponentException The Service cannot be initialized.
	 */
	public void init(Context context, Component component) throws ComponentException;
}
