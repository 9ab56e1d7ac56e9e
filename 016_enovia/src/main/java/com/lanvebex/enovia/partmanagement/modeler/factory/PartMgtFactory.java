/*
 * Builds the part service that matches a part's policy and release phase, either from an existing
 * object id or from a phase and policy for an object not yet created. Both public entry points end
 * in one private dispatcher, which fills an instance-info holder with id, phase and policy and
 * then picks the manufacturer-equivalent, configured, development or production service in that
 * order. Any failure inside the dispatcher, including the reflective load of the configured-part
 * class, reaches the caller as a MatrixException.
 */
package com.lanvebex.enovia.partmanagement.modeler.factory;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.impl.DevelopmentPartService;
import com.lanvebex.enovia.partmanagement.modeler.impl.MEPartService;
import com.lanvebex.enovia.partmanagement.modeler.impl.PartFamilyService;
import com.lanvebex.enovia.partmanagement.modeler.impl.ProductionPartService;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartServiceInstanceInfo;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartFamilyService;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;

import java.lang.reflect.Constructor;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PartMgtFactory {
	/**
	 * Reads the object's info first and rejects anything that is not a kind of Part, then
	 * dispatches on its stored release phase and policy while keeping the id.
	 */
	public static IPartService getPartService(Context context, String sObjectId) throws MatrixException {
		IPart iPart = IPartService.getInfo(context, sObjectId);
		if (!iPart.isKindOf_Part()) {
			throw new MatrixException("Only Part Objects are supported with this api. Currently passed object type is :"
					+ iPart.getKindOf());
		}

		return getPartService(context, iPart.getReleasePhase(), iPart.getPolicy(), sObjectId);
	}

	/**
	 * For callers without an object yet: the id passed on is null, so phase or policy must be
	 * non-empty to pass the dispatcher's check.
	 */
	public static IPartService getPartService(Context context, String sReleasePhase, String sPolicy)
			throws MatrixException {
		return getPartService(context, sReleasePhase, sPolicy, null);
	}

	public static IPartFamilyService getPartFamilyService(Context context, String sObjectId) throws MatrixException {
		return new PartFamilyService(context, sObjectId);
	}

	private static IPartService getDevelopmentService(Context context, IPartServiceInstanceInfo iProperty)
			throws MatrixException {
		return new DevelopmentPartService(context, iProperty);
	}

	private static IPartService getProductionService(Context context, IPartServiceInstanceInfo iProperty)
			throws MatrixException {
		return new ProductionPartService(context, iProperty);
	}

	private static IPartService getMEPartService(Context context, IPartServiceInstanceInfo iProperty)
			throws MatrixException {
		return new MEPartService(context, iProperty);
	}

	/**
	 * The configured-part service is looked up by class name at run time and built through its
	 * (Context, IPartServiceInstanceInfo) constructor; if the class is absent or construction
	 * fails, the exception propagates to the dispatcher's catch.
	 */
	private static IPartService getConfigPartService(Context context, IPartServiceInstanceInfo iProperty)
			throws Exception {
		String sPartService = "com.calnera.apps.unresolvedebom.ConfigPartService";
		Class<?> PartServiceClass = Class.forName(sPartService);
		Constructor<?> cons = PartServiceClass.getConstructor(
				new Class[] { matrix.db.Context.class, com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPartServiceInstanceInfo.class });
		IPartService iPartService = null;
		iPartService = (IPartService) cons.newInstance(new Object[] { context, iProperty });
		return iPartService;

	}

	private static IPartService getPartService(Context context, String sReleasePhase, String sPolicy, String sObjectId)
			throws MatrixException {
		try {
			// The call is rejected only when all three values are null or empty, so one non-empty
			// value is enough; this exception is itself caught below and wrapped in another
			// MatrixException.
			if (PartMgtUtil.isNullOrEmpty(sReleasePhase) && (PartMgtUtil.isNullOrEmpty(sPolicy))
					&& PartMgtUtil.isNullOrEmpty(sObjectId))
				throw new MatrixException(
						"Release Phase & Policy & Object ID cannot be passed as null/empty");

			IPartServiceInstanceInfo iProperty = IPartServiceInstanceInfo.getService();
			iProperty.setObjectId(sObjectId);
			iProperty.setReleasePhase(sReleasePhase);
			iProperty.setPolicy(sPolicy);

			// Policy decides before phase: a manufacturer-equivalent or configured-part policy
			// wins whatever the phase, and only otherwise does the exact string "Development" pick
			// the development service; any other phase, null included, gets the production
			// service.
			if (PartMgtConstants.POLICY_MANUFACTURER_EQUIVALENT.equals(sPolicy))
				return getMEPartService(context, iProperty);
			else if (PartMgtConstants.POLICY_CONFIGURED_PART.equals(sPolicy))
				return getConfigPartService(context, iProperty);
			else if ("Development".equals(sReleasePhase))
				return getDevelopmentService(context, iProperty);
			else
				return getProductionService(context, iProperty);
		} catch (Exception e) {
			throw new MatrixException(e);
		}
	}
}
