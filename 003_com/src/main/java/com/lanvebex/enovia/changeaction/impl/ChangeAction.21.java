package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.enums.OperationType;
import com.lanvebex.enovia.changeaction.enums.RealizedActivityStatus;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.realizedservices.RealizedImpactedObjectServices;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleRelationshipQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleRelationshipQueryWithResults;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import com.calnera.apps.domain.util.ContextUtil;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	private String _objectPhysicalId = null;
	private GroupChangeAction _changeGroup = null;

	/**
	 * Updates the change control of the objects and relationships impacted by this Change Action that are
	 * controlled by it or by its change group: change control is removed when full removal is enabled and
	 * granted, otherwise it is set.
	 */
	public synchronized void releaseChangeControlForTheCA(Context context, boolean isTypicalReleaseForChangeGroup) throws Exception {
		_log.trace("releaseChangeControlForTheCA start: {}", isTypicalReleaseForChangeGroup);

		Set<String> impactedObjectIdSet01 = new HashSet<>();
		Set<String> impactedRelIdSet01 = new HashSet<>();

		// Everything up to popContext runs under a pushed context so the queries see all impacted
		// data regardless of the caller's access; the release JPOs at the end run after the pop,
		// under the caller's own context.
		ContextUtil.pushContext(context, null, null, null);
		try {

			// Nominal logic: consider all objects impacted by the CA.
			Map<String, HashSet<String>> mapImpactedObjectToReleaseCC = RealizedImpactedObjectServices.getImpactedObjectToReleaseCC(context, //
					this.getInternalRealized(context, EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED, XRealizedActivityStatus.REJECTED))), //
					this.getInternalProposed(context));
			final Set<String> impactedWhereIds = mapImpactedObjectToReleaseCC.get("where");
			final Set<String> impactedBusAfterIds = mapImpactedObjectToReleaseCC.get("busAfter");
			final Set<String> impactedRelAfterIds = mapImpactedObjectToReleaseCC.get("relAfter");
			final Set<String> impactedProposedTargetIds = mapImpactedObjectToReleaseCC.get("proposedTarget");

			_log.trace("impactedWhereIds : {}", impactedWhereIds);
			_log.trace("impactedBusAfterIds : {}", impactedBusAfterIds);
			_log.trace("impactedRelAfterIds : {}", impactedRelAfterIds);
			_log.trace("impactedProposedTargetIds : {}", impactedProposedTargetIds);

			// Nothing impacted means no JPO is invoked at all, so neither set nor unset runs; the
			// finally block still pops the context.
			if (impactedWhereIds.isEmpty() && impactedBusAfterIds.isEmpty() && impactedRelAfterIds.isEmpty() && impactedProposedTargetIds.isEmpty()) {
				return;
			}

			final Set<String> impactedObjectsIds01 = new HashSet<>();
			impactedObjectsIds01.addAll(impactedWhereIds);
			impactedObjectsIds01.addAll(impactedBusAfterIds);
			impactedObjectsIds01.addAll(impactedProposedTargetIds);

			// Retrieve completion objects if available
			if (!impactedObjectsIds01.isEmpty()) {
				ArrayList<String> inputObjectsIds = new ArrayList<>(impactedObjectsIds01);
				final ArrayList<String> completionRequestedIds = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, inputObjectsIds, "Change Control");
				if (null != completionRequestedIds) {
					for (String id : completionRequestedIds) {
						impactedObjectsIds01.add(id);
					}
				}
				_log.trace("impactedObjectsIds : {}", impactedObjectsIds01);

				// Retrieve any mirror objects if available
				inputObjectsIds = new ArrayList<>(impactedObjectsIds01);
				final Map<String, Set<String>> idToMirrorObjectIdsMap = ChangeActionUtil.retrieveMirrorIds(context, inputObjectsIds);
				for (Map.Entry<String, Set<String>> entry : idToMirrorObjectIdsMap.entrySet()) {
					final String objIdToManage = entry.getKey();
					// Null or empty keys are skipped so a blank id never reaches the physical id
					// query.
					if (null == objIdToManage || objIdToManage.isEmpty()) {
						continue;
					}
					impactedObjectsIds01.add(objIdToManage);
				}
				_log.trace("impactedObjectsIds : {}", impactedObjectsIds01);
			}

			// The group's own realized ids are dropped here so a typical group release leaves
			// their change control to the group; this mutates impactedRelAfterIds, the set
			// returned by the service map, so callers sharing that map see the removal too.
			if ((_changeGroup != null) && (isTypicalReleaseForChangeGroup == true)) {
				HashMap<String, HashSet<String>> groupMapImpactedObjectToReleaseCC = this._changeGroup.getRealizedPhysicalIdsImpactedByGroup(context);
				final HashSet<String> configuredBusForGroup = groupMapImpactedObjectToReleaseCC.get("configuredBus");
				final HashSet<String> unconfiguredBusForGroup = groupMapImpactedObjectToReleaseCC.get("unconfiguredBus");
				final HashSet<String> impactedRelIdsForGroup = groupMapImpactedObjectToReleaseCC.get("rel");
				_log.trace("configuredBusForGroup : {}", configuredBusForGroup);
				_log.trace("unconfiguredBusForGroup : {}", unconfiguredBusForGroup);
				_log.trace("impactedRelIdsForGroup : {}", impactedRelIdsForGroup);
				// => we must not consider the concerned objects
				impactedObjectsIds01.removeAll(configuredBusForGroup);
				impactedObjectsIds01.removeAll(unconfiguredBusForGroup);
				impactedRelAfterIds.removeAll(impactedRelIdsForGroup);
			}

			StringList selects = new StringList();

			final String SELECT_PHYSICALID = "physicalid";
			selects.add(SELECT_PHYSICALID);
			final String SELECT_INTERFACE = "interface[" + ChangeActionUtil.getInterface_ChangeControl(context) + "]";
			selects.add(SELECT_INTERFACE);
			final String SELECT_ATTRIBUTE_CHANGE_ID = "attribute[" + ChangeActionUtil.getAttribute_ChangeId(context) + "]";
			selects.add(SELECT_ATTRIBUTE_CHANGE_ID);

			final SingleObjectQuerySelectParams objectQuerySelectParams = new SingleObjectQuerySelectParams();
			objectQuerySelectParams.addPid(impactedObjectsIds01);
			objectQuerySelectParams.setSelectables(selects);
			final SingleObjectQueryWithResults objectQueryWithResults = objectQuerySelectParams.query(context);

			// The same selectables are reused for the relationship query below; an id missing from
			// the results is silently skipped rather than failing the release.
			impactedObjectsIds01.stream().forEach((String pid) -> {

				BusinessObjectWithSelect busWithSelect = objectQueryWithResults.getBusinessObjectWithSelect(pid);

				if (busWithSelect == null) {
					return;
				}

				String localPid = busWithSelect.getSelectData(SELECT_PHYSICALID);
				_log.trace("pid is {}", localPid);

				String itf = busWithSelect.getSelectData(SELECT_INTERFACE);
				_log.trace("itf is {}", itf);
				String att = busWithSelect.getSelectData(SELECT_ATTRIBUTE_CHANGE_ID);
				_log.trace("att is {}", att);

				// An item is kept only when it carries the change control interface and its change
				// id names this Change Action or, when present, its group; items controlled by any
				// other change are left untouched.
				if ((null != itf) && (itf.equalsIgnoreCase("TRUE"))) {
					if ((null != att) && ((att.equals(_objectPhysicalId) || (_changeGroup != null && att.equals(_changeGroup.getId()))))) {
						impactedObjectIdSet01.add(pid);
					}
				}
			});

			SingleRelationshipQuerySelectParams relQuerySelectParams = new SingleRelationshipQuerySelectParams();
			relQuerySelectParams.addPid(impactedRelAfterIds);
			relQuerySelectParams.setSelectables(selects);
			SingleRelationshipQueryWithResults relQueryWithResults = relQuerySelectParams.query(context);

			for (String pid : impactedRelAfterIds) {

				RelationshipWithSelect relWithSelect = relQueryWithResults.getRelationshipWithSelect(pid);

				if (relWithSelect == null) {
					continue;
				}

				String localPid = relWithSelect.getSelectData(SELECT_PHYSICALID);
				_log.trace("pid is {}", localPid);

				String itf = relWithSelect.getSelectData(SELECT_INTERFACE);
				_log.trace("itf is {}", itf);
				String att = relWithSelect.getSelectData(SELECT_ATTRIBUTE_CHANGE_ID);
				_log.trace("att is {}", att);

				if ((null != itf) && (itf.equalsIgnoreCase("TRUE"))) {
					if ((null != att) && ((att.equals(_objectPhysicalId) || (_changeGroup != null && att.equals(_changeGroup.getId()))))) {
						impactedRelIdSet01.add(pid);
					}
				}
			}

		} finally {
			ContextUtil.popContext(context);
		}
		// Removal is considered only in an OCDX context during a typical group release, and only
		// when the full-removal expression enables it; in every other case change control is set,
		// not removed.
		boolean isRemovAllowed = false;

		if (ChangeActionUtil.isOCDXContext(context) && (isTypicalReleaseForChangeGroup == true)) {
			isRemovAllowed = ChangeActionUtil.getEnableFullChangeControlRemovalExpression(context);
		}

		// Defaults to granted so the grant check matters only when removal is allowed; the check
		// covers business objects only, yet its answer also decides what happens to the
		// relationships.
		boolean isRemovalGranted = true;
		if (isRemovAllowed) {
			isRemovalGranted = ChangeActionUtil.isChangeControlRemovalGrantedForUserOnData(context, new ArrayList<>(impactedObjectIdSet01), null);
		}

		// Objects are handled before relationships in both branches; the JPOs receive possibly
		// empty lists when nothing qualified.
		if (isRemovAllowed && isRemovalGranted) {
			JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "unsetObjectAsChangeControlled", JPO.packArgs(new ArrayList<>(impactedObjectIdSet01)));
			JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "unsetRelationshipAsChangeControlled", JPO.packArgs(new ArrayList<>(impactedRelIdSet01)));
		} else {
			JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setObjectAsChangeControlled", JPO.packArgs(new ArrayList<>(impactedObjectIdSet01)));
			JPO.invoke(context, "UnifiedChangeActionECMTriggers", null, "setRelationshipAsChangeControlled", JPO.packArgs(new ArrayList<>(impactedRelIdSet01)));
		}

		_log.trace("releaseChangeControlForTheCA end");
	}



	/**
	 * Returns the physical ids impacted by the realized changes (except transferred or rejected ones) and by the
	 * status changes proposed by this Change Action, without the deleted references.
	 */
	public synchronized HashSet<String> getPhysicalIdsImpactedByChangeAction(Context context) throws Exception {

		_log.trace("getPhysicalIdsImpactedByChangeAction start");

		// The result of getProposed is discarded; the call is kept for whatever it loads before
		// the internal proposed changes are read below.
		getProposed(context);
		List<IRealizedChange> realizedChange = getRealized(context, EnumSet.complementOf(EnumSet.of(RealizedActivityStatus.TRANSFERRED, RealizedActivityStatus.REJECTED)));

		HashSet<String> impactedObjectIdSet = new HashSet<>();
		HashSet<String> deletedObjectIds = new HashSet<>();

		for (IRealizedChange realizedChangeElement : realizedChange) {

			List<? extends IRealizedActivity> realizedActivitiesList = realizedChangeElement.getActivites();

			for (IRealizedActivity realizedActivityElement : realizedActivitiesList) {

				if (realizedActivityElement == null) {
					continue;
				}

				IBusinessObjectOrRelationshipObject realizedActivityElementWhichAfter = realizedActivityElement.getWhichAfter();
				BusinessObject where = realizedActivityElement.getWhere();
				IBusinessObjectOrRelationshipObject realizedActivityElementWhichBefore = realizedActivityElement.getWhichBefore();

				String operation = realizedActivityElement.getOperation();
				_log.trace("operation : {}", operation);

				if (where != null) {

					_log.trace("Where is not null, operation is : {} and id is : {}", operation, where.getObjectId());

					// A delete counts only when the before-side id equals the where id, i.e. the
					// where object itself was deleted; such ids are dropped from the result and
					// blocked from being re-added by later activities.
					if (realizedActivityElement.containsOneOfOperation(EnumSet.of(OperationType.DELETE, OperationType.DELETE_VERSION))) {

						if ((realizedActivityElementWhichBefore != null) && (null != realizedActivityElementWhichBefore.getId()) && (null != where.getObjectId())
								&& (realizedActivityElementWhichBefore.getId().equals(where.getObjectId()))) {
							deletedObjectIds.add(where.getObjectId());
							if (impactedObjectIdSet.contains(where.getObjectId())) {
								impactedObjectIdSet.remove(where.getObjectId());
							}
						}
					}

					// Intent operations are skipped
					if (operation.contains("Intent")) {
						continue;
					}
					if(!deletedObjectIds.contains(where.getObjectId())) {
						impactedObjectIdSet.add(where.getObjectId());
					}
					else {
						_log.trace("Where BO {} is already seen as a deleted reference", where.getObjectId());
					}
				}

				if (realizedActivityElementWhichAfter != null) {

					//we are interested only in business objects
					if (null == realizedActivityElementWhichAfter.getArgumentAsBusinessObject()) {
						continue;
					}

					_log.trace("whichAfter : {}", realizedActivityElementWhichAfter.getId());

					if(!deletedObjectIds.contains(realizedActivityElementWhichAfter.getId())) {
						impactedObjectIdSet.add(realizedActivityElementWhichAfter.getId());
					}
					else {
						_log.trace("After BO {} is already seen as a deleted reference", realizedActivityElementWhichAfter.getId());
					}
				}
			}
		}

		// Deletions are only known after all realized changes are scanned, so proposed targets are
		// checked against the complete deleted set.
		List<ProposedChange> proposedChanges = getInternalProposed3DSpace(context);

		for (ProposedChange p : proposedChanges) {

			List<IProposedActivity> activitiesList = p.getActivites();

			for (IProposedActivity activity : activitiesList) {

				_log.trace("Loop through Proposed Activities");

				// Only status changes under a proposed change whose what contains "None" count;
				// the target status is the second argument when there are two or more, otherwise
				// the first, so an empty argument list throws.
				if (activity.getWhat().contains("ChangeStatus") && p.getWhat().contains("None")) {
					List<? extends IOperationArgument> arguments = activity.getWhatArguments();

					String targetStatus = null;
					if (arguments.size() > 1) {
						targetStatus = arguments.get(1).getArgumentAsString();
					} else {
						targetStatus = arguments.get(0).getArgumentAsString();
					}
					_log.trace("targetStatus : {}", targetStatus);
					_log.trace("target : {}", activity.getProposedOperation().getTargetPid());
					// Any non-null target status qualifies here, whereas the release and restore
					// variants filter on "Release" and "Restore".
					if (targetStatus != null && !deletedObjectIds.contains(activity.getProposedOperation().getTargetPid())) {
						impactedObjectIdSet.add(activity.getProposedOperation().getTargetPid());
					}
				}
			}
		}

		_log.trace("getPhysicalIdsImpactedByChangeAction end : {}", impactedObjectIdSet);

		return impactedObjectIdSet;
	}


	/**
	 * Returns the non configured physical ids impacted by the realized changes and by the proposed "Release"
	 * status changes of this Change Action, without the deleted references.
	 */
	public synchronized HashSet<String> getPhysicalIdsToBeReleasedByChangeAction(Context context) throws Exception {

		_log.trace("getPhysicalIdsToBeReleasedByChangeAction start");

		getProposed(context);
		List<IRealizedChange> realizedChange = getRealized(context, EnumSet.complementOf(EnumSet.of(RealizedActivityStatus.TRANSFERRED, RealizedActivityStatus.REJECTED)));

		HashSet<String> impactedObjectIdSet = new HashSet<>();
		HashSet<String> deletedObjectIds = new HashSet<>();

		for (IRealizedChange realizedChangeElement : realizedChange) {

			List<? extends IRealizedActivity> realizedActivitiesList = realizedChangeElement.getActivites();

			for (IRealizedActivity realizedActivityElement : realizedActivitiesList) {


				if (realizedActivityElement == null) {
					continue;
				}
				IBusinessObjectOrRelationshipObject realizedActivityElementWhichAfter = realizedActivityElement.getWhichAfter();
				BusinessObject where = realizedActivityElement.getWhere();
				IBusinessObjectOrRelationshipObject realizedActivityElementWhichBefore = realizedActivityElement.getWhichBefore();

				String operation = realizedActivityElement.getOperation();
				_log.trace("operation : {}", operation);

				if (where != null) {

					_log.trace("Where is not null, operation is : {} and id is : {}", operation, where.getObjectId());

					if (realizedActivityElement.containsOneOfOperation(EnumSet.of(OperationType.DELETE, OperationType.DELETE_VERSION))) {

						if ((realizedActivityElementWhichBefore != null) && (null != realizedActivityElementWhichBefore.getId()) && (null != where.getObjectId())
								&& (realizedActivityElementWhichBefore.getId().equals(where.getObjectId()))) {
							deletedObjectIds.add(where.getObjectId());
							if (impactedObjectIdSet.contains(where.getObjectId())) {
								impactedObjectIdSet.remove(where.getObjectId());
							}
						}
					}

					// Intent operations are skipped
					if (operation.contains("Intent")) {
						continue;
					}

					if(!deletedObjectIds.contains(where.getObjectId())) {
						impactedObjectIdSet.add(where.getObjectId());
					}
					else {
						_log.trace("Where BO {} is already seen as a deleted reference", where.getObjectId());
					}
				}

				if (realizedActivityElementWhichAfter != null) {

					//we are interested only in business objects
					if (null == realizedActivityElementWhichAfter.getArgumentAsBusinessObject()) {
						continue;
					}

					_log.trace("whichAfter : {}", realizedActivityElementWhichAfter.getId());

					if(!deletedObjectIds.contains(realizedActivityElementWhichAfter.getId())) {
						impactedObjectIdSet.add(realizedActivityElementWhichAfter.getId());
					}
					else {
						_log.trace("After BO {} is already seen as a deleted reference", realizedActivityElementWhichAfter.getId());
					}
				}
			}
		}

		List<? extends IProposedChanges> proposedChanges = getInternalProposed3DSpace(context);

		for (IProposedChanges p : proposedChanges) {

			List<? extends IProposedActivity> activitiesList = p.getActivites();

			for (IProposedActivity activity : activitiesList) {

				_log.trace("Loop through Proposed Activities");

				if (activity.getWhat().contains("ChangeStatus") && p.getWhat().contains("None")) {
					List<? extends IOperationArgument> arguments = activity.getWhatArguments();

					String targetStatus = null;
					if (arguments.size() > 1) {
						targetStatus = arguments.get(1).getArgumentAsString();
					} else {
						targetStatus = arguments.get(0).getArgumentAsString();
					}
					_log.trace("targetStatus : {}", targetStatus);
					_log.trace("target : {}", activity.getProposedOperation().getTargetPid());
					// Only proposed "Release" status changes add targets, so a target with any
					// other status is not released through this path.
					if (targetStatus != null && targetStatus.equals("Release") && !deletedObjectIds.contains(activity.getProposedOperation().getTargetPid())) {
						impactedObjectIdSet.add(activity.getProposedOperation().getTargetPid());
					}
				}
			}

		}

		// Configured objects are not kept
		if ((impactedObjectIdSet != null) && (!impactedObjectIdSet.isEmpty())) {
			StringList selects = new StringList();
			selects.add("physicalid");
			ChangeActionUtil.addSelectablesForConfig(context, selects);
			BusinessObjectWithSelectList businessObjectWithSelectList = BusinessObject.getSelectBusinessObjectData(context, (String[]) impactedObjectIdSet.toArray(new String[impactedObjectIdSet.size()]), selects, false);
			for (Iterator i = businessObjectWithSelectList.iterator(); i.hasNext();) {
				BusinessObjectWithSelect bws = (BusinessObjectWithSelect) i.next();
				String bwsPhysicalId = (String) bws.getSelectData("physicalid");
				_log.trace("physicalid : {}", bwsPhysicalId);
				boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, bws);
				_log.trace("isConfigured : {}", isConfigured);

				if (isConfigured == true) {
					impactedObjectIdSet.remove(bwsPhysicalId);
				}

			}
		}

		_log.trace("getPhysicalIdsToBeReleasedByChangeAction end : {}", impactedObjectIdSet);

		return impactedObjectIdSet;
	}

	/**
	 * Returns the non configured physical ids targeted by the proposed "Restore" status changes of this Change
	 * Action, without the deleted references.
	 */
	public synchronized HashSet<String> getPhysicalIdsToBeRestoredByChangeAction(Context context) throws Exception {

		_log.trace("getPhysicalIdsToBeRestoredByChangeAction start");

		getProposed(context);
		List<IRealizedChange> realizedChange = getRealized(context, EnumSet.complementOf(EnumSet.of(RealizedActivityStatus.TRANSFERRED, RealizedActivityStatus.REJECTED)));

		HashSet<String> impactedObjectIdSet = new HashSet<>();
		HashSet<String> deletedObjectIds = new HashSet<>();

		for (IRealizedChange realizedChangeElement : realizedChange) {

			List<? extends IRealizedActivity> realizedActivitiesList = realizedChangeElement.getActivites();

			// Realized activities here only feed the deleted set; unlike the other methods, no
			// where or after object is ever added to the result.
			for (IRealizedActivity realizedActivityElement : realizedActivitiesList) {


				if (realizedActivityElement == null) {
					continue;
				}
				BusinessObject where = realizedActivityElement.getWhere();
				IBusinessObjectOrRelationshipObject realizedActivityElementWhichBefore = realizedActivityElement.getWhichBefore();

				String operation = realizedActivityElement.getOperation();

				if (where != null) {

					_log.trace("Where is not null, operation is : {} and id is : {}", operation, where.getObjectId());

					if (realizedActivityElement.containsOneOfOperation(EnumSet.of(OperationType.DELETE, OperationType.DELETE_VERSION))) {

						if ((realizedActivityElementWhichBefore != null) && (null != realizedActivityElementWhichBefore.getId()) && (null != where.getObjectId())
								&& (realizedActivityElementWhichBefore.getId().equals(where.getObjectId()))) {
							deletedObjectIds.add(where.getObjectId());
						}
					}
				}
			}
		}

		List<? extends IProposedChanges> proposedChanges = getInternalProposed3DSpace(context);


		for (IProposedChanges p : proposedChanges) {

			List<? extends IProposedActivity> activitiesList = p.getActivites();

			// Proposed changes whose what lacks "None" are skipped before their activities are
			// read, matching the filter the other methods apply per activity.
			if (!p.getWhat().contains("None")) {
				continue;
			}

			for (IProposedActivity activity : activitiesList) {

				_log.trace("Loop through Proposed Activities");

				if (activity.getWhat().contains("ChangeStatus")) {
					List<? extends IOperationArgument> arguments = activity.getWhatArguments();

					String targetStatus = null;
					if (arguments.size() > 1) {
						targetStatus = arguments.get(1).getArgumentAsString();
					} else {
						targetStatus = arguments.get(0).getArgumentAsString();
					}
					_log.trace("targetStatus : {}", targetStatus);
					_log.trace("target : {}", activity.getProposedOperation().getTargetPid());
					// Only "Restore" targets are returned; deleted references are excluded even if
					// a restore is proposed for them.
					if (targetStatus != null && targetStatus.equals("Restore") && !deletedObjectIds.contains(activity.getProposedOperation().getTargetPid())) {
						impactedObjectIdSet.add(activity.getProposedOperation().getTargetPid());
					}
				}
			}
		}

		// Configured objects are not kept
		if ((impactedObjectIdSet != null) && (!impactedObjectIdSet.isEmpty())) {
			StringList selects = new StringList();
			selects.add("physicalid");
			ChangeActionUtil.addSelectablesForConfig(context, selects);
			BusinessObjectWithSelectList businessObjectWithSelectList = BusinessObject.getSelectBusinessObjectData(context, (String[]) impactedObjectIdSet.toArray(new String[impactedObjectIdSet.size()]), selects, false);
			for (Iterator i = businessObjectWithSelectList.iterator(); i.hasNext();) {
				BusinessObjectWithSelect bws = (BusinessObjectWithSelect) i.next();
				String bwsPhysicalId = (String) bws.getSelectData("physicalid");
				_log.trace("physicalid : {}", bwsPhysicalId);
				boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, bws);
				_log.trace("isConfigured : {}", isConfigured);

				if (isConfigured == true) {
					impactedObjectIdSet.remove(bwsPhysicalId);
				}

			}
		}

		_log.trace("getPhysicalIdsToBeRestoredByChangeAction end : {}", impactedObjectIdSet);

		return impactedObjectIdSet;
	}
}
