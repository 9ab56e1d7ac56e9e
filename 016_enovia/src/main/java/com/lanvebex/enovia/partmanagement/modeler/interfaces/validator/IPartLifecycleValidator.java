/*
 * Declares lifecycle checks on a part that run against a database Context, plus a static lookup
 * that gets an implementation for a given part type from PartLifecycleFactory.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.validator;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.factory.PartLifecycleFactory;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPartLifecycleValidator {
	
	public  void promoteCheck(Context context) throws PartMgtException, MatrixException;
	
	public void validateActiveChangeConnected(Context context) throws PartMgtException, MatrixException;
	
	public boolean isChangeRequiredForRelease(Context context) throws PartMgtException, MatrixException;
	
	/**
	 * Which implementation comes back for a partType is decided entirely by
	 * PartLifecycleFactory.getCheckService; this method adds no logic of its own.
	 */
	public static IPartLifecycleValidator getService(Context context, String partType) throws MatrixException {

		return PartLifecycleFactory.getCheckService(context, partType);
	}

}
