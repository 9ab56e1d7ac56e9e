/*
 * Contract for a specification service bound to one object id, with static entry points. getInfo
 * loads any object's info directly, and the two getService overloads route through
 * PartSpecificationMgtFactory: one for an existing id and one for an ingress describing a new
 * object.
 */
package com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.services;

import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.lanvebex.enovia.partspecificationmanagement.modeler.dvo.PartSpecification;
import com.lanvebex.enovia.partspecificationmanagement.modeler.factory.PartSpecificationMgtFactory;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.dvo.IPartSpecification;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.input.IPartSpecificationIngress;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.validator.IPartSpecificationValidator;

import matrix.db.Context;
import matrix.util.MatrixException;

public interface IPartSpecificationService {
	public String getObjectId();
	
	/**
	 * 
	 * @param context
	 * @param objectId
	 * @return
	 * @throws MatrixException
	 */
	public static IPartSpecification getInfo(Context context, String objectId) throws MatrixException  {
		// Unlike the instance getInfo, this needs no service and checks no id emptiness here; the
		// factory uses it to inspect the kind.
		return new PartSpecification(PartMgtKernel.getInfo(context, objectId));
	}
		
	/**
	 * @param context
	 * @return
	 * @throws MatrixException
	 */
	public IPartSpecification getInfo(Context context) throws MatrixException;
	
	/**
	 * 
	 * @param context
	 * @param objectId
	 * @return
	 * @throws MatrixException
	 */
	public static IPartSpecificationService getService(Context context, String objectId) throws MatrixException {
		// The factory throws unless the object is of the documents kind.
		return PartSpecificationMgtFactory.getSpecificationService(context, objectId);
	}
	
	/**
	 * 
	 * @param context
	 * @param ingress
	 * @return
	 * @throws MatrixException
	 */
	public static IPartSpecificationService getService(Context context, IPartSpecificationIngress ingress) throws MatrixException {
		// This overload is for use before create, when no object id exists yet; the ingress type
		// must be non-empty.
		return PartSpecificationMgtFactory.getSpecificationService(context, ingress);
	}
	
	/**
	 * PartSpecificationService calls this before create and delete to validate the ingress.
	 */
	public IPartSpecificationValidator getValidator();
	
	/**
	 * 
	 * @param context
	 * @throws MatrixException
	 */
	public void checkLicense(Context context) throws MatrixException;
	
	/**
	 * 
	 * @param context
	 * @param ingress
	 * @throws MatrixException
	 */
	public void create(Context context, IPartSpecificationIngress ingress) throws MatrixException;
	
	/**
	 * 
	 * @param context
	 * @throws MatrixException
	 */
	public void delete(Context context) throws MatrixException;
}
