/*
 * Holds one object id and uses PartMgtKernel to read, create and delete a specification. The id
 * comes from the constructor for an existing specification or from create, and getInfo and delete
 * require it to be non-empty. Create and delete both tag an ingress with an operation name and
 * pass it to the validator from getValidator before touching the database.
 */
package com.lanvebex.enovia.partspecificationmanagement.modeler.impl;

import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.enovia.partspecificationmanagement.modeler.dvo.PartSpecification;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.dvo.IPartSpecification;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.input.IPartSpecificationIngress;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.services.IPartSpecificationService;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.validator.IPartSpecificationValidator;
import com.lanvebex.enovia.partspecificationmanagement.modeler.validator.PartSpecificationValidator;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PartSpecificationService implements IPartSpecificationService {
    /**
     * This stays null for a service built with the no-arg constructor until create succeeds.
     */
    private String objectId;

    /**
    * @param	specification
    */
    public PartSpecificationService(IPartSpecification specification){
        this.objectId = specification.getObjectId();
    }

    public PartSpecificationService(){
    }

	@Override
    public final IPartSpecification getInfo(Context context) throws MatrixException {
        validateObjectId();
        // Each call reads fresh data from the kernel rather than a cached copy.
        return new PartSpecification(PartMgtKernel.getInfo(context, getObjectId())); //NOSONAR
	}
    
    /**
     * @param context
     * @param specificationIngress
     * @throws MatrixException
     */
    private void executeValidator(Context context, IPartSpecificationIngress specificationIngress) throws MatrixException {
    	IPartSpecificationValidator validator = getValidator();
		// getValidator can be overridden, so a null result skips validation instead of failing.
		if(validator != null) validator.validate(context, this, specificationIngress);
    } 
    
    /**
     * cannot override
     * @return
     */
    @Override
    public final String getObjectId() {
        return objectId;
    }
    
    @Override
	public void create(Context context, IPartSpecificationIngress input) throws MatrixException {
    	// The operation is set before validation so the validator can tell an add from a remove.
    	input.setOperation("Add");
    	executeValidator(context, input);
		// The id is stored only after the kernel create returns; if validation throws, objectId
		// keeps its earlier value.
		this.objectId = PartMgtKernel.create(context, input).getObjectId(context);  //NOSONAR
	} 
 
	@Override
	public void delete(Context context) throws MatrixException {
        validateObjectId();
        // Delete has no caller input, so a fresh ingress carrying the id and the Remove operation
        // is built just for the validator.
        IPartSpecificationIngress ingress = IPartSpecificationIngress.getService();
        ingress.setObjectId(objectId);
        ingress.setOperation("Remove");
    	executeValidator(context, ingress);
        // Because validation runs first, a failing validator stops the deletion.
        PartMgtKernel.delete(context, getObjectId());
	}
    
    /**
     * @throws MatrixException
     */
    private void validateObjectId() throws MatrixException {
        if(PartMgtUtil.isNullOrEmpty(getObjectId()))
            throw new MatrixException("This operation cannot be performed as object id passed is NULL/Empty");
    }

	@Override
	public void checkLicense(Context context) throws MatrixException {
		PartMgtUtil.checkLicense(context, new String[]{
                "ENO_ENG_TP"
        });
	}

	@Override
	public IPartSpecificationValidator getValidator() {
		return new  PartSpecificationValidator();
	}
}
