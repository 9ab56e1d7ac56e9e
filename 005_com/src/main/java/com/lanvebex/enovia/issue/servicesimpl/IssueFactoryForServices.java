package com.lanvebex.enovia.issue.servicesimpl;

import matrix.db.Context;

/**
 * This class gives access to the Issue services
 * 
 *
 */
public class IssueFactoryForServices {

	/**
	 * Method to retrieve Issue Services
	 * @param ctx the Context (not used)
	 *
	 * @return IssueServices object
	 *
	 * @see IssueServices 
	 */
	public static IssueServices getServices(Context ctx) {	
		return new IssueServices();
	}
}
