/*
 * Builds a specification service either from an existing object id, after checking the object's
 * kind, or from an ingress for a new object. Both public entry points lead into the private
 * overload, which binds the service to the id when one is given.
 */
package com.lanvebex.enovia.partspecificationmanagement.modeler.factory;

import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.dvo.IPartSpecification;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.input.IPartSpecificationIngress;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.services.IPartSpecificationService;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PartSpecificationMgtFactory {

	public static IPartSpecificationService getSpecificationService(Context context, String objectId) throws MatrixException {
		IPartSpecification info = IPartSpecificationService.getInfo(context, objectId);
		// Any object whose kind is not the documents type is rejected before a service is built,
		// and the message reports the actual kind.
		if (!info.isKindOf_Documents()) 
			throw new MatrixException("Only Specification Objects are supported with this api. Currently passed object type is :"+info.getKindOf());
		return getSpecificationService(context, info.getType(), objectId);
	}

	public static IPartSpecificationService getSpecificationService(Context context, IPartSpecificationIngress ingress) throws MatrixException {
		// There is no object id yet, so the ingress type must be non-empty or the private overload
		// throws.
		return getSpecificationService(context, ingress.getType(), null);
	}
	
	private static IPartSpecificationService getSpecificationService(Context context, String type, String objectId) throws MatrixException {
		// Every exception in this block, including the MatrixException thrown for empty inputs, is
		// rewrapped in a new MatrixException by the catch below.
		try {
			if(PartMgtUtil.isNullOrEmpty(objectId) && PartMgtUtil.isNullOrEmpty(type)) 
				throw new MatrixException("type and objectId cannot be NULL/Empty for getInfo api");
			// A non-empty id wins; the type is only tested for emptiness and never chooses the
			// class.
			if(PartMgtUtil.isNotNullAndNotEmpty(objectId)) {
				IPartSpecification info = IPartSpecificationService.getInfo(context, objectId);
				return new com.lanvebex.enovia.partspecificationmanagement.modeler.impl.PartSpecificationService(info);
			}
			return new com.lanvebex.enovia.partspecificationmanagement.modeler.impl.PartSpecificationService();
		}catch(Exception e) {
			throw new MatrixException(e);
		}
	}
}
