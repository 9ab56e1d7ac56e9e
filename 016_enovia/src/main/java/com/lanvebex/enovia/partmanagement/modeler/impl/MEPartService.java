package com.lanvebex.enovia.partmanagement.modeler.impl;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartServiceInstanceInfo;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.validator.IPartValidator;
import com.lanvebex.enovia.partmanagement.modeler.validator.MEPValidator;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Implementation of a Manufacturer Equivalent Part service to process a
 * Manufacturer Equivalent Part.
 */
public class MEPartService extends PartService {

	/**
	 * Creates a new instance of a Manufacturer Equivalent Part service.
	 * 
	 * @param context
	 *            the ENOVIA context
	 * @param partWrapper
	 *            the Part information wrapper
	 * @throws MatrixException
	 *             when initializing the service
	 */
	public MEPartService(Context context, IPartServiceInstanceInfo partWrapper) throws MatrixException {
		super(context, partWrapper);
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.impl.PartService#getValidator()
	 */
	@Override
	public final IPartValidator getValidator() {
		return new MEPValidator();
	}

	/**
	 * @see com.lanvebex.enovia.partmanagement.modeler.impl.PartService#updateRefinements(matrix.db.Context,
	 *      com.lanvebex.enovia.partmanagement.modeler.interfaces.input.IPartIngress)
	 */
	@Override
	protected final void updateRefinements(Context context, IPartIngress partIngress) throws MatrixException, PartMgtException {
		super.updateRefinements(context, partIngress);

		// A manufacturer equivalent part without a given revision gets "-".
		if (partIngress.getRevision() == null) {
			partIngress.setRevision("-");
		}

		// The policy is always forced to manufacturer equivalent, replacing any value set by the
		// caller.
		partIngress.setPolicy(PartMgtConstants.POLICY_MANUFACTURER_EQUIVALENT);
	}
}
