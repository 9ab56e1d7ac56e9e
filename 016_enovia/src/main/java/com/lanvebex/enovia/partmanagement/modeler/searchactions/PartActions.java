package com.lanvebex.enovia.partmanagement.modeler.searchactions;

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

/**
 * This program can take a list of   Parts and
 * provides a way to Delete  Parts
 * 
 * 
 */
public class PartActions extends SearchActionDelegationAdp implements ISearchActionsDelegation {
	// Constants
	private final String ID_PART_SEARCH_DELETE = "PartSearchDelete";
	/**
	 * Script module that handles the Delete action on the client side.
	 */
	private final String SOURCE_JS_PART_SEARCH_ACTIONS = "DS/ENOPartMgt/ENOGlobalSearchPartActions";
	private final String TYPE_COMMAND = "command";
	private final String STRING_RESOURCE_KEY_DELETE = "emxEngineeringCentral.Common.Delete";
	private final String STRING_RESOURCE_EC = "emxEngineeringCentralStringResource";

	private final Logger _logger = Logger.getLogger(PartActions.class.getName());
	
	/**
	 * Delegates to computeActions.
	 *
	 * @param actionsHelper {@link ActionsHelper}
	 */
	@Override
	public void getAllActions(ActionsHelper actionsHelper) {
		// Both entry points produce the same action set.
		computeActions(actionsHelper);
	}

	/**
	 * 
	 * Takes a list of Parts and  
	 * adds the appropriate Delete action to  Part in the search result
	 * 
	 * @see com.lanvebex.search_navigate.delegation.ISearchActionsDelegation#computeActions(com.lanvebex.search_navigate.delegation.utils.ActionsHelper)
	 */
	public void computeActions(ActionsHelper actionsHelper) {
		// Adds a Delete action to each listed part whose policy is supported, provided the current
		// user is licensed for the delete command. No action is added in in-context search mode.
		_logger.entering(this.getClass().getName(), "computeActions");
		boolean isInContext = false;
		Context context = actionsHelper.getContext(); // get ENOVIA context
		String[] objectIDs = actionsHelper.getObjectIDs(); // array of Parts that need actions displayed
		int isize = actionsHelper.getObjects().size(); // number of Parts to display actions for
		_logger.log(Level.INFO, "Number of selected Parts: {0}", isize);
		// If the request data or its applicativeInfo cannot be read, the error is logged and
		// isInContext stays false. Delete is then offered as in normal mode.
		try {
			// We need to retrieve info from RequestDataJson from the request params
			// check incontext mode
			isInContext = actionsHelper.getRequestDataJson().getJsonObject("applicativeInfo")
					.getBoolean("incontextMode", false);
			_logger.log(Level.INFO, "Is InContext mode: {0}", isInContext);
		} catch (Exception e) {
			_logger.log(Level.SEVERE, "Failed to retrieve Request Data from ActionHelper", e);
		}
		// Each object is handled on its own. A failure on one part is logged and the loop moves on
		// to the next.
		for (int inx = 0; inx < objectIDs.length; inx++) {
			String objectId = objectIDs[inx];
			ActionsPerObject actionPerObject = actionsHelper.getActionObject(objectId);
			try {
			    // Check if Command is available for the current user
			    // skip command if search in in-context mode
				if (!isInContext && (isSupportedPolicy(context, objectId))
						&& PartMgtUXUtil.isLicensedComponent(context, PartMgtConstants.COMMAND_ENC_SEARCH_DELETE_SELECTED,
								TYPE_COMMAND)) {

					// * Delete command 
					String displayDelete = PartMgtUtil.getDisplayPropertyValue(context, STRING_RESOURCE_KEY_DELETE,
							STRING_RESOURCE_EC);
					SearchAction actionDelete = new SearchAction(ID_PART_SEARCH_DELETE, "trash", displayDelete,
							SOURCE_JS_PART_SEARCH_ACTIONS);
					// A duplicate add is logged as a warning rather than aborting the loop.
					try {
						actionPerObject.addAction(actionDelete);
					} catch (ActionAlreadyAddedException e) {
						_logger.log(Level.WARNING, "Encountered ActionAlreadyAddedException for the part ", e);
					}
				}
			} 
			catch (MatrixException e) {
				_logger.log(Level.SEVERE, "ERROR adding Delete command to the part ", e);
				e.printStackTrace();
			} catch (InvalidActionException e) {
				_logger.log(Level.SEVERE, "Cannot add the actions to the part ", e);
			}
		}
		_logger.exiting(this.getClass().getName(), "computeActions");
	}

	 /**
	 * Check if the specified object is of the corresponding policy<br>
	 *
	 * @param context the ENOVIA <code>Context</code> object
	 * @param id the ID of the DS object to inspect
	 * @return <code>true</code> if the policy matches;
	 *         <code>false</code> otherwise.
	 * @throws MatrixException the matrix exception
     *
     */
	private boolean isSupportedPolicy(matrix.db.Context context, String id)
			throws MatrixException {
		int xDimension = 0;
		String policy = PartMgtKernel.getInfo(context, id, "policy");
	// Only the EC part, configured part and manufacturer equivalent policies qualify. A null
	// policy returns false.
	return PartMgtConstants.POLICY_EC_PART.equals(policy)|| PartMgtConstants.POLICY_CONFIGURED_PART.equals(policy)
			|| PartMgtConstants.POLICY_MANUFACTURER_EQUIVALENT.equals(policy);
		
	}
}
