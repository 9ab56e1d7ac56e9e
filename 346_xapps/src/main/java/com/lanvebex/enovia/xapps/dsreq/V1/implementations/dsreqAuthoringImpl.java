/*
 * Implements the authoring service behind the REST procedures. Each create method first reserves
 * the TRM product license for the user's context, then hands the JSON payload to reqCreateService
 * with a fixed fallback type. Any exception from either step, including a failed license check, is
 * rethrown as ENOXExceptionER, so callers see a single exception type. The license helpers are
 * static and need no instance.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.implementations;

import com.lanvebex.enovia.xapps.dsreq.interfaces.IdsreqAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.reqServices.reqConstants;
import com.lanvebex.enovia.xapps.reqServices.reqCreateService;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;

import javax.json.JsonObject;

import matrix.db.Context;
import matrix.util.StringList;

public class dsreqAuthoringImpl implements IdsreqAuthoring {

    private static final String REQSPEC_MASK = "dsreq:RequirementSpecificationBaseMask";
	private static final String REQ_MASK = "dsreq:RequirementBaseMask";
	/**
	 * This is the second key reserved together with "TRM" by checkTRMLicense.
	 */
	public static final String PRODUCT_LICENSE_TRM = "ENO_RMF_TP";

	@Override
	public StringList createRequirementSpecification(Context context, JsonObject input) throws ENOXException {
	
		reqCreateService createReq=new reqCreateService();
		StringList newReqIds=new StringList();
		try {
			// The license is checked before create is called, so a missing license stops the
			// request before any object is made.
			dsreqAuthoringImpl.checkTRMLicense(context);
			// Requirement Specification is only the fallback type; an item that carries its own
			// non-empty type overrides it.
			newReqIds = createReq.create(context,input,reqConstants.REQUIREMENT_SPECIFICATION);
		
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}
		
		return newReqIds;
	 }

	@Override
	public StringList createRequirement(Context context, JsonObject input) throws ENOXException {
		
		reqCreateService createReq=new reqCreateService();
		StringList newReqIds=new StringList();
		
		try {
			dsreqAuthoringImpl.checkTRMLicense(context);
			// Same flow as createRequirementSpecification, with Requirement as the fallback type.
			newReqIds = createReq.create(context,input,reqConstants.REQUIREMENT);		
		
		} catch (Exception e) {
			throw new ENOXExceptionER(context, e);
		}

		return newReqIds;
	}
	
    /**
     * TRM license check
     *
     * @param context context of thread
     * @throws ENOXException if the license check fails
     */
    public static void checkTRMLicense(Context context) throws ENOXException {
        try {
            // TRM is the product key
            String[] appsPres = {"TRM", PRODUCT_LICENSE_TRM};
            dsreqAuthoringImpl.checkLicense(context, appsPres);
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }
    }
    /**
     * Check License of List
     *
     * @param context context of thread
     * @param appsPres product keys to check
     * @throws ENOXException if the license check fails
     */
    public static void checkLicense(Context context, String[] appsPres) throws ENOXException {
        try {
            // Both keys in appsPres are passed in one call, and any exception it raises is wrapped
            // together with the context.
            FrameworkLicenseUtil.checkLicenseReserved(context, appsPres);
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }
    }
}
