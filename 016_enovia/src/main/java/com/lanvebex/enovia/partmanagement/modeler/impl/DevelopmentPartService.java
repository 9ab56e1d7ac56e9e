/*
 * Specializes PartService for parts in the Development phase. It supplies a development validator
 * and, during refinement, fills in the revision, policy and release phase on the ingress.
 * pushToProduction runs the base promotion step and then hands the same object id to a new
 * ProductionPartService, detaching it from this instance. The default revision comes from
 * PartMgtUtil's development revision sequence.
 */
package com.lanvebex.enovia.partmanagement.modeler.impl;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartServiceInstanceInfo;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.validator.IPartValidator;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.enovia.partmanagement.modeler.validator.DevelopmentPartValidator;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Implementation to process a Part in 'Development' phase.
 */
public class DevelopmentPartService extends PartService {

	/**
	 * Creates a new instance of a Part service in Development phase.
	 * 
	 * @param context
	 *            the ENOVIA context
	 * @param partWrapper
	 *            the Part information wrapper
	 * @throws MatrixException
	 *             when initializing the service
	 */
	public DevelopmentPartService(Context context, IPartServiceInstanceInfo partWrapper) throws MatrixException {
		super(context, partWrapper);
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.impl.PartService#getValidator()
	 */
	@Override
	public final IPartValidator getValidator() {
		return new DevelopmentPartValidator();
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.impl.PartService#updateRefinements(matrix.db.Context,
	 *      com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress)
	 */
	@Override
	protected final void updateRefinements(Context context, IPartIngress partIngress) throws MatrixException, PartMgtException {
		// The base refinements run first, so the policy and release phase set below have the final
		// say over any values set earlier.
		super.updateRefinements(context, partIngress);

		// A revision given by the caller is kept. Only a missing one is taken from the development
		// sequence.
		if (partIngress.getRevision() == null) {
			partIngress.setRevision(getDefaultRevision(context));
		}

		// The policy is derived from the ingress type, replacing any policy the caller chose, for
		// example through setPolicy_ECPart.
		partIngress.setPolicy(PartMgtUtil.getDevelopmentPolicy(context, partIngress.getType()));
		// The release phase is always forced to "Development", whatever value the caller set.
		partIngress.setReleasePhase_Development();
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService#pushToProduction(matrix.db.Context)
	 */
	@Override
	public final IPartService pushToProduction(Context context) throws MatrixException, PartMgtException {
		// If processPushToProduction throws, no new service is built and this instance keeps its
		// object id.
		processPushToProduction(context);

		IPartServiceInstanceInfo partInstanceInfo = IPartServiceInstanceInfo.getService();
		partInstanceInfo.setObjectId(getObjectId());
		partInstanceInfo.setReleasePhase("Production");
		// The promoted part is described with the EC part policy and the "Production" phase, which
		// the new ProductionPartService receives through the instance info.
		partInstanceInfo.setPolicy(PartMgtConstants.POLICY_EC_PART);
		IPartService newService = new ProductionPartService(context, partInstanceInfo);
		// After the hand-off, this service no longer refers to the part. Callers should continue
		// with the returned service.
		setObjectId(null);
		return newService;
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.impl.PartService#getDefaultRevision(matrix.db.Context)
	 */
	@Override
	protected final String getDefaultRevision(Context context) throws MatrixException {
		// Used by updateRefinements when the ingress carries no revision.
		return PartMgtUtil.getDevelopmentRevisionSeq(context);
	}
}
