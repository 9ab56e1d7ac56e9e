/*
 * Moves selected realized activities from one change action to another, once both sides pass
 * checks on state, grouping, people, hold, synchronization and license, and once early or late
 * release has been recorded as a prerequisite dependency link. Every public overload delegates to
 * transferRealizedChangesInternal. That method reads both change actions through selectables and
 * sorts the requested physical ids, against the origin's realized activities, into existing
 * wheres, deleted wheres and requested relationships. It then validates that sorting. Under a
 * pushed context it clones each selected activity under the receiving change action, marks the
 * original TRANSFERRED, lets the configuration services update operands and stacking when
 * relationships are queued, points the Change Id of affected objects and relationships at the
 * receiving side, and registers each transferred element.
 */
package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionTransferServices;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.realized.IXRlzdActivity;
import com.lanvebex.enovia.changeaction.realized.IXRlzdChange;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.realized.XRealizedOperationType;
import com.lanvebex.enovia.changeaction.realizedservices.RealizedActivitySimpleStream;
import com.lanvebex.enovia.changeaction.service.IXChangeActionTransferServices;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesAccessPrivilegesNotGrantedException;
import com.lanvebex.enovia.changedependencies.exceptions.ChangeDependenciesLinkAlreadyExistsException;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesDBUtils;
import com.lanvebex.enovia.changedependencies.impl.ChangeDependenciesServices;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesServices;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleRelationshipQuerySelectParams;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.lanvebex.vplmintegration.unifiedchange.factory.VPLMJChangeCollaborationFactory;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.factory.ConfigExpressionModelerServicesFactory;
import com.calnera.apps.interfaces.IUpdateChangeOperandExpressionServices;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.CloneParameters;
import matrix.db.ComposeeProperty;
import matrix.db.Context;
import matrix.db.ExpansionIterator;
import matrix.db.Path;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionTransferServices implements IChangeActionTransferServices, IXChangeActionTransferServices {

	/**
	 * Trace output of every step goes to the logger created for ChangeAction, so it shares that
	 * class's log category rather than one named after this class.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Older entry point with no take-representation flag: it passes false for that intent, so
	 * exactly one of the two release flags must be true. The casts throw ClassCastException when
	 * either argument is not a ChangeAction instance.
	 */
	@Override
	@Deprecated
	public void transferRealizedChanges(Context context, List<String> inputPidList, IChangeAction fromCa, IChangeAction toCa, boolean forEarlyRelease, boolean forLateRelease, String transferComment) throws Exception {

		this.transferRealizedChangesInternal( context, inputPidList, (ChangeAction) fromCa, (ChangeAction) toCa, forEarlyRelease, forLateRelease, false, transferComment);

	}

	/**
	 * Same as the current overload but typed on IChangeAction; both arguments are cast to
	 * ChangeAction before delegating, so other implementations fail with ClassCastException.
	 */
	@Override
	@Deprecated
	public void transferRealizedChanges(Context context, List<String> inputPidList, IChangeAction fromCa, IChangeAction toCa, boolean forEarlyRelease, boolean forLateRelease, boolean forTakeRepresentation, String transferComment) throws Exception {

		this.transferRealizedChangesInternal( context, inputPidList, (ChangeAction) fromCa, (ChangeAction) toCa, forEarlyRelease, forLateRelease, forTakeRepresentation, transferComment);
	}

	/**
	 * Current entry point; forwards every argument unchanged to transferRealizedChangesInternal
	 * after casting both change actions to ChangeAction.
	 */
	@Override
	public void transferRealizedChanges(Context context, List<String> inputPidList, IXChgAction fromCa, IXChgAction toCa, boolean forEarlyRelease, boolean forLateRelease, boolean forTakeRepresentation, String transferComment) throws Exception {
		this.transferRealizedChangesInternal( context, inputPidList, (ChangeAction) fromCa, (ChangeAction) toCa, forEarlyRelease, forLateRelease, forTakeRepresentation, transferComment);
	}


	/**
	 * Exactly one of the three intent flags must be true. That flag chooses the license check, the
	 * direction of the dependency link (or no link for take representation), the intent word
	 * written on activities (early, late or simple) and the configuration completion setting.
	 * Every refusal is reported by throwing Exception, mostly with a localized notice built from
	 * the object concerned.
	 */
	public void transferRealizedChangesInternal(Context context, List<String> inputPidList, ChangeAction fromCa, ChangeAction toCa, boolean forEarlyRelease, boolean forLateRelease, boolean forTakeRepresentation, String transferComment) throws Exception {
		/* Content of the method is :
		 * - Parameters checks
		 * - Business checks (status, belongs to group, ownership, hold, synchronization)
		 * - Check on completion scope
		 * - Dependencies for early or late release
		 * - Checks on the realized activities to transfer
		 * - Implementation of the transfers when no exceptions have raised
		 */
		_log.trace("transferRealizedChanges start...");

		// Parameters checks and normalization
		for (String inputPid : inputPidList) {
			// Id validation runs before the intent check, so a bad id is reported first even when
			// the intent flags are also wrong.
			_log.trace("inputpid : {}", inputPid);
			if (inputPid.contains(".")) {
				// Not a physical id
				throw new Exception("Only physicalids are allowed in input");
			}
		}

		// Exactly one transfer intent must be requested
		if((forEarlyRelease && forLateRelease && forTakeRepresentation) || (!forEarlyRelease && !forLateRelease && !forTakeRepresentation)
				|| (forEarlyRelease && forLateRelease) || (forEarlyRelease && forTakeRepresentation) || (forLateRelease && forTakeRepresentation)) {
			// Reached when zero, two or three flags are true. For example, early=true, late=false,
			// take=false passes, while early=true, late=true fails on the early-and-late clause.
			// The notice is built from the origin's physical id.
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, fromCa.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.Intent"));
		}

		// Nothing to transfer
		if (inputPidList.isEmpty()) {
			// An empty list returns only after the intent check, so wrong flags still throw when
			// there is nothing to transfer. On this path no object is read or written.
			return;
		}


		// Duplicates in the input are collapsed here. The set's size is what the found-element
		// count is compared with later, so repeating an id does not by itself cause a mismatch.
		HashSet<String> inputPidListAsSet = new HashSet<>(inputPidList);


		// One selectable list is reused for both change actions so the two reads return the same
		// fields. The CR selectables are kept apart and are queried only when the change order
		// yields no coordinator.
		StringList selectablesForSourceAndReceivingCa = new StringList();

		// Select keys are local strings; SELECT_PHYSICALID is reused much later for the
		// change-control queries.
		String SELECT_CURRENT = "current";
		String SELECT_POLICY = "policy";
		String SELECT_TYPE = "type";
		String SELECT_ID = "id";
		String SELECT_PHYSICALID = "physicalid";
		String SELECT_LOGICALID = "logicalid";
		String SELECT_MAJORID = "majorid";
		String SELECT_CESTAMP = "cestamp";
		// The on-hold interface name is resolved from the schema property interface_ChangeOnHold,
		// so this select reports whether that interface is on the change action.
		String SELECT_INTERFACE_ON_HOLD = "interface[" + PropertyUtil.getSchemaProperty(context, "interface_ChangeOnHold") + "]";
		String SELECT_OWNER = "owner";

		// Navigates from the change action through the ChangeOrder relationship to a parent of the
		// change-order type, then through ChangeCoordinator to the coordinator's name. The CO
		// owner and physical id selects share that path, and the two CR selects use the
		// change-request type instead.
		String SELECT_CO_COORDINATOR = "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from[" + ChangeActionUtil.getType_CO(context) + "].from[" + ChangeActionUtil.getRel_ChangeCoordinator(context) + "].to.name";
		String SELECT_CO_OWNER = "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from[" + ChangeActionUtil.getType_CO(context) + "].owner";
		String SELECT_CO_PHYSICALID = "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from[" + ChangeActionUtil.getType_CO(context) + "].physicalid";
		String SELECT_CR_COORDINATOR = "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from[" + ChangeActionUtil.getType_CR(context) + "].from[" + ChangeActionUtil.getRel_ChangeCoordinator(context) + "].to.name";
		String SELECT_CR_OWNER = "to[" + ChangeActionUtil.getRel_ChangeOrder(context) + "].from[" + ChangeActionUtil.getType_CR(context) + "].owner";

		// Presence of CollabUnifiedChangeItf marks a synchronized change action; only the origin's
		// value is tested later.
		String SELECT_INTERFACE_ON_SYNC = "interface[CollabUnifiedChangeItf]";

		// Yields the physical id of the group the change action is linked to; a non-empty value
		// makes that side ineligible.
		String SELECT_CA_GROUP_ID = "from[" + ChangeActionUtil.getRel_GroupChangeAction(context) + "].to.physicalid";

		selectablesForSourceAndReceivingCa.add(SELECT_CURRENT);
		selectablesForSourceAndReceivingCa.add(SELECT_POLICY);
		selectablesForSourceAndReceivingCa.add(SELECT_TYPE);
		selectablesForSourceAndReceivingCa.add(SELECT_ID);
		selectablesForSourceAndReceivingCa.add(SELECT_PHYSICALID);
		selectablesForSourceAndReceivingCa.add(SELECT_LOGICALID);
		selectablesForSourceAndReceivingCa.add(SELECT_MAJORID);
		selectablesForSourceAndReceivingCa.add(SELECT_CESTAMP);
		selectablesForSourceAndReceivingCa.add(SELECT_INTERFACE_ON_HOLD);
		selectablesForSourceAndReceivingCa.add(SELECT_OWNER);
		selectablesForSourceAndReceivingCa.add(SELECT_CO_COORDINATOR);
		selectablesForSourceAndReceivingCa.add(SELECT_CO_OWNER);
		selectablesForSourceAndReceivingCa.add(SELECT_CO_PHYSICALID);

		selectablesForSourceAndReceivingCa.add(SELECT_INTERFACE_ON_SYNC);

		selectablesForSourceAndReceivingCa.add(SELECT_CA_GROUP_ID);

		StringList cr_selectables = new StringList();

		cr_selectables.add(SELECT_CR_COORDINATOR);
		cr_selectables.add(SELECT_CR_OWNER);

		BusinessObjectWithSelect bow = null;

		// The origin is read in a single select; the values below feed the state, group, people,
		// hold, synchronization and dependency checks.
		bow = fromCa.getCaBusinessObject().select(context, selectablesForSourceAndReceivingCa, false);
		String changeActionFromCaCurrent = bow.getSelectData(SELECT_CURRENT);
		_log.trace("originCurrent : {}", changeActionFromCaCurrent);
		String changeActionFromCaPolicy = bow.getSelectData(SELECT_POLICY);
		_log.trace("originPolicy : {}", changeActionFromCaPolicy);
		String changeActionFromCaPhysicalId = bow.getSelectData(SELECT_PHYSICALID);
		_log.trace("originPhysicalId : {}", changeActionFromCaPhysicalId);
		String changeActionFromCaOwner = bow.getSelectData(SELECT_OWNER);
		_log.trace("originOwner : {}", changeActionFromCaOwner);
		String changeActionFromCaOnHold = bow.getSelectData(SELECT_INTERFACE_ON_HOLD);
		_log.trace("originItfOnHold : {}", changeActionFromCaOnHold);
		String changeActionFromCaCoCoordinator = bow.getSelectData(SELECT_CO_COORDINATOR);
		_log.trace("originCoCoordinator : {}", changeActionFromCaCoCoordinator);
		String changeActionFromCaCoOwner = bow.getSelectData(SELECT_CO_OWNER);
		_log.trace("originCoOwner : {}", changeActionFromCaCoOwner);
		String changeOrderFromCaPhysicalId = bow.getSelectData(SELECT_CO_PHYSICALID);
		_log.trace("originChangeOrderPhysicalid : {}", changeOrderFromCaPhysicalId);
		String changeActionFromCaSynchronizedInterface = bow.getSelectData(SELECT_INTERFACE_ON_SYNC);
		_log.trace("originSyncItf : {}", changeActionFromCaSynchronizedInterface);
		String changeActionFromCaGroupId = bow.getSelectData(SELECT_CA_GROUP_ID);
		_log.trace("originChangeGroupIdentifierAttribute : {}", changeActionFromCaGroupId);

		// Resolves the origin's coordinator as the first non-empty value in this order:
		// change-order coordinator, change-order owner, change-request coordinator, change-request
		// owner. For example, with no coordinator on the change order but owner userA, the result
		// is userA and the CR select is skipped. If all four are empty the result stays null, and
		// only the owner then passes the people check.
		String changeActionFromCaCoordinatorUserName = null;
		if(changeActionFromCaCoCoordinator != null && !changeActionFromCaCoCoordinator.isEmpty()){
			changeActionFromCaCoordinatorUserName = changeActionFromCaCoCoordinator;
		} else if(changeActionFromCaCoOwner != null && !changeActionFromCaCoOwner.isEmpty()){
			changeActionFromCaCoordinatorUserName = changeActionFromCaCoOwner;
		} else {
			BusinessObjectWithSelect bow_CR_source = fromCa.getCaBusinessObject().select(context, cr_selectables, false);
			String changeActionFromCaCrCoordinator = bow_CR_source.getSelectData(SELECT_CR_COORDINATOR);
			_log.trace("originCrCoordinator : {}", changeActionFromCaCrCoordinator);
			String changeActionFromCaCrOwner = bow_CR_source.getSelectData(SELECT_CR_OWNER);
			_log.trace("originCrOwner : {}", changeActionFromCaCrOwner);

			if(changeActionFromCaCrCoordinator != null && !changeActionFromCaCrCoordinator.isEmpty()){
				changeActionFromCaCoordinatorUserName = changeActionFromCaCrCoordinator;
			} else if(changeActionFromCaCrOwner != null && !changeActionFromCaCrOwner.isEmpty()){
				changeActionFromCaCoordinatorUserName = changeActionFromCaCrOwner;
			}
		}
		_log.trace("originCoordinator : {}", changeActionFromCaCoordinatorUserName);

		// The receiving change action is read with the same selectables. Besides feeding the
		// checks, its type, logical id, major id and cestamp are kept for the transferred path
		// element, its M1 id for the access grant on each clone, and its change-order id for the
		// dependency link.
		bow = toCa.getCaBusinessObject().select(context, selectablesForSourceAndReceivingCa, false);
		String toCaCurrent = bow.getSelectData(SELECT_CURRENT);
		_log.trace("receivingCurrent : {}", toCaCurrent);
		String toCaPolicy = bow.getSelectData(SELECT_POLICY);
		_log.trace("receivingPolicy : {}", toCaPolicy);
		String toCaType = bow.getSelectData(SELECT_TYPE);
		_log.trace("receivingType : {}", toCaType);
		String toCaM1Id = bow.getSelectData(SELECT_ID);
		_log.trace("receivingM1Id : {}", toCaM1Id);
		String toCaPhysicalId = bow.getSelectData(SELECT_PHYSICALID);
		_log.trace("receivingPhysicalId : {}", toCaPhysicalId);
		String toCaLogicalid = bow.getSelectData(SELECT_LOGICALID);
		_log.trace("receivingLogicalId : {}", toCaLogicalid);
		String toCaMajorId = bow.getSelectData(SELECT_MAJORID);
		_log.trace("receivingMajorId : {}", toCaMajorId);
		String toCaCestamp = bow.getSelectData(SELECT_CESTAMP);
		_log.trace("receivingCestamp : {}", toCaCestamp);
		String toCaOwner = bow.getSelectData(SELECT_OWNER);
		_log.trace("receivingOwner : {}", toCaOwner);
		String toCaOnHold = bow.getSelectData(SELECT_INTERFACE_ON_HOLD);
		_log.trace("receivingItfOnHold : {}", toCaOnHold);
		String toCaCoCoordinator = bow.getSelectData(SELECT_CO_COORDINATOR);
		_log.trace("receivingCoCoordinator : {}", toCaCoCoordinator);
		String toCaChangeOrderOwner = bow.getSelectData(SELECT_CO_OWNER);
		_log.trace("receivingCoOwner : {}", toCaChangeOrderOwner);
		String toCaChangeOrderPhysicalId = bow.getSelectData(SELECT_CO_PHYSICALID);
		_log.trace("receivingChangeOrderPhysicalid : {}", toCaChangeOrderPhysicalId);
		String toCaSynchronizedInterface = bow.getSelectData(SELECT_INTERFACE_ON_SYNC);
		_log.trace("receivingSyncItf : {}", toCaSynchronizedInterface);
		String toCaGroupId = bow.getSelectData(SELECT_CA_GROUP_ID);
		_log.trace("receivingChangeGroupIdentifierAttribute : {}", toCaGroupId);

		// Applies the same four-step coordinator fallback to the receiving change action.
		String toCaCoordinatorUserName = null;
		if(toCaCoCoordinator != null && !toCaCoCoordinator.isEmpty()){
			toCaCoordinatorUserName = toCaCoCoordinator;
		} else if(toCaChangeOrderOwner != null && !toCaChangeOrderOwner.isEmpty()){
			toCaCoordinatorUserName = toCaChangeOrderOwner;
		} else {
			BusinessObjectWithSelect bow_CR_source = toCa.getCaBusinessObject().select(context, cr_selectables, false);
			String changeActionToCaCrCoordinator = bow_CR_source.getSelectData(SELECT_CR_COORDINATOR);
			_log.trace("receivingCrCoordinator : {}", changeActionToCaCrCoordinator);
			String changeActionToCaCrOwner = bow_CR_source.getSelectData(SELECT_CR_OWNER);
			_log.trace("receivingCrOwner : {}", changeActionToCaCrOwner);

			if(changeActionToCaCrCoordinator != null && !changeActionToCaCrCoordinator.isEmpty()){
				toCaCoordinatorUserName = changeActionToCaCrCoordinator;
			} else if(changeActionToCaCrOwner != null && !changeActionToCaCrOwner.isEmpty()){
				toCaCoordinatorUserName = changeActionToCaCrOwner;
			}
		}
		_log.trace("receivingCoordinator : {}", toCaCoordinatorUserName);

		// State names come from the origin's own policy through the symbolic names state_Prepare
		// and state_InWork, so the check follows whatever actual names that policy uses.
		String changeActionFromCaPolicyFirstState = PropertyUtil.getSchemaProperty(context, SELECT_POLICY, changeActionFromCaPolicy, "state_Prepare");
		_log.trace("originPrepareState : {}", changeActionFromCaPolicyFirstState);
		String changeActionFromCaPolicySecondState = PropertyUtil.getSchemaProperty(context, SELECT_POLICY, changeActionFromCaPolicy, "state_InWork");
		_log.trace("originInWorkState : {}", changeActionFromCaPolicySecondState);

		// The origin must currently be in one of those two states; any other state stops the
		// transfer.
		if(!(changeActionFromCaCurrent.equals(changeActionFromCaPolicyFirstState) || changeActionFromCaCurrent.equals(changeActionFromCaPolicySecondState))) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, fromCa.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.OriginChangeActionStatus"));
		}

		// A non-empty group id means the origin belongs to a group change action, which stops the
		// transfer.
		if (!(changeActionFromCaGroupId == null || changeActionFromCaGroupId.isEmpty())) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, fromCa.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.OriginChangeActionGrouped"));
		}

		// The receiving states are resolved from the receiving change action's own policy, which
		// may differ from the origin's.
		String toCaPolicyFirstState = PropertyUtil.getSchemaProperty(context, SELECT_POLICY, toCaPolicy, "state_Prepare");
		_log.trace("receivingPrepareState : {}", toCaPolicyFirstState);
		String toCaPolicySecondState = PropertyUtil.getSchemaProperty(context, SELECT_POLICY, toCaPolicy, "state_InWork");
		_log.trace("receivingInWorkState : {}", toCaPolicySecondState);

		if(!(toCaCurrent.equals(toCaPolicyFirstState) || toCaCurrent.equals(toCaPolicySecondState))) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, toCa.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.ReceivingChangeActionStatus"));
		}

		if (!(toCaGroupId == null || toCaGroupId.isEmpty())) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, toCa.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.ReceivingChangeActionGrouped"));
		}

		// The user must be the origin's owner or its resolved coordinator; when no coordinator was
		// resolved, only the owner passes. For example, with owner userA and coordinator userB,
		// userC is refused.
		if(!(context.getUser().equals(changeActionFromCaOwner) || (changeActionFromCaCoordinatorUserName != null && (changeActionFromCaCoordinatorUserName ==  null || context.getUser().equals(changeActionFromCaCoordinatorUserName))))) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, fromCa.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.OriginChangeActionPeople"));
		}

		// The same people rule applies to the receiving change action, so the user must own or
		// coordinate both sides.
		if(!(context.getUser().equals(toCaOwner) || (toCaCoordinatorUserName != null && (toCaCoordinatorUserName ==  null || context.getUser().equals(toCaCoordinatorUserName))))) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, toCa.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.ReceivingChangeActionPeople"));
		}

		// The hold select is compared case-insensitively with TRUE; null or any other value lets
		// the transfer continue.
		if (changeActionFromCaOnHold != null && changeActionFromCaOnHold.equalsIgnoreCase("TRUE")) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, fromCa.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.OriginChangeActionHold"));
		}

		if (toCaOnHold != null && toCaOnHold.equalsIgnoreCase("TRUE")) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, toCa.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.ReceivingChangeActionHold"));
		}

		// License management --> according to the transfer type, different checks are done
		if(forEarlyRelease || forLateRelease) {
			// Early and late release go through the full license check; a take-representation
			// transfer needs only the read license check.
			ChangeActionUtil.checkForFullLicenseAllowed(context);
		} else {
			ChangeActionUtil.checkForReadLicenseAllowed(context);
		}
		VPLMJChangeCollaborationFactory.getChangeCollaborationAbstraction();

		// If change action is synchronized: error

		if (changeActionFromCaSynchronizedInterface != null && changeActionFromCaSynchronizedInterface.equalsIgnoreCase("TRUE")) {
			// Only the origin's synchronization interface is tested at this point.
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, fromCa.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.Synchronization"));
		}
		// The receiving change action must not be in the completion scope of the origin one

		ChangeDependenciesServices changeDependenciesServices = new ChangeDependenciesServices();

		// The dependency graph is retrieved from the origin at depth 0 and levelized, and level 0
		// of the result is taken as the origin's completion scope.
		Map<Integer, List<String>> pidList = changeDependenciesServices.retrieveGraphWithDepthFromId(context, changeActionFromCaPhysicalId, 0).getFormattedVersionAndLevelizedFromId(changeActionFromCaPhysicalId, false);

		List<String> elementsInCompletionScope = pidList.get(0);
		_log.trace("elementsInCompletionScope : {}", elementsInCompletionScope);

		// A receiving change action that lies inside that scope is refused.
		if(elementsInCompletionScope.contains(toCaPhysicalId)) {
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, toCa.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.SameCompletionScope"));
		}
		// Raise dependencies

		_log.trace("forLateRelease is : {}", forLateRelease);
		// Late release creates a prerequisite link from the receiving change action, or its change
		// order when it has one, to the origin or the origin's change order. For example, if only
		// the origin has a change order CO1, the link goes from the receiving change action to
		// CO1.
		if(forLateRelease) {
			String fromId = toCaPhysicalId;
			if(!(toCaChangeOrderPhysicalId == null || toCaChangeOrderPhysicalId.isEmpty())) {
				fromId = toCaChangeOrderPhysicalId;
			}
			_log.trace("fromId : {}", fromId);
			String toId = changeActionFromCaPhysicalId;
			if(!(changeOrderFromCaPhysicalId == null || changeOrderFromCaPhysicalId.isEmpty())) {
				toId = changeOrderFromCaPhysicalId;
			}
			_log.trace("toId : {}", toId);
			IChangeDependenciesServices changeDependencyServices = ChangeDependenciesFactory.getChangeDependenciesServices();
			try {
				// The new link is tagged as consumed by this transfer right after it is created.
				IChangeDependencyLink createdChangeDependencyLink = changeDependencyServices.createPrerequisiteLink(context, fromId, toId, false);
				ChangeDependenciesDBUtils.tagFlattablerowAsConsumedByTransfer(context, createdChangeDependencyLink.getLinkId());
			} catch (ChangeDependenciesLinkAlreadyExistsException cleax) {
				_log.trace("Link already exists");
				List<IChangeDependencyLink> existingLinks = changeDependencyServices.retrieveLinkFromFromAndToId(context, fromId, toId);
				for(IChangeDependencyLink link : existingLinks) {
					if(link.getLinkType().equals("prerequisite") && !link.isLinkConsumed()) {
						ChangeDependenciesDBUtils.tagFlattablerowAsConsumedByTransfer(context, link.getLinkId());
					}
				}
			} catch (ChangeDependenciesAccessPrivilegesNotGrantedException cdapngex) {
				// A missing privilege is turned into the localized DependencyToTarget message.
				_log.trace("User has no necessary privileges ");
				throw new Exception(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource",context.getLocale(),"UnifiedChangeMgt.Notice.RealizedTransfer.DependencyToTarget"));
			}

		}

		_log.trace("forEarlyRelease is : {}", forEarlyRelease);
		// Early release links in the opposite direction, from the origin or its change order to
		// the receiving change action or its change order. Creation, reuse of unconsumed existing
		// prerequisite links and the privilege error are handled exactly as for late release.
		if(forEarlyRelease) {
			String fromId = changeActionFromCaPhysicalId;
			if(!(changeOrderFromCaPhysicalId == null || changeOrderFromCaPhysicalId.isEmpty())) {
				fromId = changeOrderFromCaPhysicalId;
			}
			_log.trace("fromId : {}", fromId);
			String toId = toCaPhysicalId;
			if(!(toCaChangeOrderPhysicalId == null || toCaChangeOrderPhysicalId.isEmpty())) {
				toId = toCaChangeOrderPhysicalId;
			}
			_log.trace("toId : {}", toId);
			IChangeDependenciesServices changeDependencyServices = ChangeDependenciesFactory.getChangeDependenciesServices();
			try {
				IChangeDependencyLink createdChangeDependencyLink = changeDependencyServices.createPrerequisiteLink(context, fromId, toId, false);
				ChangeDependenciesDBUtils.tagFlattablerowAsConsumedByTransfer(context, createdChangeDependencyLink.getLinkId());
			} catch (ChangeDependenciesLinkAlreadyExistsException cleax) {
				_log.trace("Link already exists");
				List<IChangeDependencyLink> existingLinks = changeDependencyServices.retrieveLinkFromFromAndToId(context, fromId, toId);
				for(IChangeDependencyLink link : existingLinks) {
					if(link.getLinkType().equals("prerequisite") && !link.isLinkConsumed()) {
						ChangeDependenciesDBUtils.tagFlattablerowAsConsumedByTransfer(context, link.getLinkId());
					}
				}
			} catch (ChangeDependenciesAccessPrivilegesNotGrantedException cdapngex) {
				_log.trace("User has no necessary privileges ");
				throw new Exception(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource",context.getLocale(),"UnifiedChangeMgt.Notice.RealizedTransfer.DependencyToTarget"));
			}
		}

		// Everything after this runs in a pushed context that the finally block pops, whether the
		// transfer completes or throws. The dependency links above were created before the push,
		// in the caller's context.
		ContextUtil.pushContext(context, null, null,null);
		try {
			// Then we do the transfers...
			// Get the realized changes and realized activities for the two change actions
			List<RealizedChange> originRealizedChanges = fromCa.getInternalRealized(context
					, EnumSet.complementOf(EnumSet.of(
							XRealizedActivityStatus.TRANSFERRED
							, XRealizedActivityStatus.REJECTED
							)));
			// Both sides are read with the same status filter, everything except TRANSFERRED and
			// REJECTED. Activities already moved away or rejected are therefore neither
			// transferred again nor treated as conflicts on the receiving side.
			List<IXRlzdChange> userFacingChanges = toCa.getRlzdList(context
					, EnumSet.complementOf(EnumSet.of(
							XRealizedActivityStatus.TRANSFERRED
							, XRealizedActivityStatus.REJECTED
							)));


			// Origin activities are flattened and kept only when they define a where. Receiving
			// activities are flattened without that filter and are used only for conflict checks.
			List<RealizedActivity> originRealizedActivities = RealizedActivitySimpleStream.getRealizedActivityListFromRealizedChanges(originRealizedChanges).filterDefinedWhere().buildRealizedActivities();

			List<IXRlzdActivity> receivingRealizedActivities = userFacingChanges.stream().flatMap(realizedChange -> realizedChange.getRlzdActivities().stream()).collect(Collectors.toList());


			// Selects input where ids whose activity deletes the where object itself: the activity
			// has a business-object before side, a DELETE or DELETE_VERSION operation, and the
			// same id for the where and the before object.
			Set<String> deletedWherePassedInInput = new RealizedActivitySimpleStream(originRealizedActivities).filterWhereId(inputPidListAsSet).filterDefinedBefore().filterBusinessObjectBefore()
					.filterOperation(EnumSet.of(XRealizedOperationType.DELETE, XRealizedOperationType.DELETE_VERSION))
					.filterSameWhereAndBeforeObjectId()
					.buildWhereIds();

			// Every other input id that appears as a where counts as an existing where. The
			// deleted ones are excluded, so no id falls into both sets.
			Set<String> existingWherePassedInInput = new RealizedActivitySimpleStream(originRealizedActivities).filterWhereId(inputPidListAsSet).filterExcludeWhereId(deletedWherePassedInInput)
					.buildWhereIds();

			// Collects before objects, other than the where itself, that are deleted by an
			// activity under an input where. Their ids are excluded from the next set and block
			// change-status conflicts.
			Set<String> deletedBusBeforeDifferentFromWhere = new RealizedActivitySimpleStream(originRealizedActivities).filterWhereId(inputPidListAsSet).filterDefinedBefore().filterBusinessObjectBefore()
					.filterOperation(EnumSet.of(XRealizedOperationType.DELETE, XRealizedOperationType.DELETE_VERSION))
					.filterDifferentWhereAndBeforeObjectId()
					.buildObjectBeforeIds();

			// Collects after objects, other than the where, that come from a non-delete activity
			// under an input where, minus any id in the previous set. They are queried with the
			// wheres, are not re-added by the completion extension, and count as in scope for the
			// owner checks.
			Set<String> existingBusAfterDifferentFromWhere = new RealizedActivitySimpleStream(originRealizedActivities).filterWhereId(inputPidListAsSet).filterDefinedAfter().filterBusinessObjectAfter()
					.filterExcludeOperation(EnumSet.of(XRealizedOperationType.DELETE, XRealizedOperationType.DELETE_VERSION))
					.filterDifferentWhereAndAfterObjectId()
					.filterExcludeAfterId(deletedBusBeforeDifferentFromWhere)
					.buildObjectAfterIds();

			// For input ids that are not wheres but are the after relationship of an activity,
			// maps each relationship id to an object id. The values are queried as objects, and
			// the keys are looked up when deciding whether a relationship instantiating a where is
			// itself being transferred.
			Map<String, String> afterRelationshipsAndOwners = new RealizedActivitySimpleStream(originRealizedActivities).filterExcludeWhereId(inputPidListAsSet).filterDefinedAfter().filterRelationshipAfter().filterAfterId(inputPidListAsSet)
					.buildWhereLinkToInstanceAfter();


			// Builds the same mapping for requested relationships held on the before side of an
			// activity.
			Map<String, String> beforeRelationshipsAndOwners = new RealizedActivitySimpleStream(originRealizedActivities).filterExcludeWhereId(inputPidListAsSet).filterDefinedBefore().filterRelationshipBefore().filterBeforeId(inputPidListAsSet)
					.buildWhereLinkToInstanceBefore();


			// Holds the requested relationship ids, split by the side on which the activity holds
			// them. These sets count toward the found total and are registered as transferred at
			// the end.
			Set<String> afterRelationshipsInInput = new RealizedActivitySimpleStream(originRealizedActivities).filterExcludeWhereId(inputPidListAsSet).filterDefinedAfter().filterRelationshipAfter().filterAfterId(inputPidListAsSet)
					.buildRelationshipAfterIds();
			Set<String> beforeRelationshipsInInput = new RealizedActivitySimpleStream(originRealizedActivities).filterExcludeWhereId(inputPidListAsSet).filterDefinedBefore().filterRelationshipBefore().filterBeforeId(inputPidListAsSet)
					.buildRelationshipBeforeIds();

			// Collects all after and before relationships of the origin, requested or not, so
			// their endpoints can be read and relationships instantiating a where can be found.
			Set<String> afterRelationships = new RealizedActivitySimpleStream(originRealizedActivities).filterDefinedAfter().filterRelationshipAfter()
					.buildRelationshipAfterIds();
			Set<String> beforeRelationships = new RealizedActivitySimpleStream(originRealizedActivities).filterDefinedBefore().filterRelationshipBefore()
					.buildRelationshipBeforeIds();

			_log.trace("inputPidListAsSet : {}", inputPidListAsSet);
			_log.trace("originRealizedActivities : {}", originRealizedActivities);

			_log.trace("existingWherePassedInInput : {}", existingWherePassedInInput);
			_log.trace("deletedWherePassedInInput : {}", deletedWherePassedInInput);

			_log.trace("existingBusAfterDifferentFromWhere : {}", existingBusAfterDifferentFromWhere);
			_log.trace("deletedBusBeforeDifferentFromWhere : {}", deletedBusBeforeDifferentFromWhere);

			_log.trace("afterRelationshipsAndOwners : {}", afterRelationshipsAndOwners);
			_log.trace("beforeRelationshipsAndOwners : {}", beforeRelationshipsAndOwners);

			_log.trace("afterRelationshipsInInput : {}", afterRelationshipsInInput);
			_log.trace("beforeRelationshipsInInput : {}", beforeRelationshipsInInput);

			_log.trace("afterRelationships : {}", afterRelationships);
			_log.trace("beforeRelationships : {}", beforeRelationships);

			// Each requested id must be found exactly once across the four sets. For example,
			// input {W1, R1}, with W1 an existing where and R1 an after relationship, gives 2
			// found for 2 requested. An unknown id makes the total too small, an id counted in two
			// sets makes it too large, and either case throws.
			int numberOfElementsFound = existingWherePassedInInput.size() + deletedWherePassedInInput.size() + afterRelationshipsInInput.size() + beforeRelationshipsInInput.size();
			_log.trace("numberOfElementsFound : {}", numberOfElementsFound);
			int numberOfElementsRequested = inputPidListAsSet.size();
			_log.trace("numberOfElementsRequested : {}", numberOfElementsRequested);

			if(numberOfElementsFound != numberOfElementsRequested) {
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, fromCa.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.MissingInputElements"));
			}


			// Extend the existing where with their requested completion

			if(!existingWherePassedInInput.isEmpty()) {
				// The completion extension happens after the count check, so the ids it adds are
				// never counted as requested. Ids returned for the Change Control completion are
				// added unless they are already present or already among the after objects.
				ArrayList<String> whereBOs = new ArrayList<>();
				for(String where : existingWherePassedInInput) {
					whereBOs.add(where);
				}
				ArrayList<String> completionRequested = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, whereBOs, "Change Control");
				// A null result leaves the set unchanged.
				if(completionRequested != null) {
					for(String id : completionRequested) {
						if(!(existingWherePassedInInput.contains(id) || existingBusAfterDifferentFromWhere.contains(id))) {
							existingWherePassedInInput.add(id);
						}
					}
				}
			}
			_log.trace("existingWherePassedInInput : {}", existingWherePassedInInput);

			// Reads, for every object involved, the fields needed by the once-instantiable check,
			// the configuration test and the Change Id handling.
			StringList selectablesForWhere = new StringList();
			String SELECT_WHERE_POLICY = "policy";
			String SELECT_WHERE_PHYSICALID = "physicalid";
			String SELECT_WHERE_IS_REFERENCE_TYPE = "type.kindof[PLMReference]";
			String SELECT_WHERE_AUTHORITY_CONTROL = "attribute[PLMReference.V_AuthorityControl]";
			String SELECT_WHERE_IS_PART_TYPE = "type.kindof[Part]";
			String SELECT_WHERE_CHANGE_CONTROLLED = "attribute[Change Controlled]";
			String SELECT_WHERE_INTERFACE_CHANGE_CONTROL = "interface[" + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
			String SELECT_WHERE_ATTRIBUTE_CHANGE_ID = "attribute[" + ChangeActionUtil.getAttribute_ChangeId(context) + "]";
			String SELECT_WHERE_ONCE_INSTANTIABLE = "attribute[PLMCoreRepReference.V_isOnceInstantiable]";

			selectablesForWhere.add(SELECT_WHERE_PHYSICALID);
			selectablesForWhere.add(SELECT_WHERE_POLICY);
			selectablesForWhere.add(SELECT_WHERE_IS_REFERENCE_TYPE);
			selectablesForWhere.add(SELECT_WHERE_AUTHORITY_CONTROL);
			selectablesForWhere.add(SELECT_WHERE_IS_PART_TYPE);
			selectablesForWhere.add(SELECT_WHERE_CHANGE_CONTROLLED);
			selectablesForWhere.add(SELECT_WHERE_INTERFACE_CHANGE_CONTROL);
			selectablesForWhere.add(SELECT_WHERE_ATTRIBUTE_CHANGE_ID);

			selectablesForWhere.add(SELECT_WHERE_ONCE_INSTANTIABLE);
			// Configuration selectables are appended to the same list; the resulting rows are
			// later passed to checkIfConfiguredFromSelectables.
			ChangeActionUtil.addSelectablesForConfig(context, selectablesForWhere);

			// Collects, without duplicates and in insertion order, the existing wheres, the after
			// objects and the objects mapped from requested relationships.
			List<String> whereToQuery = new ArrayList<>();
			for(String instanceFound : existingWherePassedInInput) {
				if(!whereToQuery.contains(instanceFound)){
					whereToQuery.add(instanceFound);
				}
			}
			for(String instanceFound : existingBusAfterDifferentFromWhere) {
				if(!whereToQuery.contains(instanceFound)){
					whereToQuery.add(instanceFound);
				}
			}
			for(Map.Entry<String, String> instanceFound : afterRelationshipsAndOwners.entrySet()) {
				if(!whereToQuery.contains(instanceFound.getValue())){
					whereToQuery.add(instanceFound.getValue());
				}
			}
			for(Map.Entry<String, String> instanceFound : beforeRelationshipsAndOwners.entrySet()) {
				if(!whereToQuery.contains(instanceFound.getValue())){
					whereToQuery.add(instanceFound.getValue());
				}
			}
			_log.trace("whereToQuery : {}", whereToQuery);

			SingleObjectQuerySelectParams query = new SingleObjectQuerySelectParams();
			query.addPid(whereToQuery);
			query.addSelectable(selectablesForWhere);
			List<BusinessObjectWithSelect> whereInformation = query.query(context).getListElementWithSelect();

			Map<String, BusinessObjectWithSelect> whereInformationById = new HashMap<>();
			for(BusinessObjectWithSelect previousTargetObject : whereInformation) {
				// Rows whose physicalid is null, empty or #DENIED! are not indexed. Unreadable
				// objects therefore end up in objectsNotFound and are skipped by the checks that
				// consult it.
				if(!(previousTargetObject.getSelectData(SELECT_WHERE_PHYSICALID) == null || previousTargetObject.getSelectData(SELECT_WHERE_PHYSICALID).isEmpty() || previousTargetObject.getSelectData(SELECT_WHERE_PHYSICALID).equals("#DENIED!"))) {
					whereInformationById.put(previousTargetObject.getSelectData(SELECT_WHERE_PHYSICALID), previousTargetObject);
				}
			}

			int whereToQuerySize = whereToQuery.size();
			int whereFoundSize = whereInformationById.size();
			_log.trace("whereToQuerySize : {}", whereToQuerySize);
			_log.trace("whereFoundSize : {}", whereFoundSize);
			List<String> objectsNotFound = new ArrayList<>();
			// The missing list is built only when the counts differ; with equal counts it stays
			// empty.
			if(whereToQuerySize != whereFoundSize) {
				for(String objectToFind : whereToQuery) {
					BusinessObjectWithSelect foundObject = whereInformationById.get(objectToFind);
					if(foundObject == null) {
						objectsNotFound.add(objectToFind);
					}
				}
			}
			_log.trace("objectsNotFound : {}", objectsNotFound);
			// The owner instance of a once instantiable where must be transferred with it
			for(String existingWhere : existingWherePassedInInput) {
				_log.trace("existingWhere : {}", existingWhere);
				// Only existing wheres that were read and whose V_isOnceInstantiable attribute is
				// TRUE (case-insensitively) need their owner instance transferred with them.
				BusinessObjectWithSelect currentExistingWhere = whereInformationById.get(existingWhere);
				if(currentExistingWhere != null && (currentExistingWhere.getSelectData(SELECT_WHERE_ONCE_INSTANTIABLE) != null && currentExistingWhere.getSelectData(SELECT_WHERE_ONCE_INSTANTIABLE).equalsIgnoreCase("TRUE"))) {
					_log.trace("Where is once instantiable");
					StringList whereOnceInstantiableSelectables = new StringList();
					String SELECT_WHERE_MINOR_ORDER = "minororder";
					String SELECT_WHERE_LAST_PUBLISHED = "lastpublished.physicalid";
					String SELECT_WHERE_LAST = "last.physicalid";

					whereOnceInstantiableSelectables.add(SELECT_WHERE_MINOR_ORDER);
					whereOnceInstantiableSelectables.add(SELECT_WHERE_LAST_PUBLISHED);
					whereOnceInstantiableSelectables.add(SELECT_WHERE_LAST);

					// A fresh select on the where reads its minor order and the physical ids of
					// its last published version and its last version.
					BusinessObjectWithSelect currentWhere = new BusinessObject(currentExistingWhere.getSelectData(SELECT_WHERE_PHYSICALID)).select(context, whereOnceInstantiableSelectables);

					String currentWhereMinorOrder = currentWhere.getSelectData(SELECT_WHERE_MINOR_ORDER);
					_log.trace("minorOrder : {}", currentWhereMinorOrder);
					String currentWhereLastVersionPID = currentWhere.getSelectData(SELECT_WHERE_LAST_PUBLISHED);
					_log.trace("lastPublishedPhysicalId : {}", currentWhereLastVersionPID);
					String rev0PhysicalId = currentWhere.getSelectData(SELECT_WHERE_LAST);
					_log.trace("lastPhysicalId : {}", rev0PhysicalId);
					BusinessObjectWithSelect objectWithRepInstanceSelect = null;
					// The last published version is used when its value is non-empty and not the
					// literal physicalid; otherwise the last version is used.
					String repToUsePhysicalid = ((currentWhereLastVersionPID != null && !currentWhereLastVersionPID.isEmpty()) && !currentWhereLastVersionPID.equals("physicalid")) ? currentWhereLastVersionPID : rev0PhysicalId;

					_log.trace("repToUsePhysicalid: {}", repToUsePhysicalid);
					// 1- Retrieve the instance with the minor order
					String instanceWithMinorOrderAsWhereApplied = null;
					StringList representationSelectables = new StringList();
					representationSelectables.add("physicalid");
					representationSelectables.add("minororder");

					ExpansionIterator iteratorOnInstances = null;
					try {
						// Expands one level along the RepInstance relationship from the chosen
						// representation. The instance whose minororder equals the where's becomes
						// the owner, and the last match wins. For example, a where with minororder
						// 2 and instances with 1 and 2 selects the second. If none match, the
						// owner stays null and neither test below can throw.
						iteratorOnInstances = new BusinessObject(repToUsePhysicalid).getExpansionIterator(context, ChangeActionUtil.getRel_RepInstance(context), "*", representationSelectables, new StringList(), true, false, (short)1, "", "", (short)0, false, true, (short)1024, false);

						if (iteratorOnInstances != null) {
							while(iteratorOnInstances.hasNext()) {
								RelationshipWithSelect rws = iteratorOnInstances.next();
								BusinessObjectWithSelect currentInstance = rws.getTarget();
								String instanceBOPhysicalId = currentInstance.getSelectData("physicalid");
								_log.trace("boPhysicalId: {}", instanceBOPhysicalId);
								String instanceMinorOrder = currentInstance.getSelectData("minororder");
								_log.trace("boMinorOrder: {}", instanceMinorOrder);
								if(instanceMinorOrder != null && instanceMinorOrder.equals(currentWhereMinorOrder)) {
									instanceWithMinorOrderAsWhereApplied = currentInstance.getSelectData("physicalid");
								}
							}
						}
					} finally {
						// The iterator is closed in finally, including when reading a row throws.
						if( iteratorOnInstances != null ) {
							iteratorOnInstances.close();
						}
					}
					_log.trace("ownerPhysicalId: {}", instanceWithMinorOrderAsWhereApplied);
					boolean isOwnerPartOfTheTransferScope = false;
					// The owner counts as in scope if it is an existing or a deleted requested
					// where.
					if(existingWherePassedInInput.contains(instanceWithMinorOrderAsWhereApplied) || deletedWherePassedInInput.contains(instanceWithMinorOrderAsWhereApplied)) {
						isOwnerPartOfTheTransferScope = true;
					}
					_log.trace("isOwnerPartOfTheTransferScope : {}", isOwnerPartOfTheTransferScope);
					boolean isOwnerPartOfTheRealized = false;
					// The owner counts as realized if it is the where of any origin realized
					// change. A realized owner left out of the scope throws
					// OnceInstantiableOwnerNotTransferred.
					for(RealizedChange aRealizedChange : originRealizedChanges) {
						if(aRealizedChange.getWhereHandler().getURI().equals(instanceWithMinorOrderAsWhereApplied)) {
							isOwnerPartOfTheRealized = true;
						}
					}
					_log.trace("isOwnerPartOfTheRealized : {}", isOwnerPartOfTheRealized);
					if(isOwnerPartOfTheRealized && !isOwnerPartOfTheTransferScope) {
						throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, currentExistingWhere.getSelectData(SELECT_WHERE_PHYSICALID), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.OnceInstantiableOwnerNotTransferred"));
					}
				}
			}

			StringList selectablesForRelationship = new StringList();

			String SELECT_REL_PHYSICAL_ID = "physicalid";
			String SELECT_REL_FROM_PHYSICAL_ID = "from.physicalid";
			String SELECT_REL_TO_PHYSICAL_ID = "to.physicalid";

			selectablesForRelationship.add(SELECT_REL_PHYSICAL_ID);
			selectablesForRelationship.add(SELECT_REL_FROM_PHYSICAL_ID);
			selectablesForRelationship.add(SELECT_REL_TO_PHYSICAL_ID);

			// Relationship ids to read: the requested ones first, then every after and before
			// relationship of the origin, without duplicates.
			List<String> relationshipToQuery = new ArrayList<>();
			for(String instanceFound : afterRelationshipsInInput) {
				if(!relationshipToQuery.contains(instanceFound)){
					relationshipToQuery.add(instanceFound);
				}
			}
			for(String instanceFound : beforeRelationshipsInInput) {
				if(!relationshipToQuery.contains(instanceFound)){
					relationshipToQuery.add(instanceFound);
				}
			}
			for(String instanceFound : afterRelationships) {
				if(!relationshipToQuery.contains(instanceFound)){
					relationshipToQuery.add(instanceFound);
				}
			}
			for(String instanceFound : beforeRelationships) {
				if(!relationshipToQuery.contains(instanceFound)){
					relationshipToQuery.add(instanceFound);
				}
			}
			_log.trace("relToQuery : {}", relationshipToQuery);

			SingleRelationshipQuerySelectParams query2 = new SingleRelationshipQuerySelectParams();
			query2.addPid(relationshipToQuery);
			query2.addSelectable(selectablesForRelationship);
			List<RelationshipWithSelect> whereInformation2 = query2.query(context).getListElementWithSelect();

			// Readable relationships are indexed twice: by their own physical id, and grouped
			// under the physical id of their to end. The second index finds the relationships that
			// instantiate a given where.
			Map<String, RelationshipWithSelect> relInformationById = new HashMap<>();
			Map<String, List<RelationshipWithSelect>> relInformationByToId = new HashMap<>();
			for(RelationshipWithSelect previousTargetObject : whereInformation2) {
				if(!(previousTargetObject.getSelectData(SELECT_REL_PHYSICAL_ID) == null
						|| previousTargetObject.getSelectData(SELECT_REL_PHYSICAL_ID).isEmpty()
						|| previousTargetObject.getSelectData(SELECT_REL_PHYSICAL_ID).equals("#DENIED!"))) {
					relInformationById.put(previousTargetObject.getSelectData(SELECT_REL_PHYSICAL_ID), previousTargetObject);
				}
				if(!(previousTargetObject.getSelectData(SELECT_REL_PHYSICAL_ID) == null
						|| previousTargetObject.getSelectData(SELECT_REL_PHYSICAL_ID).isEmpty()
						|| previousTargetObject.getSelectData(SELECT_REL_PHYSICAL_ID).equals(
								"#DENIED!"))) {
					List<RelationshipWithSelect> relationshipToTo = relInformationByToId.get(previousTargetObject.getSelectData(SELECT_REL_TO_PHYSICAL_ID));
					if(relationshipToTo != null) {
						relationshipToTo.add(previousTargetObject);
					} else {
						relationshipToTo = new ArrayList<>();
						relationshipToTo.add(previousTargetObject);
						relInformationByToId.put(previousTargetObject.getSelectData(SELECT_REL_TO_PHYSICAL_ID), relationshipToTo);
					}
				}
			}

			// As for objects, relationships that were not returned or were denied are listed as
			// not found, but only when the counts differ.
			int relationshipToQuerySize = relationshipToQuery.size();
			int relationshipFoundSize = relInformationById.size();
			_log.trace("relToQuerySize : {}", relationshipToQuerySize);
			_log.trace("relFoundSize : {}", relationshipFoundSize);
			List<String> relationshipNotFound = new ArrayList<>();
			if(relationshipToQuerySize != relationshipFoundSize) {
				for(String objectToFind : relationshipToQuery) {
					RelationshipWithSelect foundObject = relInformationById.get(objectToFind);
					if(foundObject == null) {
						relationshipNotFound.add(objectToFind);
					}
				}
			}
			_log.trace("relationshipsNotFound : {}", relationshipNotFound);

			// An object attached to the origin change for a change of status cannot be transferred
			List<ProposedChange> originProposedChanges = fromCa.getInternalProposed(context);
			// An object in any of the four transfer sets that is also the target of a
			// CHANGE_STATUS activity, under a proposed change whose own operation is NONE, stops
			// the transfer. A null target is ignored.
			for (ProposedChange proposedChange : originProposedChanges) {
				for (ProposedActivity proposedActivity : proposedChange.getInternalActivitiesList(context)) {
					if(proposedActivity.getOperationType() == XOperationType.CHANGE_STATUS) {
						if(proposedChange.getOperationType() == XOperationType.NONE) {
							String objectForChangeStatusId = proposedActivity.getProposedOperation().getTargetPid();
							_log.trace("objectForChangeStatusId : {}", objectForChangeStatusId);
							if(objectForChangeStatusId != null && (existingWherePassedInInput.contains(objectForChangeStatusId)
									|| deletedWherePassedInInput.contains(objectForChangeStatusId)
									|| existingBusAfterDifferentFromWhere.contains(objectForChangeStatusId)
									|| deletedBusBeforeDifferentFromWhere.contains(objectForChangeStatusId))) {
								throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, objectForChangeStatusId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.ObjectAlsoAttachedAsChangeStatus"));
							}

						}
					}
				}
			}

			// These lists hold the targets whose Change Id will be pointed at the receiving change
			// action after the loop. Objects and relationships are kept apart because they are
			// queried and written through different types.
			List<String> objectToSetChangeControlStrictOnNewChangeAction  = new ArrayList<>();
			List<String> relationshipToSetChangeControlStrictOnNewChangeAction  = new ArrayList<>();

			List<String> transferredPids  = new ArrayList<>();

			// Holds relationship ids handed to the configuration services after the loop; ids not
			// found when read are never added.
			List<String> instancesToBeCheckedByConfiguration = new ArrayList<>();
			// Each origin activity is decided by its where. For an existing requested where, all
			// its activities transfer after the instance, owner and conflict checks. For a deleted
			// requested where, they transfer as they are. For any other where, only activities
			// whose relationship was requested transfer.
			for(RealizedChange rlzdChange : originRealizedChanges) {
				_log.trace("originRealizedChanges loop for transfer!");
				for(RealizedActivity rlzdActivity : rlzdChange.getActivitiesInternal()) {
					_log.trace("loop on activities");
					boolean toTransfer = false;
					String whereId = rlzdChange.getWhereHandler().getURI();
					_log.trace("whereId : {}", whereId);
					if(existingWherePassedInInput.contains(whereId)) {
						toTransfer = true;
						// The where cannot be transferred if it is instantiated by a relationship left outside of the transfer
						if(existingWherePassedInInput.contains(whereId) && !objectsNotFound.contains(whereId)) {
							// These checks run only for wheres that were read. A relationship
							// whose to end is this where flags it when the relationship's from end
							// is not an existing requested where and the relationship is not
							// itself requested. For example, a parent outside the input that
							// instantiates W1 sets the flag.
							boolean isInstanceOfInARel = false;
							List<RelationshipWithSelect> rels = relInformationByToId.get(whereId);
							if(!(rels == null || rels.size() == 0)) {
								for(RelationshipWithSelect relWithEntityAsInstanceOf : rels) {
									String relWithEntityAsInstanceOfFrom = relWithEntityAsInstanceOf.getSelectData(SELECT_REL_FROM_PHYSICAL_ID);
									_log.trace("relWithEntityAsInstanceOfFrom : {}", relWithEntityAsInstanceOfFrom);
									String relWithEntityAsInstanceOfPhysicalId = relWithEntityAsInstanceOf.getSelectData(SELECT_REL_PHYSICAL_ID);
									_log.trace("relWithEntityAsInstanceOfPhysicalId : {}", relWithEntityAsInstanceOfPhysicalId);
									if(!existingWherePassedInInput.contains(relWithEntityAsInstanceOfFrom) && afterRelationshipsAndOwners.get(relWithEntityAsInstanceOfPhysicalId) == null && beforeRelationshipsAndOwners.get(relWithEntityAsInstanceOfPhysicalId) == null) {
										isInstanceOfInARel = true;
									}
								}
							}
							_log.trace("isInstanceOfInARel : {}", isInstanceOfInARel);
							// The flag is fatal only for late release and take representation; an
							// early-release transfer continues.
							if(isInstanceOfInARel && (forLateRelease || forTakeRepresentation)) {
								throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, whereId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.ObjectAlsoInstanceOf"));
							}
							// Relationships of a configured where are checked later by the configuration services
							BusinessObjectWithSelect bows = whereInformationById.get(whereId);
							// The where row read earlier decides whether the where is configured,
							// and configured and unconfigured wheres go through different checks.
							boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, bows);
							_log.trace("isConfigured : {}", isConfigured);
							if(isConfigured) {
								ResourceHandler beforeResourceHandler = rlzdActivity.getBeforeHandler();
								ResourceHandler afterResourceHandler = rlzdActivity.getAfterHandler();

								// The activity's relationship, the after one or else the before
								// one, is queued once for the configuration services, provided it
								// was read.
								if(!(afterResourceHandler == null)) {
									if(afterResourceHandler instanceof RelationshipHandler) {
										String afterId = afterResourceHandler.getURI();
										_log.trace("afterId : {}", afterId);
										if(!instancesToBeCheckedByConfiguration.contains(afterResourceHandler.getURI())) {
											if(!relationshipNotFound.contains(afterResourceHandler.getURI())) {
												instancesToBeCheckedByConfiguration.add(afterResourceHandler.getURI());
											}
										}

									}
								} else if(!(beforeResourceHandler == null)){
									if(beforeResourceHandler instanceof RelationshipHandler) {
										String beforeId = beforeResourceHandler.getURI();
										_log.trace("beforeId : {}", beforeId);

										if(!instancesToBeCheckedByConfiguration.contains(beforeResourceHandler.getURI())) {
											if(!relationshipNotFound.contains(beforeResourceHandler.getURI())) {
												instancesToBeCheckedByConfiguration.add(beforeResourceHandler.getURI());
											}
										}
									}
								}

								// The same instance cannot be transferred when it is already changed under the same where in the receiving change
								for(IXRlzdActivity userFacingRealizedActivity : receivingRealizedActivities) {
									// A configured where conflicts with the receiving change
									// action when any receiving activity has the same where and
									// the same after id. A null on either side never matches, so
									// activities without an after handler never conflict here.
									String receivingWhereId = userFacingRealizedActivity.getWhereHandler().getURI();
									_log.trace("receivingWhereId : {}", receivingWhereId);
									IResourceHandler userFacingRealizedActivityAfterHandler = userFacingRealizedActivity.getAfterHandler();
									String receivingAfterId = null;
									if(userFacingRealizedActivityAfterHandler != null) {
										receivingAfterId = userFacingRealizedActivityAfterHandler.getURI();
									}
									_log.trace("receivingAfterId : {}", receivingAfterId);
									String afterId = null;
									if(afterResourceHandler != null) {
										afterId = afterResourceHandler.getURI();
									}
									_log.trace("afterId : {}", afterId);
									if(!(receivingWhereId == null || whereId == null || !receivingWhereId.equals(whereId))
											&& !(receivingAfterId == null || afterId == null || !receivingAfterId.equals(afterId))) {
										throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, whereId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.ObjectAlreadyPartOfTheReceiving"));
									}
								}
							} else {
								// For an unconfigured where, an after relationship that was read
								// is followed to its to end. If that object is the where of any
								// origin realized change but is neither an existing requested
								// where nor a requested after object, early release and take
								// representation throw ObjectAlsoOwnerOf, while late release
								// continues.
								ResourceHandler afterResourceHandler = rlzdActivity.getAfterHandler();
								// The owner of the relationship, when also changed in the origin change, must be part of the transfer
								if(afterResourceHandler == null || !(afterResourceHandler instanceof RelationshipHandler)) {
								} else {

									if(!relationshipNotFound.contains(afterResourceHandler.getURI())) {
										String afterId = afterResourceHandler.getURI();
										_log.trace("afterId : {}", afterId);
										String instanceOfThisRelId = relInformationById.get(afterId).getSelectData(SELECT_REL_TO_PHYSICAL_ID);
										_log.trace("instanceOfThisRelId : {}", instanceOfThisRelId);

										// is the owner of this relationship also a where of the origin change
										boolean isToAlsoInTheChange = false;
										for(RealizedChange aRealizedChange : originRealizedChanges) {
											String aWhereId = aRealizedChange.getWhereHandler().getURI();
											_log.trace("aWhereId : {}", aWhereId);
											if(aWhereId.equalsIgnoreCase(instanceOfThisRelId)) {

												isToAlsoInTheChange = true;
											}
										}
										_log.trace("isToAlsoInTheChange : {}", isToAlsoInTheChange);

										// is also in the scope
										boolean toIsAlsoInTransferScope = false;
										if(existingWherePassedInInput.contains(instanceOfThisRelId) || existingBusAfterDifferentFromWhere.contains(instanceOfThisRelId)) {
											toIsAlsoInTransferScope = true;
										}
										_log.trace("toIsAlsoInTransferScope : {}", toIsAlsoInTransferScope);
										if(isToAlsoInTheChange && !toIsAlsoInTransferScope) {

											if(forEarlyRelease || forTakeRepresentation) {
												throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, whereId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.ObjectAlsoOwnerOf"));
											}
										}
									}

								}
								ResourceHandler beforeResourceHandler = rlzdActivity.getBeforeHandler();

								// Relationships of unconfigured wheres are queued for the
								// configuration services in the same way as for configured ones.
								if(!(afterResourceHandler == null)) {
									if(afterResourceHandler instanceof RelationshipHandler) {
										String afterId = afterResourceHandler.getURI();
										_log.trace("afterId : {}", afterId);
										if(!instancesToBeCheckedByConfiguration.contains(afterResourceHandler.getURI())) {
											if(!relationshipNotFound.contains(afterResourceHandler.getURI())) {
												instancesToBeCheckedByConfiguration.add(afterResourceHandler.getURI());
											}
										}

									}
								} else if(!(beforeResourceHandler == null)){
									if(beforeResourceHandler instanceof RelationshipHandler) {
										String beforeId = beforeResourceHandler.getURI();
										_log.trace("beforeId : {}", beforeId);

										if(!instancesToBeCheckedByConfiguration.contains(beforeResourceHandler.getURI())) {
											if(!relationshipNotFound.contains(beforeResourceHandler.getURI())) {
												instancesToBeCheckedByConfiguration.add(beforeResourceHandler.getURI());
											}
										}
									}
								}
							}
						}
					} else if(deletedWherePassedInInput.contains(whereId)) {
						// Deleted where: the activity is transferred as is
						toTransfer = true;
					} else {
						// For a where that was not requested, only a requested relationship
						// activity transfers: the after relationship when one is present,
						// otherwise the before one.
						ResourceHandler beforeResourceHandler = rlzdActivity.getBeforeHandler();
						ResourceHandler afterResourceHandler = rlzdActivity.getAfterHandler();
						// Check if the activity must be taken into account
						if(!(afterResourceHandler == null)) {
							if(afterResourceHandler instanceof RelationshipHandler) {
								String afterId = afterResourceHandler.getURI();

								_log.trace("afterId : {}", afterId);

								// A requested after relationship is transferred. When both the
								// relationship and its where were read, the where must be
								// configured, otherwise RelationshipUnconfiguredWhere is thrown; a
								// configured where gets the relationship queued for the
								// configuration services. An unreadable where or relationship
								// skips both the check and the queueing.
								if(afterRelationshipsInInput.contains(afterId)) {

									toTransfer = true;
									BusinessObjectWithSelect currentSelect = whereInformationById.get(whereId);
									if(!relationshipNotFound.contains(afterId)) {
										if(currentSelect != null) {

											boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, currentSelect);

											if(isConfigured) {
												// Handled by the configuration services
											} else {
												// A relationship of an unconfigured where cannot be transferred alone
												throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, whereId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.RelationshipUnconfiguredWhere"));
											}
											if(!instancesToBeCheckedByConfiguration.contains(afterId)) {
												instancesToBeCheckedByConfiguration.add(afterId);
											}
										}
									}
								}
							}
						} else if(!(beforeResourceHandler == null)){
							if(beforeResourceHandler instanceof RelationshipHandler) {
								String beforeId = beforeResourceHandler.getURI();

								_log.trace("beforeId : {}", beforeId);

								// Gives the same handling when the requested relationship is on
								// the before side and there is no after handler.
								if(beforeRelationshipsInInput.contains(beforeId)) {
									toTransfer = true;
									BusinessObjectWithSelect currentSelect = whereInformationById.get(whereId);
									if(!relationshipNotFound.contains(beforeId)) {
										if(currentSelect != null) {
											boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, currentSelect);

											if(isConfigured) {
												// Handled by the configuration services
											} else {
												// A relationship of an unconfigured where cannot be transferred alone
												throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, whereId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.RelationshipUnconfiguredWhere"));
											}
											if(!instancesToBeCheckedByConfiguration.contains(beforeId)) {
												instancesToBeCheckedByConfiguration.add(beforeId);
											}
										}
									}
								}
							}
						}
					}

					_log.trace("isActivityToTransfer : {}", toTransfer);
					// Checks and writes alternate activity by activity within this loop, so each
					// selected activity is cloned, marked and given its path before the next
					// activity is examined.
					if(toTransfer) {
						BusinessObject activityToTransfer = rlzdActivity.getBusinessObject();
						// Keep track of the transferred realized activities
						if(!transferredPids.contains(rlzdActivity.getRealizedPhysicalId())) {
							transferredPids.add(rlzdActivity.getRealizedPhysicalId());
						}
						// Clone the activity under the receiving change action
						activityToTransfer.open(context);
						// The clone is named RealizedChange_ followed by a random long, with
						// revision -, in the source's vault, and carries the source's description.
						CloneParameters cloneParameters = (CloneParameters) (new CloneParameters("RealizedChange_" + new Random().nextLong(), "-", activityToTransfer.getVault(), true, false, true, "", "", "", "", "", 0, 0, true)).setDescription(activityToTransfer.getDescription(context));


						// Paths are copied, organization, project and owner are kept from the
						// original, and the clone gets new CE and update stamps instead of the
						// source's.
						ComposeeProperty cProperty = new ComposeeProperty();
						cProperty.setCopyPathsFlag(ComposeeProperty.BooleanRule.TRUE);

						cProperty.setOrganizationFlag(ComposeeProperty.OwnershipRule.ORIGINAL);
						cProperty.setProjectFlag(ComposeeProperty.OwnershipRule.ORIGINAL);
						cProperty.setOwnerFlag(ComposeeProperty.OwnershipRule.ORIGINAL);
						cProperty.setKeepCEStampFlag(ComposeeProperty.BooleanRule.FALSE);
						cProperty.setKeepUpdatestampFlag(ComposeeProperty.BooleanRule.FALSE);
						BusinessObject.CloneReviseInput clonereviseInput = new BusinessObject.CloneReviseInput(activityToTransfer.getObjectId(),cloneParameters,cProperty
								 ,ChangeActionUtil.getRel_RealizedActivities(context));
						BusinessObject.CloneReviseInput[] cloneInput = new BusinessObject.CloneReviseInput[1];
						cloneInput[0] = clonereviseInput;
						// Clones the activity as a composee of the receiving change action through
						// the RealizedActivities relationship. The returned table is keyed by the
						// letter B followed by the old object id.
						Map cloningTable = BusinessObject.cloneUnderComposer(context, cloneInput, toCaPhysicalId);
						_log.trace("cloningTable is : {}", cloningTable);
						_log.trace("oldRealizedChangeId is : {}", activityToTransfer.getObjectId());
						_log.trace("receivingM1Id is : {}", toCaM1Id);
						// The new id is the looked-up value with its first character dropped; a
						// missing key makes get return null and this line throw
						// NullPointerException.
						String newRealizedChangeId = ((String) cloningTable.get("B" + activityToTransfer.getObjectId())).substring(1);
						_log.trace("newRealizedChangeId is : {}", newRealizedChangeId);

						// Grants the receiving change action, by its M1 id, read and show access
						// on the new activity through an MQL modify command with positional
						// parameters.
						MqlUtil.mqlCommand(context, "modify bus $1 add access bus $2 as $3,$4", new String[] { newRealizedChangeId, toCaM1Id, "read", "show" });

						// The original activity stays in the origin with status TRANSFERRED and
						// details naming the receiving change action and the intent word. Because
						// the status filter excludes TRANSFERRED, it is not picked up again by a
						// later transfer.
						rlzdActivity.setRealizedStatusAs(context, XRealizedActivityStatus.TRANSFERRED);
						if(forEarlyRelease) {
							rlzdActivity.setTransferredDetails(toCaPhysicalId, "early");
						} else {
							if(forLateRelease) {
								rlzdActivity.setTransferredDetails(toCaPhysicalId, "late");
							} else {
								rlzdActivity.setTransferredDetails(toCaPhysicalId, "simple");
							}
						}

						Attribute attribute = null;
						Path.Element[] pathElements = null;

						// The reason-for-transfer attribute carries the same intent word, early,
						// late or simple, and its type is opened before the value is built.
						AttributeType realizedReasonForTransferAttributeType = new AttributeType(ChangeActionUtil.getAttribute_ReasonForTransfer(context));
						realizedReasonForTransferAttributeType.open(context);

						if(forEarlyRelease) {
							attribute = new Attribute(realizedReasonForTransferAttributeType, "early");
						} else {
							if(forLateRelease) {
								attribute = new Attribute(realizedReasonForTransferAttributeType, "late");
							} else {
								attribute = new Attribute(realizedReasonForTransferAttributeType, "simple");
							}

						}
						AttributeList attributeList = new AttributeList();
						attributeList.add(attribute);

						// The path element describes the receiving change action with the
						// identifiers selected at the start. It is added to the original activity
						// with the realized-transferred path type and the reason attribute, and
						// the object is then updated and closed.
						Path.Element toCAElement = new Path.Element(0, 1, toCaType, toCaPhysicalId, toCaLogicalid, toCaMajorId, toCaCestamp, false);
						_log.trace("Path Element {} {} {} {} {} {}", 1, toCaType, toCaPhysicalId, toCaLogicalid, toCaMajorId, toCaCestamp);
						pathElements = new Path.Element[] { toCAElement };

						activityToTransfer.addPath(context, ChangeActionUtil.getRealizedTransferredPathType(context), pathElements, attributeList);

						activityToTransfer.update(context);
						activityToTransfer.close(context);


						// The where of a transferred activity is registered for change control
						// when it was read. An after business object is registered as an object
						// and an after relationship as a relationship, each only once.
						if(!objectsNotFound.contains(whereId)) {
							if(!objectToSetChangeControlStrictOnNewChangeAction.contains(whereId)) {
								objectToSetChangeControlStrictOnNewChangeAction.add(whereId);
							}
						}

						ResourceHandler afterResourceHandler = rlzdActivity.getAfterHandler();
						if(!(afterResourceHandler == null)) {
							if(afterResourceHandler instanceof BusinessObjectHandler) {
								// Need to register the target for change control strict
								if(!objectToSetChangeControlStrictOnNewChangeAction.contains(afterResourceHandler.getURI())) {
									objectToSetChangeControlStrictOnNewChangeAction.add(afterResourceHandler.getURI());
								}
							} else if(afterResourceHandler instanceof RelationshipHandler) {
								if(!relationshipToSetChangeControlStrictOnNewChangeAction.contains(afterResourceHandler.getURI())) {
									relationshipToSetChangeControlStrictOnNewChangeAction.add(afterResourceHandler.getURI());
								}
							}
						}
					}
				}
			}

			_log.trace("instancesToBeCheckedByConfiguration : {}", instancesToBeCheckedByConfiguration);
			// Runs only when at least one relationship was queued. The calls go in this order:
			// applicability compatibility of the two change actions, family information for the
			// queued instances, per-family conflict and stacking analysis, stacking creation, the
			// completion setting, and finally the operand update.
			if(!instancesToBeCheckedByConfiguration.isEmpty()) {
				// Step 1- Apply what is expected by the configuration functions
				_log.trace("Creating the configuration services class");

				IUpdateChangeOperandExpressionServices configurationServices = ConfigExpressionModelerServicesFactory.getUpdateChangeOperandExpressionServices();

				_log.trace("Calling the check for applicability compatibility");

				configurationServices.checkApplicabilitiesCompatibility(context, fromCa, toCa);

				_log.trace("Call the configuration to compute the data we need");

				Map<String, List<IUpdateChangeOperandExpressionServices.InstanceInfo>> instanceIdToInstanceInfoList = configurationServices.buildInstancesFamiliesInformation(context, instancesToBeCheckedByConfiguration);

				// Loop on the output, and define the stackings

				_log.trace("Loop on the output, and define the stackings...");
				Set<String> originStackedOnChangeActions = new HashSet<>();
				Set<String> originStackedUponChangeActions = new HashSet<>();

				for(Map.Entry<String, List<IUpdateChangeOperandExpressionServices.InstanceInfo>> affectedInstanceInfo : instanceIdToInstanceInfoList.entrySet()) {
					String instanceId = affectedInstanceInfo.getKey();
					_log.trace("instanceId : {}", instanceId);
					List<IUpdateChangeOperandExpressionServices.InstanceInfo> infoList = affectedInstanceInfo.getValue();

					for(IUpdateChangeOperandExpressionServices.InstanceInfo info : infoList) {
						String familyElementId = info.getInstancePID();
						_log.trace("familyElementId : {}", familyElementId);

						// An element of the family must not be a relationship changed in the receiving change action
						for(IXRlzdActivity userFacingRealizedActivity : receivingRealizedActivities) {
							// A family element that equals the after or before relationship of any
							// receiving activity throws. Non-relationship handlers and a null
							// element never match.
							IResourceHandler userFacingRealizedActivityAfterHandler = userFacingRealizedActivity.getAfterHandler();
							String receivingAfterId = null;
							if(userFacingRealizedActivityAfterHandler != null && userFacingRealizedActivityAfterHandler instanceof RelationshipHandler) {
								receivingAfterId = userFacingRealizedActivityAfterHandler.getURI();
							}
							_log.trace("receivingAfterId : {}", receivingAfterId);

							IResourceHandler userFacingRealizedActivityBeforeHandler = userFacingRealizedActivity.getBeforeHandler();
							String receivingBeforeId = null;
							if(userFacingRealizedActivityBeforeHandler != null && userFacingRealizedActivityBeforeHandler instanceof RelationshipHandler) {
								receivingBeforeId = userFacingRealizedActivityBeforeHandler.getURI();
							}
							_log.trace("receivingBeforeId : {}", receivingBeforeId);

							if(!(familyElementId == null || ((receivingAfterId == null || !familyElementId.equals(receivingAfterId)) && (receivingBeforeId == null || !familyElementId.equals(receivingBeforeId))))) {
								throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, toCa.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.RealizedTransfer.RelationshipOfTheSameFamilyInReceivingMessage"));
							}
						}

						boolean familyElementToUpdate = info.isToUpdate();
						_log.trace("familyElementToUpdate : {}", familyElementToUpdate);

						// Elements that the services do not flag for update contribute no
						// stacking.
						if(!familyElementToUpdate) {
							continue;
						}

						List<List<IConfigOperand>> operandsList = info.getOperands();
						List<List<Boolean>> operandsStatusList = info.getOperandsStatus();

						// Each operand group is scanned in order, looking only at change-action
						// operands, whose validity sits at the same indexes. Before the origin is
						// met, the last valid operand becomes the stacking origin. After it,
						// operands are collected as stacked-upon up to and including the first
						// valid one, which ends the scan. For example, [A valid, B invalid,
						// origin, C invalid, D valid, E] gives A and {C, D}.
						for(int i = 0; i < operandsList.size(); i++) {
							List<IConfigOperand> currentOperandGroup = operandsList.get(i);
							boolean originInCurrentOperandGroup = false;
							String optStackingOrigin = null;
							Set<String> stackedUponChangeIdSet = new HashSet<>();
							for(int j = 0; j < currentOperandGroup.size(); j++) {
								IConfigOperand unknownCurrentOperand = currentOperandGroup.get(j);
								if(unknownCurrentOperand instanceof ChangeAction) {

									String operandId = unknownCurrentOperand.getPhysicalid(context);
									_log.trace("operandId is {}", operandId);
									boolean currentOperandValidity = operandsStatusList.get(i).get(j);
									_log.trace("operandValidity is {}", currentOperandValidity);
									if(operandId.equals(fromCa.getChangeActionPhysicalId())) {
										originInCurrentOperandGroup = true;
									} else {
										if((!originInCurrentOperandGroup) && currentOperandValidity) {
											optStackingOrigin = operandId;
										} else if(originInCurrentOperandGroup && !currentOperandValidity) {
											stackedUponChangeIdSet.add(operandId);
										} else if(originInCurrentOperandGroup && currentOperandValidity) {
											stackedUponChangeIdSet.add(operandId);
											break;
										}
									}
								}
							}
							// A group that does not contain the origin contributes nothing.
							if(originInCurrentOperandGroup) {
								if(optStackingOrigin != null) {
									originStackedOnChangeActions.add(optStackingOrigin);
								}
								if(!(stackedUponChangeIdSet == null || stackedUponChangeIdSet.isEmpty())) {
									originStackedUponChangeActions.addAll(stackedUponChangeIdSet);
								}
							}
						}
					}
				}

				_log.trace("originStackedOnChangeActions : {}", originStackedOnChangeActions);
				_log.trace("originStackedUponChangeActions : {}", originStackedUponChangeActions);

				// Each change action the origin stacked on gets stacking elements with the
				// receiving change action as the first argument. Each one stacked upon the origin
				// gets them with the receiving change action as the second, mirroring the roles
				// found for the origin.
				for(String stackOn : originStackedOnChangeActions) {
					_log.trace("originStackedOnChangeAction : {}", stackOn);
					ChangeDependenciesServices.impactedLinks createNeededElementForStacking = changeDependenciesServices.createNeededElementForStacking(context, toCa.getChangeActionPhysicalId(), stackOn);
					_log.trace("dependency link used : {}", createNeededElementForStacking._dependencyConsumedId);
					_log.trace("stacking link used : {}", createNeededElementForStacking._stackingUsedId);
				}

				for(String stackUpon : originStackedUponChangeActions) {
					_log.trace("originStackedUponChangeAction : {}", stackUpon);
					ChangeDependenciesServices.impactedLinks createNeededElementForStacking = changeDependenciesServices.createNeededElementForStacking(context, stackUpon, toCa.getChangeActionPhysicalId());
					_log.trace("dependency link used : {}", createNeededElementForStacking._dependencyConsumedId);
					_log.trace("stacking link used : {}", createNeededElementForStacking._stackingUsedId);
				}

				_log.trace("Config update time...");
				// Early release uses the Early completion setting, while late release and take
				// representation both use Delayed; the setting is chosen before
				// updateChangeOperands runs.
				if(forEarlyRelease) {
					configurationServices.setCompletionSetting(IUpdateChangeOperandExpressionServices.completionSetting.Early);
				} else {
					configurationServices.setCompletionSetting(IUpdateChangeOperandExpressionServices.completionSetting.Delayed);
				}
				configurationServices.updateChangeOperands(context);
			}

			_log.trace("objectToSetChangeControlStrictOnNewChangeAction : {}", objectToSetChangeControlStrictOnNewChangeAction);
			// Dispatch "object to".. to set change control
			if(!objectToSetChangeControlStrictOnNewChangeAction.isEmpty()) {
				// The object list is copied and sent for its Change Control completion. Returned
				// ids are appended when new; a null result adds nothing.
				ArrayList<String> objectToSetChangeControlStrictOnNewChangeActionCompletionScope = new ArrayList<>();
				for(String id : objectToSetChangeControlStrictOnNewChangeAction) {
					objectToSetChangeControlStrictOnNewChangeActionCompletionScope.add(id);
				}
				_log.trace("objectToSetChangeControlStrictOnNewChangeActionCompletionScope : {}", objectToSetChangeControlStrictOnNewChangeActionCompletionScope);
				ArrayList<String> completionRequested = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, objectToSetChangeControlStrictOnNewChangeActionCompletionScope, "Change Control");
				if(completionRequested != null) {
					for(String id : completionRequested) {
						if(!objectToSetChangeControlStrictOnNewChangeAction.contains(id)) {
							objectToSetChangeControlStrictOnNewChangeAction.add(id);
						}
					}
				}
				_log.trace("objectToSetChangeControlStrictOnNewChangeAction : {}", objectToSetChangeControlStrictOnNewChangeAction);

				// Each non-empty mirror id and origin id returned for those objects is added when
				// new, so both counterparts receive the receiving change action's Change Id.
				Map<String, String> mirrorOrOriginWithSameIdAssociations = ChangeActionUtil.retrieveMirrorIds(context, objectToSetChangeControlStrictOnNewChangeAction);

				for(Map.Entry<String, String> mirrorOrOriginWithSameIdAssociation : mirrorOrOriginWithSameIdAssociations.entrySet()) {
					String currentMirrorId = mirrorOrOriginWithSameIdAssociation.getKey();
					_log.trace("mirrorId : {}", currentMirrorId);
					if(!(currentMirrorId == null || currentMirrorId.isEmpty()) && !objectToSetChangeControlStrictOnNewChangeAction.contains(currentMirrorId)) {
						objectToSetChangeControlStrictOnNewChangeAction.add(currentMirrorId);
					}
					String currentOriginId = mirrorOrOriginWithSameIdAssociation.getValue();
					_log.trace("originId : {}", currentOriginId);
					if(!(currentOriginId == null || currentOriginId.isEmpty()) && !objectToSetChangeControlStrictOnNewChangeAction.contains(currentOriginId)) {
						objectToSetChangeControlStrictOnNewChangeAction.add(currentOriginId);
					}
				}

				StringList selectables = new StringList();
				selectables.add(SELECT_PHYSICALID);
				selectables.add("interface[Change Control]");
				selectables.add("attribute[Change Id]");

				// Reads the physical id, the Change Control interface and the Change Id of every
				// listed object under the Change Control query key.
				QueriesSelectParams securityChecksParams = new QueriesSelectParams();
				securityChecksParams.addPid(QueriesSelectParams.QueryType.OBJECT, "Change Control", objectToSetChangeControlStrictOnNewChangeAction);
				securityChecksParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, "Change Control", selectables);

				List<BusinessObjectWithSelect> returnedValue = (List<BusinessObjectWithSelect>) securityChecksParams.build(context).getListBusinessObjectWithSelect("Change Control");

				for(BusinessObjectWithSelect bowSObj : returnedValue) {
					String phyId = bowSObj.getSelectData(SELECT_PHYSICALID);
					_log.trace("physicalid is : {}", phyId);
					String isInterface = bowSObj.getSelectData("interface[Change Control]");
					_log.trace("isInterface is {}",isInterface);
					String currentChangeControlAttribute = bowSObj.getSelectData("attribute[Change Id]");
					_log.trace("attribute is {}",currentChangeControlAttribute);
					// Only objects that have the interface (value not FALSE) and a non-empty
					// current Change Id are rewritten. The new value is the receiving change
					// action's group identifier when that is non-empty, otherwise its physical id.
					if(!(isInterface == null || isInterface.equalsIgnoreCase("FALSE")|| currentChangeControlAttribute == null || currentChangeControlAttribute.equals(""))) {

						String valueToSet = toCa.getChangeActionPhysicalId();
						String changeIdAttribute = toCa.getChangeGroupIdentifier(context);
						if(!(changeIdAttribute == null || changeIdAttribute.isEmpty())) {
							valueToSet = changeIdAttribute;
						}


						BusinessObject objectToSet = new BusinessObject(phyId);
						AttributeList atList = new AttributeList();
						AttributeType at = new AttributeType(ChangeActionUtil.getAttribute_ChangeId(context));
						at.open(context);
						atList.add(new Attribute(at, valueToSet));
						objectToSet.setAttributeValues(context, atList);
						objectToSet.update(context);
					}
				}
			}


			_log.trace("relationshipToSetChangeControlStrictOnNewChangeAction : {}", relationshipToSetChangeControlStrictOnNewChangeAction);
			// Relationships collected from after handlers go through the same read and the same
			// rewrite rule, written through Relationship instead of BusinessObject. No completion
			// or mirror extension is applied to them.
			if(!relationshipToSetChangeControlStrictOnNewChangeAction.isEmpty()) {
				StringList relSelectables = new StringList();
				relSelectables.add(SELECT_PHYSICALID);
				relSelectables.add("interface[Change Control]");
				relSelectables.add("attribute[Change Id]");

				QueriesSelectParams securityChecksParams = new QueriesSelectParams();
				securityChecksParams.addPid(QueriesSelectParams.QueryType.RELATIONSHIP, "Change Control",  relationshipToSetChangeControlStrictOnNewChangeAction);
				securityChecksParams.addAllSelectables(QueriesSelectParams.QueryType.RELATIONSHIP, "Change Control", relSelectables);

				List<RelationshipWithSelect> returnedValue2 = (List<RelationshipWithSelect>) securityChecksParams.build(context).getListRelationshipWithSelect("Change Control");

				for(RelationshipWithSelect bowSObj : returnedValue2) {
					String phyId = bowSObj.getSelectData(SELECT_PHYSICALID);
					_log.trace("physicalid is : {}", phyId);
					String isInterface = bowSObj.getSelectData("interface[Change Control]");
					_log.trace("isInterface is : {}",isInterface);
					String currentChangeControlAttribute = bowSObj.getSelectData("attribute[Change Id]");
					_log.trace("attribute is : {}", currentChangeControlAttribute);
					if(!(isInterface == null || isInterface.equalsIgnoreCase("FALSE") || currentChangeControlAttribute == null || currentChangeControlAttribute.equals(""))) {
						String valueToSet = toCa.getChangeActionPhysicalId();
						String changeIdAttribute = toCa.getChangeGroupIdentifier(context);
						if(!(changeIdAttribute == null || changeIdAttribute.isEmpty())) {
							valueToSet = changeIdAttribute;
						}
						Relationship relToSet = new Relationship(phyId);
						AttributeList atList = new AttributeList();
						AttributeType at = new AttributeType(ChangeActionUtil.getAttribute_ChangeId(context));
						at.open(context);
						atList.add(new Attribute(at, valueToSet));
						relToSet.setAttributeValues(context, atList);
						relToSet.update(context);
					}
				}
			}

			// The intent word stays simple for take representation, matching the values written on
			// each activity.
			String currentTransferIntent = "simple";
			if(forEarlyRelease) {
				currentTransferIntent = "early";
			} else if (forLateRelease){
				currentTransferIntent = "late";
			}

			// Register the transfer of each transferred element
			for(String whereObjectTransferred : existingWherePassedInInput) {
				// Every requested where, existing or deleted, and every requested relationship is
				// registered as transferred from the origin to the receiving change action with
				// the intent word. The existing-where set here also holds the ids added by the
				// completion extension.
				ChangeActionUtil.registerTransferOfElements(context, whereObjectTransferred, currentTransferIntent, fromCa.getChangeActionPhysicalId(), toCa.getChangeActionPhysicalId());
			}

			for(String whereObjectTransferred : deletedWherePassedInInput) {
				ChangeActionUtil.registerTransferOfElements(context, whereObjectTransferred, currentTransferIntent, fromCa.getChangeActionPhysicalId(), toCa.getChangeActionPhysicalId());
			}

			for(String relationshipTransferred : afterRelationshipsInInput) {
				ChangeActionUtil.registerTransferOfElements(context, relationshipTransferred, currentTransferIntent, fromCa.getChangeActionPhysicalId(), toCa.getChangeActionPhysicalId());
			}

			for(String relationshipTransferred : beforeRelationshipsInInput) {
				ChangeActionUtil.registerTransferOfElements(context, relationshipTransferred, currentTransferIntent, fromCa.getChangeActionPhysicalId(), toCa.getChangeActionPhysicalId());
			}
		}finally {
			ContextUtil.popContext(context);
		}
	}



}
