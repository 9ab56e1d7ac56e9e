/*
 * Creates and deletes part specification objects through the modeler's IPartSpecificationService.
 * Creation fills an ingress transfer object with type, name or autoname series, title, description
 * and policy, gets a service bound to it, creates the object and returns its id. Deletion gets one
 * service per id and deletes the objects in array order.
 */
package com.lanvebex.enovia.partspecificationmanagement.services.impl;

import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.enovia.partspecificationmanagement.modeler.constants.PartSpecificationMgtConstants;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.dvo.IPartSpecification;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.input.IPartSpecificationIngress;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.services.IPartSpecificationService;
import com.lanvebex.enovia.partspecificationmanagement.services.interfaces.IPartSpecificationManagementService;

import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public final class PartSpecificationManagementService implements IPartSpecificationManagementService {

	public PartSpecificationManagementService(Context context) {
	}

	@Override
	public String createSpecification(Context context, String partSpecf, String iSpecPolicy, String iSpecName,
	        boolean iAutomaticName, String iTitle, String iDescription, Map<String, Object> iMapOfAttributes)
	        throws MatrixException {

		IPartSpecificationIngress ingoingTranferObject = IPartSpecificationIngress.getService();

		ingoingTranferObject.setType(partSpecf);

		// With auto naming, iSpecName is passed as the autoname series instead of a literal name;
		// only one of the two is set on the ingress object.
		if (iAutomaticName) {
			ingoingTranferObject.setAutoNameSeries(iSpecName);
		} else {
			ingoingTranferObject.setName(iSpecName);
		}

		ingoingTranferObject.setDescription(iDescription);
		ingoingTranferObject.setTitle(iTitle);
		ingoingTranferObject.setPolicy(iSpecPolicy);
		
		IPartSpecificationService serviceMain = IPartSpecificationService.getService(context, ingoingTranferObject);
		serviceMain.create(context, ingoingTranferObject);
		
		
		IPartSpecification outgoingTransferObject = serviceMain.getInfo(context);
		System.out.println(
		        outgoingTransferObject.getName() + outgoingTransferObject.getAttributeValue(PartSpecificationMgtConstants.ATTRIBUTE_TITLE) + outgoingTransferObject.getCurrent());

		// The id comes from the same service that ran the create, so it identifies the new
		// specification.
		return serviceMain.getObjectId();
	}

	@Override
	public final void delete(Context iContext, String[] iPartSpecfificationIDs, Map<String, Object> iOptions)
	        throws MatrixException {
		// A MatrixException from any delete stops the loop, and objects earlier in the array stay
		// deleted.
		int length = PartMgtUtil.getLength(iPartSpecfificationIDs);
		for (int i = 0; i < length; i++) {
			String partSpecificationId = iPartSpecfificationIDs[i];
			// Get service object

			IPartSpecificationService partSpecService = IPartSpecificationService.getService(iContext, partSpecificationId);
			// Delete
			partSpecService.delete(iContext);
			 
		}

	}
}
