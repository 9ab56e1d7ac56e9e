/*
 * Contract for creating and deleting part specifications, with a static getService that delegates
 * to the factory so callers never name the implementation.
 */
package com.lanvebex.enovia.partspecificationmanagement.services.interfaces;

import com.lanvebex.enovia.partspecificationmanagement.services.factory.PartSpecificationManagementFactory;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPartSpecificationManagementService {

	/**
	 * Returns the new object's id; when iAutoName is true, iName is used as an autoname series.
	 */
	String createSpecification(Context iContext, String iTypeName, String iPolicyName, String iName, boolean iAutoName,
	        String iTitle, String iDescription, Map<String, Object> iAttributes) throws MatrixException;
	
	void delete(Context context, String[] objectIds, Map<String, Object> attributes) throws MatrixException;
	
	static IPartSpecificationManagementService getService(Context context) {
		return PartSpecificationManagementFactory.getPartManagementService(context);
	}


}
