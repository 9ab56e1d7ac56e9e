package com.lanvebex.enovia.partmanagement.modeler.impl;

import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartServiceInstanceInfo;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.validator.IPartValidator;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.validator.ProductionPartValidator;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * <h1>ProductionPartService</h1>
 * <p>
 * This class is responsible for setting the default revision when none is given,
 * the production policy for the part type and the production Release Phase.
 *
 */
public class ProductionPartService extends PartService {

	public ProductionPartService(Context context, IPartServiceInstanceInfo serviceInfo) throws MatrixException {
		super(context, serviceInfo);
	}
	
	@Override
	public final IPartValidator getValidator() {
		
		return new ProductionPartValidator();
	}
	
	/**
	 * Runs the base refinements first, then applies the production values. The policy and release
	 * phase are always replaced, whatever the ingress held before.
	 */
	@Override	
	protected final void updateRefinements(Context context, IPartIngress ingress) throws MatrixException, PartMgtException {
		
		super.updateRefinements(context, ingress);

	    // Only a null revision gets the default; an empty string is kept as given.
	    if(ingress.getRevision() == null)
	    	ingress.setRevision(getDefaultRevision(context));

	    /**
	     * include manufacturing part policy logic
	     */		
	    ingress.setPolicy(PartMgtUtil.getProductionPolicy(context, ingress.getType()));
	    
	    /**
	     * include release phase logic
	     */
	    ingress.setReleasePhase_Production();
	}	
}
