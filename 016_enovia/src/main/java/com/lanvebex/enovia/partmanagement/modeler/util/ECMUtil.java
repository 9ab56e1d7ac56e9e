/*
 * Wraps change-action services for part management: it looks up change actions, reads and sets the
 * change-control flag of objects by physical id, and handles the work-under-change id. Most
 * methods get their services from getChangeActionServicesInstance, which calls the factory on
 * every use, and they rewrap any failure as MatrixException so callers handle one checked type.
 * isConnectedToActiveChange combines the proposed and realized change queries with the object's
 * change-control setting. getWorkUnderChange, isWorkUnderChangeSet and clearWorkUnderChange read
 * or remove the "Change Id" custom data entry of the context, while setWorkUnderChange delegates
 * to the services' workUnderChange.
 */
package com.lanvebex.enovia.partmanagement.modeler.util;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.interfaces.IChangeLogWriter;
import com.lanvebex.enovia.changeaction.interfaces.IOperation;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeAction;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IChangeControlled;
import com.lanvebex.enovia.partmanagement.modeler.kernel.PartMgtKernel;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ECMUtil {
	/**
	 * Looks up the change action by its internal name; a failure while creating the factory or
	 * while retrieving is rethrown as MatrixException.
	 */
	public static IChangeAction getChangeActionInstance(Context context,
			String changeInternalName) throws MatrixException {
		try {
			return getChangeActionServicesInstance()
					.retrieveChangeActionFromDatabase(context,
							changeInternalName);
		} catch (Exception exception) {
			throw new MatrixException(exception);
		}
	}

	public static IChangeActionServices getChangeActionServicesInstance()
			throws MatrixException {
		try {
			return ChangeActionFactory.CreateChangeActionFactory();
		} catch (Exception exception) {
			throw new MatrixException(exception);
		}
	}

	/**
	 * Queries proposed change objects for this single object, passing the selectables through, and
	 * returns the MapList the result map holds under objectId, or null when the map has no entry
	 * for it.
	 */
	public static MapList getProposedChangeActions(Context context,
			String objectId, String[] selectables) throws MatrixException {
		StringList selectList = PartMgtUtil.createStringList(selectables);
		Map proposedChanges = ChangeUtil.getChangeObjectsInProposed(
				context, selectList, new String[] { objectId }, 1);
		MapList actions = (MapList) proposedChanges.get(objectId);
		return actions;
	}

	/**
	 * Same query as the proposed variant but for realized changes; the local variable keeps the
	 * name proposedChanges although it holds realized results.
	 */
	public static MapList getRealizedChangeActions(Context context,
			String objectId, String[] selectables) throws MatrixException {
		StringList selectList = PartMgtUtil.createStringList(selectables);
		Map proposedChanges = ChangeUtil.getChangeObjectsInRealized(
				context, selectList, new String[] { objectId }, 1);
		MapList actions = (MapList) proposedChanges.get(objectId);
		return actions;
	}

	/**
	 * Returns true as soon as any proposed change action, and then any realized one, is in a state
	 * other than cancelled. For example, proposed states [cancelled, cancelled] leave an empty
	 * list, so the check moves on to the realized actions.
	 */
	public static boolean isConnectedToActiveChange(Context context,
			String objectId) throws MatrixException {
		String[] selectables = new String[] { "current" };
		MapList proposedActions = getProposedChangeActions(context, objectId,
				selectables);
		StringList states = PartMgtUtil.getSListForTheKey(proposedActions, "current");

		// List.remove drops one occurrence per call, so the loop is needed to clear every
		// cancelled entry.
		while (states.contains(ChangeConstants.STATE_CHANGE_ACTION_CANCEL)) {
			states.remove(ChangeConstants.STATE_CHANGE_ACTION_CANCEL);
		}
		if (PartMgtUtil.getSize(states) > 0) {
			return true;
		}
		MapList realizedActions = getRealizedChangeActions(context, objectId,
				selectables);
		states = PartMgtUtil.getSListForTheKey(realizedActions, "current");
		while (states.contains(ChangeConstants.STATE_CHANGE_ACTION_CANCEL)) {
			states.remove(ChangeConstants.STATE_CHANGE_ACTION_CANCEL);
		}
		if (PartMgtUtil.getSize(states) > 0) {
			return true;
		}

		// Reached only when neither list holds a non-cancelled change action; the answer then
		// comes from whether the object's change-control value is strict.
		String changeControlledValue = getChangeControlledValue(context,
				objectId);

		IChangeControlled changeControlled = IChangeControlled.getService(
				context, changeControlledValue);
		return changeControlled.is_Strict();
	}

	/**
	 * True only when the change action has a non-null, non-empty XML applicability expression.
	 */
	public static boolean isApplicabilityDefinedOnChange(Context context,
			String changeInternalName) throws MatrixException {
		try {
			IChangeAction changeAction = getChangeActionInstance(context,
					changeInternalName);
			String xmlApplicabilityExpression = changeAction
					.GetXMLApplicabilityExpression(context);
			return PartMgtUtil.isNotNullAndNotEmpty(xmlApplicabilityExpression);
		} catch (Exception exception) {
			throw new MatrixException(exception);
		}
	}

	/**
	 * Builds its own factory instead of going through getChangeActionServicesInstance, but wraps
	 * errors in the same way.
	 */
	public static IChangeLogWriter getChangeLogWriterInstance(Context context,
			String changeInternalName) throws MatrixException {
		try {
			return ChangeActionFactory.CreateChangeActionFactory()
					.CreateChangeLogWriter(context, changeInternalName);
		} catch (Exception exception) {
			throw new MatrixException(exception);
		}
	}

	/**
	 * The service is keyed by physical id, so the object id is converted first and the value is
	 * read back under that physical id; an id missing from the returned map yields null.
	 */
	public static String getChangeControlledValue(Context context,
			String objectId) throws MatrixException {
		try {
			String physicalId = PartMgtKernel.getPhysicalId(context, objectId);

			IChangeActionServices changeActionServices = getChangeActionServicesInstance();
			StringList objectPhysicalIdList = new StringList(physicalId);
			Map hashmapObjectPIdAndValues = changeActionServices
					.getChangeControlFromPidList(context, objectPhysicalIdList);
			return (String) hashmapObjectPIdAndValues.get(physicalId);
		} catch (Exception exception) {
			throw new MatrixException(exception);
		}
	}

	public static void setChangeControlled(Context context, String objectId)
			throws MatrixException {
		try {
			String physicalId = PartMgtKernel.getPhysicalId(context, objectId);


			IChangeActionServices changeActionServices = getChangeActionServicesInstance();
			changeActionServices.setChangeControlFromPidList(context,
					new StringList(physicalId));
		} catch (Exception exception) {
			throw new MatrixException(exception);
		}
	}

	/**
	 * Objects stamped with the change-control interface are unset through the service; any other
	 * object instead gets its change-controlled attribute written as "False".
	 */
	public static void unsetChangeControlled(Context context, String objectId)
			throws MatrixException {
		StringList interfaces = PartMgtKernel.getStampedInterfacesOnObject(context, objectId);
		if (interfaces.contains(PartMgtConstants.INTERFACE_CHANGE_CONTROL)) {
			try {
				String physicalId = PartMgtKernel.getPhysicalId(context, objectId);
				IChangeActionServices changeActionServices = getChangeActionServicesInstance();
				changeActionServices.unsetChangeControlFromPidList(context,
						new StringList(physicalId));
			} catch (Exception exception) {
				throw new MatrixException(exception);
			}
		} else {
			DomainObject domainPart = DomainObject.newInstance(context, objectId);
			domainPart.setAttributeValue(context,
					PartMgtConstants.ATTRIBUTE_CHANGE_CONTROLLED, "False");
		}
	}

	/**
	 * Updates the object's CE stamp before setting work under change; with an empty change name
	 * the stamp is still updated but nothing else happens.
	 */
	public static void setWorkUnderChange(Context context, String objectId,
			String changeInternalName) throws MatrixException {
		try {
			BusinessObject.updateCEStamp(context, objectId);

			setWorkUnderChange(context, changeInternalName);
		} catch (Exception exception) {
			throw new MatrixException(exception);
		}
	}

	/**
	 * A null or empty change name makes this a no-op.
	 */
	public static void setWorkUnderChange(Context context,
			String changeInternalName) throws MatrixException {
		if (PartMgtUtil.isNotNullAndNotEmpty(changeInternalName)) {
			try {
				IChangeActionServices changeActionServices = getChangeActionServicesInstance();
				changeActionServices.workUnderChange(context,
						changeInternalName);
			} catch (Exception exception) {
				throw new MatrixException(exception);
			}
		}
	}

	/**
	 * Removes only the "Change Id" entry; the "Change Group Id" entry read by
	 * getWorkUnderGroupChangeId stays in place.
	 */
	public static void clearWorkUnderChange(Context context)
			throws MatrixException {
		context.removeFromCustomData("Change Id");
	}

	public static boolean isWorkUnderChangeSet(Context context) {
		String changeId = getWorkUnderChange(context);
		return PartMgtUtil.isNotNullAndNotEmpty(changeId);
	}

	public static String getWorkUnderChange(Context context) {
		return context.getCustomData("Change Id");
	}

	/**
	 * Allowed unless an active change action (neither cancelled nor complete) proposes an
	 * operation whose requested change, compared without case, is neither "For Release" nor "For
	 * Update". An object with no entry in the map is allowed. For example, one active action with
	 * operations mapping to "For Release" and then to another value gives false.
	 */
	public static boolean isAllowedToPerformGoToProduction(Context context,
			String objectId) throws MatrixException {
		try {
			IChangeActionServices changeActionServices = getChangeActionServicesInstance();
			String physicalId = PartMgtKernel.getPhysicalId(context, objectId);
			StringList objectPhysicalIdList = new StringList(physicalId);
			Map hashmapObjectPIdAndValues = changeActionServices
					.getProposedOperationAndChangeActionFromIdList(context,
							objectPhysicalIdList);

			Map actionToOperationListMap = (Map) hashmapObjectPIdAndValues
					.get(physicalId);

			boolean allowed = true;
			if (null != actionToOperationListMap) {
				Iterator actionsIt = actionToOperationListMap.keySet()
						.iterator();
				while (actionsIt.hasNext()) {
					IChangeAction changeAction = (IChangeAction) actionsIt
							.next();
					if (!changeAction.isCancelled(context)
							&& !changeAction.isComplete(context)) {
						List operations = (List) actionToOperationListMap
								.get(changeAction);
						for (int operationInx = 0; operationInx < operations
								.size(); operationInx++) {
							IOperation operation = (IOperation) operations
									.get(operationInx);

							String requestedChange = ChangeAction
									.getRequestedChangeFromOperationAndTargetedState(
											context,
											operation.getOperationName(),
											operation.getTargetStatus());

							if (!"For Release".equalsIgnoreCase(requestedChange)
									&& !"For Update"
											.equalsIgnoreCase(requestedChange)) {
								allowed = false;
								// The break leaves only the operations loop; the outer loop keeps
								// going, but nothing sets allowed back to true.
								break;
							}
						}
					}
				}
			}

			return allowed;
		} catch (Exception exception) {
			throw new MatrixException(exception);
		}
	}
	public static String getWorkUnderGroupChangeId(Context context) {
		return context.getCustomData("Change Group Id");
		
	}
}
