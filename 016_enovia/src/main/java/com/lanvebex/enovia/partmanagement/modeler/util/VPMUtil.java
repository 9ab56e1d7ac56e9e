package com.lanvebex.enovia.partmanagement.modeler.util;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.calnera.vplmintegrationitf.util.VPLMxIntegrationPublicUtilities;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Select-based checks for a part's link to a VPM product reference.
 */
public class VPMUtil {
	
	/**
    * Method to get VPM Product Id attached to form EBOM 
    * 
    * @param context - the eMatrix <code>Context</code> object
    * @param objectId - the AP Object Id
    * @return the product id, empty if none is attached
    * @throws MatrixException if the operation fails
    */ 
	public static String getProductId(Context context, String objectId) throws MatrixException {
		// Builds a select expression of the form from[PartSpec].to[PLMCoreRef].id, using the
		// constant names for the relationship and the type.
		StringBuffer attribute = new StringBuffer(100);
		attribute.append("from[").append(PartMgtConstants.RELATIONSHIP_PART_SPECIFICATION).append("]")
		.append(".to[").append(PartMgtConstants.TYPE_PLM_CORE_REFERENCE).append("]")
		.append(".id");

		// Whatever printObject returns for the select is passed straight back.
		// isCollaboratedWithDesign treats a null or empty value as no attached product.
		return (PartMgtKernel.printObject(context, objectId, attribute.toString()));
	}
	
	/**
    * Method to check whether EBOM is published with VPM
    * 
    * @param context - the eMatrix <code>Context</code> object
    * @param objectId - the AP Object Id
    * @return boolean value
    * @throws MatrixException if the operation fails
    */ 
	public static boolean isCollaboratedWithDesign(Context context, String objectId) throws MatrixException {
		// True as soon as any product id comes back.
		return PartMgtUtil.isNotNullAndNotEmpty(getProductId(context, objectId));	
	}
	
	/**
	 * Check if the object is VPM controlled.<BR>
	 * 
	 * @param context - the eMatrix <code>Context</code> object<BR>
	 * @param objectId - the AP Object Id<BR>
	 * @return true if the object is VPM controlled
	 * @throws MatrixException if the operation fails
	 */		
	public static boolean isDesignControlled(Context context, String objectId) throws MatrixException {
		// Follows the same path as getProductId but reads the VPM controlled attribute of the
		// linked reference.
		StringBuffer attribute = new StringBuffer(100);
		attribute.append("from[").append(PartMgtConstants.RELATIONSHIP_PART_SPECIFICATION).append("]")
		.append(".to[").append(PartMgtConstants.TYPE_PLM_CORE_REFERENCE).append("]")
		.append(".attribute[").append(PartMgtConstants.ATTRIBUTE_VPM_CONTROLLED).append("]");
		
		// Only a value of "true", in any case, counts. An empty value, a missing link or any other
		// text gives false.
		return "true".equalsIgnoreCase(PartMgtKernel.printObject(context, objectId, attribute.toString()));
	}

	/**
	 * Check if Licenses have been granted for CA 
	 * @param context - the eMatrix <code>Context</code> object
	 * @return true if executed from VPM and the licenses are granted, false otherwise or on error
	 */
	public static boolean isLicensesGrantedForCollaboration(Context context){
		// The context flags are checked first. The license call is skipped when no sync flag is
		// set.
		try{
			return (isCollaborationExecutedFromVPM(context)) && (VPLMxIntegrationPublicUtilities.isLicensesGrantedForCollaboration(context));
		}catch(Exception e){
			// Any failure, including an exception from the license check, is reported as not
			// granted.
			return false;
		}
	}

	/**
	 * Check if Design Collaboration linked Command is Executed from VPM
	 * @param context - the eMatrix <code>Context</code> object
	 * @return true if one of the sync flags is set on the context
	 */
	public static boolean isCollaborationExecutedFromVPM(Context context){
		// Either custom data flag is enough. A missing flag does not match "true", so it counts as
		// not set.
		return ("true".equalsIgnoreCase(context.getCustomData("IS_IN_CA_SYNC")) || "true".equalsIgnoreCase(context.getCustomData("IS_IN_SYNC")));
	}
}
