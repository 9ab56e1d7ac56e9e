/*
 * Declares the check run on a part specification request before it is carried out: an
 * implementation gets the database context, the specification service and the request input, and
 * rejects the request by throwing MatrixException.
 */
package com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.validator;

import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.input.IPartSpecificationIngress;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.services.IPartSpecificationService;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPartSpecificationValidator {
	/**
	 * Operation names compared with the request's operation string, so a request must carry
	 * exactly "Add" or "Remove" to select a branch.
	 */
	static final String OPERATION_ADD = "Add";
	static final String OPERATION_DELETE = "Remove";
	
	public void validate(Context context,IPartSpecificationService iSpecification,IPartSpecificationIngress ingress)throws MatrixException;
}
