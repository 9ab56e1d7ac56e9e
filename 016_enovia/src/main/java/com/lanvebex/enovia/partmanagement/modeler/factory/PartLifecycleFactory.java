/*
 * Chooses the lifecycle validator for a part by getting the part's service, loading the part's
 * info through it and testing the release phase. The service and the loaded part are both handed
 * to the chosen validator together with the context.
 */
package com.lanvebex.enovia.partmanagement.modeler.factory;

import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.validator.IPartLifecycleValidator;
import com.lanvebex.enovia.partmanagement.modeler.validator.lifecycle.BGTPPartLifecycleValidator;
import com.lanvebex.enovia.partmanagement.modeler.validator.lifecycle.DevelopmentPartLifecycleValidator;
import com.lanvebex.enovia.partmanagement.modeler.validator.lifecycle.ProductionPartLifecycleValidator;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PartLifecycleFactory {
	public static final IPartLifecycleValidator getCheckService(Context context, String sObjectId) throws MatrixException {
		IPartService iService = IPartService.getService(context, sObjectId);
		IPart iPart = iService.getInfo(context);

		// Development is tested before Production, and a part that reports neither phase gets the
		// BGTP validator.
		if (iPart.isReleasePhase_Development())
			return new DevelopmentPartLifecycleValidator(context, iService, iPart);
		else if (iPart.isReleasePhase_Production())
			return new ProductionPartLifecycleValidator(context, iService, iPart);
		else
			return new BGTPPartLifecycleValidator(context, iService, iPart);

	}
}
