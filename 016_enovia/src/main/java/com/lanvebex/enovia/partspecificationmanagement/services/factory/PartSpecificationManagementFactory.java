/*
 * Supplies the part specification management service; each call builds a new
 * PartSpecificationManagementService for the given context, so no instance is shared between
 * callers.
 */
package com.lanvebex.enovia.partspecificationmanagement.services.factory;

import com.lanvebex.enovia.partspecificationmanagement.services.impl.PartSpecificationManagementService;
import com.lanvebex.enovia.partspecificationmanagement.services.interfaces.IPartSpecificationManagementService;

import matrix.db.Context;

public class PartSpecificationManagementFactory {
	
	public static IPartSpecificationManagementService getPartManagementService(Context context) {
		return new PartSpecificationManagementService(context);
	}
}
