package com.lanvebex.enovia.changeorder.servicesimpl;

import matrix.db.Context;

/**
 * Factory class for creating ChangeOrderServices instances.
 */
public class ChangeOrderFactoryForServices {

	/**
	 * Creates a new instance of ChangeOrderServices.
	 * 
	 * @param context Matrix context object
	 * @return ChangeOrderServices instance
	 */
	public static ChangeOrderServices getServices(Context context) {
		// The context argument is never used; every call returns a new, separate
		// ChangeOrderServices, so callers share no instance state.
		return new ChangeOrderServices();
	}
}
