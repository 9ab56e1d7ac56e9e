/*
 * Two static helpers turn part data into display strings for BOM table columns: one reports as
 * "True" or "False" whether design collaboration applies to a part, the other picks the title
 * shown for a BOM instance.
 */
package com.lanvebex.enovia.bom.modeler.util;

import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.util.VPMUtil;

import matrix.db.Context;
import matrix.util.MatrixException;

public class BOMMgtUIUtil {
	
	public static String getBOMColumnDesignCollaborationValue(Context context,String objectId,String language) throws MatrixException {
		boolean columnValue = false;
		if(BOMMgtUtil.isNotNullAndNotEmpty(objectId)) {
			IPartService iPartService = IPartService.getService(context, objectId);
			
			// The result is "True" only for a VPM-visible part; if that part is not change
			// controlled, a design-controlled part turns it back to "False". For example, visible,
			// not change controlled and design controlled gives "False", while a visible
			// change-controlled part is always "True".
			if(iPartService.getInfo(context).isVPMVisible()) {
				columnValue = true;
				if(!iPartService.isChangeControlled(context)) {
					columnValue = !VPMUtil.isDesignControlled(context, objectId);
				}
			}
		}
		return columnValue ? "True" : "False";
	}

	/**
	 * Prefers the specification title and falls back to the part name; a null or empty id returns
	 * the empty string without any lookup.
	 */
	public static String getInstanceTitle(Context context, String instanceId) throws MatrixException {
		String instanceTitle = "";
		if(BOMMgtUtil.isNotNullAndNotEmpty(instanceId)) {
			IPart iPart = IPartService.getInfo(context, instanceId);
			instanceTitle=iPart.getName();
			if(BOMMgtUtil.isNotNullAndNotEmpty(iPart.getSpecificationTitle())) {
				instanceTitle=iPart.getSpecificationTitle(); 
			}
		}
		return instanceTitle;
	}
}
