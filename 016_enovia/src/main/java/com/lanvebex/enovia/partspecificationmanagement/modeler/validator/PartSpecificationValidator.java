/*
 * Checks a part specification request before the service acts on it. validate first checks the
 * license and then, for any operation except Add, loads the existing specification into the
 * iSpecification field. After that it sends Add requests to a type check and Remove requests to a
 * delete-access check. The delete-access check reads that field rather than its parameter, so it
 * relies on validate having loaded the field first.
 */
package com.lanvebex.enovia.partspecificationmanagement.modeler.validator;

import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.enovia.partspecificationmanagement.modeler.constants.PartSpecificationMgtConstants;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.dvo.IPartSpecification;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.input.IPartSpecificationIngress;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.services.IPartSpecificationService;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.validator.IPartSpecificationValidator;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PartSpecificationValidator implements IPartSpecificationValidator{

	/**
	 * Loaded by setValidator for non-Add operations. It stays null after an Add, and subclass code
	 * must not use it in that case.
	 */
	protected IPartSpecification iSpecification; 
	private String objectId;
	
	public final String getObjectId() {
		return objectId;
	}
	
	@Override
	public void validate(Context context, IPartSpecificationService iSpecification, IPartSpecificationIngress ingress)
			throws MatrixException {
		// The license is checked before any database lookup, so an unlicensed call fails without
		// reading the object.
		iSpecification.checkLicense(context);
		setValidator(context,iSpecification,ingress);
		// Any operation other than Add or Remove matches no case and passes after the license
		// check and lookup. A null operation makes the string switch throw NullPointerException,
		// after setValidator has already run.
		switch(ingress.getOperation()){
			case OPERATION_ADD:
				validateAdd(context,iSpecification,ingress);
				break;
			case OPERATION_DELETE:
				validateDelete(context,iSpecification,ingress);
				break;
		}
	}
	
	private void setValidator(Context context, IPartSpecificationService iSpecification, IPartSpecificationIngress ingress)throws MatrixException {
		// Add skips the lookup. Every other operation, including a null one, calls getInfo on the
		// service.
		if(!OPERATION_ADD.equals(ingress.getOperation())) {
			this.iSpecification = iSpecification.getInfo(context);
		}
	}

	
	protected void validateAdd(Context context, IPartSpecificationService iSpecification, IPartSpecificationIngress ingress) throws MatrixException {
		validateType(context,iSpecification,ingress);
	}
	
	protected void validateDelete(Context context, IPartSpecificationService iSpecification, IPartSpecificationIngress ingress) throws MatrixException{
		validateDeleteAccess(context,iSpecification,ingress);
	}
	
	private void validateType(Context context, IPartSpecificationService iSpecification, IPartSpecificationIngress ingress) throws MatrixException {
		String type = ingress.getType();
		boolean isCorrectType=true;
		// A null or empty type is accepted as it is. A non-empty type passes only if it equals one
		// of the four document type constants, ignoring letter case.
		if(PartMgtUtil.isNotNullAndNotEmpty(type)){
			
			if(!PartSpecificationMgtConstants.TYPE_CAD_MODEL.equalsIgnoreCase(type) 
					&& !PartSpecificationMgtConstants.TYPE_CAD_DRAWING.equalsIgnoreCase(type) 
					&& !PartSpecificationMgtConstants.TYPE_DRAWINGPRINT.equalsIgnoreCase(type) 
					&& !PartSpecificationMgtConstants.TYPE_PART_SPECIFICATION.equalsIgnoreCase(type)){
				isCorrectType = false;
			}
		}
		
		if(!isCorrectType){
			throw new MatrixException("This operation cannot be performed as type passed is not of type DOCUMENTS");
		}
	}
	
	protected void validateDeleteAccess(Context context, IPartSpecificationService iSpecification, IPartSpecificationIngress ingress) throws MatrixException{
		// Uses the field set in setValidator, not the iSpecification parameter.
		boolean hasDeleteAccess=PartMgtKernel.hasDeleteAccess(context, this.iSpecification.getObjectId());
		if(!hasDeleteAccess){
			String message = "emxPartManagement.NoDeleteAccess";
			String sTypeName = PartMgtUtil.getMXI18NString(context,this.iSpecification.getType(), "Type");
			String messageInProperty = PartMgtUtil.getActualPropertyValue(context, message, "emxPartManagementStringResource");
			String messageInDisplayProperty = PartMgtUtil.getDisplayPropertyValue(context,message, "emxPartManagementStringResource");
			// Both the stored and the display text append the localized type, name and revision,
			// separated by single spaces. For example, "<text> <Type> <name> <rev>".
			throw PartMgtUtil.createPartException(message, messageInProperty+" "+sTypeName+ " "+this.iSpecification.getName() +" "+this.iSpecification.getRevision(),messageInDisplayProperty+" "+sTypeName+ " " +this.iSpecification.getName() +" "+this.iSpecification.getRevision());
		}
	}
}
