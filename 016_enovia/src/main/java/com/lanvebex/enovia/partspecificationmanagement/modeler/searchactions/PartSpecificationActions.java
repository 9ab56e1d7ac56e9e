/*
 * Adds a Delete command, shown with the "trash" icon, to part specification results in global
 * search. computeActions reads the in-context flag once for the request. It then visits each
 * selected object ID and adds the command only when all three hold: the request is not in context
 * mode, the object's policy is one of the supported ones, and the delete command is licensed.
 * Failures are logged per object, so one bad object does not stop the others from getting their
 * actions.
 */
package com.lanvebex.enovia.partspecificationmanagement.modeler.searchactions;

import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUXUtil;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.search_navigate.delegation.ActionAlreadyAddedException;
import com.lanvebex.search_navigate.delegation.ISearchActionsDelegation;
import com.lanvebex.search_navigate.delegation.InvalidActionException;
import com.lanvebex.search_navigate.delegation.SearchActionDelegationAdp;
import com.lanvebex.search_navigate.delegation.utils.ActionsHelper;
import com.lanvebex.search_navigate.delegation.utils.ActionsPerObject;
import com.lanvebex.search_navigate.delegation.utils.SearchAction;

import java.util.logging.Level;
import java.util.logging.Logger;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PartSpecificationActions extends SearchActionDelegationAdp implements ISearchActionsDelegation {
	private final String ID_PART_SPEC_SEARCH_DELETE = "PartSpecSearchDelete";
	private final String SOURCE_JS_PART_SPEC_SEARCH_ACTIONS = "DS/ENOPartMgt/ENOGlobalSearchPartSpecActions";
	private final String TYPE_COMMAND = "command";
	private final String STRING_RESOURCE_KEY_DELETE = "emxEngineeringCentral.Common.Delete";
	private final String STRING_RESOURCE_EC = "emxEngineeringCentralStringResource";
	
	private final Logger _logger = Logger.getLogger("com.lanvebex.enovia.partmanagement.modeler.searchactions.PartSpecificationActions");

	@Override
	public void getAllActions(ActionsHelper actionsHelper) {
		// Both entry points share one computation, so listing all actions and computing them give
		// the same set.
		computeActions(actionsHelper);
	}
	
	@Override
	public void computeActions(ActionsHelper actionsHelper) {
		_logger.entering(this.getClass().getName(), "computeActions");

		Context context = actionsHelper.getContext();
		String[] emxObjectArray = actionsHelper.getObjectIDs();
		boolean isContextWS = false;
		int objectsSelected = actionsHelper.getObjects().size();
		_logger.log(Level.INFO, "Number of selected Part Specification(s): {0}",objectsSelected);

		// If the request JSON or its applicativeInfo block cannot be read, the error is only
		// logged and isContextWS stays false, so the delete action can still be offered.
		try {
			isContextWS = actionsHelper.getRequestDataJson().getJsonObject("applicativeInfo").getBoolean("incontextMode", false);
			_logger.log(Level.INFO, "Is InContext mode: {0}",isContextWS);
		} catch (Exception e) {
			_logger.log(Level.SEVERE, "Failed to retrieve Request Data from ActionHelper", e);
		}

		for (int elementRow = 0; elementRow < emxObjectArray.length; elementRow++) {
			String sObjectId = emxObjectArray[elementRow];
			
			ActionsPerObject actionObject = actionsHelper.getActionObject(sObjectId);
			// Each object has its own try block: a MatrixException from the policy lookup or the
			// license check, or an InvalidActionException, is logged and the loop continues with
			// the next ID.
			try {
				// In context mode no action is added to any object, and the policy and license
				// lookups are skipped too.
				if (!isContextWS) {
					if (isSupportedPolicy(context, sObjectId)) {
						if(PartMgtUXUtil.isLicensedComponent(context, PartMgtConstants.COMMAND_ENC_SEARCH_DELETE_SELECTED, this.TYPE_COMMAND)) {
							
							String displayTextForSelected = PartMgtUtil.getDisplayPropertyValue(context,
								STRING_RESOURCE_KEY_DELETE,
									STRING_RESOURCE_EC);
							SearchAction actionDelete = new SearchAction(ID_PART_SPEC_SEARCH_DELETE, 
									"trash",
									displayTextForSelected,
									this.SOURCE_JS_PART_SPEC_SEARCH_ACTIONS);
							// A duplicate add is logged as a warning, not an error, so calling
							// computeActions again for the same objects leaves each object with a
							// single Delete action.
							try {
								actionObject.addAction(actionDelete);
							} catch (ActionAlreadyAddedException e) {
								_logger.log(Level.WARNING, "Encountered ActionAlreadyAddedException for the part specification",e);
							}
						}
					}
				}
			} catch (MatrixException e) {
				_logger.log(Level.SEVERE, "ERROR adding Delete command to the part specification", e);
				e.printStackTrace();
			} catch (InvalidActionException e) {
				_logger.log(Level.SEVERE, "Cannot add the actions to the part specification ", e);
			}

		}
		_logger.exiting(this.getClass().getName(), "computeActions");
	}
	
	/**
	 * Method to check if policy of the object is Part Specification, CAD Model, CAD Drawing, Drawing Print or ECR Supporting Document
	 * 
	 * @param context
	 * @param objectId
	 * @return true if the policy is one of the supported ones
	 * @throws MatrixException
	 */
	private boolean isSupportedPolicy(Context context, String objectId) throws MatrixException {	
		boolean bSupportedPolicy = false;
		
		// The policy is read from the database once per object. A null policy name matches none of
		// the constants below and yields false.
		String policyName = PartMgtKernel.getInfo(context, objectId, "policy");

		if (PartMgtConstants.POLICY_PART_SPECIFICATION.equals(policyName) ||
			PartMgtConstants.POLICY_CADMODEL.equals(policyName) ||
			PartMgtConstants.POLICY_CADDRAWING.equals(policyName) ||
			PartMgtConstants.POLICY_DRAWINGPRINT.equals(policyName) ||
			PartMgtConstants.POLICY_ECR_SUPPORTING_DOCUMENT.equals(policyName)) {
			
			bSupportedPolicy = true;
		}
		return bSupportedPolicy;
	}
	
	
}
