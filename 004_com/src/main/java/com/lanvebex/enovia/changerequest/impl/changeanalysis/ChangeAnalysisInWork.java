/*
 * Implements the in-work state of a change analysis. Each operation first runs a privilege check,
 * which throws a localized notice in three cases: the analysis is on hold, it is not owned by
 * exactly one change request, or the user holds none of the accepted roles. Mutating operations
 * then pick that change request and lock it and the analysis. They apply the change through loaded
 * element maps, JPO triggers or MQL ownership commands, call update on both objects, and refresh
 * stamps and history. All shared data lives on the wrapped analysis _cha, whose loader fills
 * fields such as owning and dispatch ids on demand, so each loader call must come before the field
 * it fills is read. getAccessMap recomputes the same role flags and turns them into a map of
 * allowed actions instead of throwing notices.
 */
package com.lanvebex.enovia.changerequest.impl.changeanalysis;

import com.lanvebex.enovia.changerequest.CHAPointer.ImpactBasis.ImpactBasis;
import com.lanvebex.enovia.changerequest.CHAPointer.ImpactedItem.ImpactedItem;
import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItem;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.notification.changeanalysis.NotificationChangeAnalysisAddAssignee;
import com.lanvebex.enovia.changerequest.notification.changeanalysis.NotificationChangeAnalysisAddAssigneeGroup;
import com.lanvebex.enovia.changerequest.notification.changeanalysis.NotificationChangeAnalysisHold;
import com.lanvebex.enovia.changerequest.notification.changeanalysis.NotificationChangeAnalysisRemoveAssignee;
import com.lanvebex.enovia.changerequest.notification.changeanalysis.NotificationChangeAnalysisRemoveAssigneeGroup;
import com.lanvebex.enovia.changerequest.notification.changeanalysis.NotificationChangeAnalysisResume;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactBasisKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.IXImpactedItemKey;
import com.lanvebex.enovia.changerequestitf.CHAPointer.XImpactedItemStatus;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.plm.config.expression.itf.ConfigExpressionFactory;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.StringList;

/**
 * State object for an analysis in work: the constructor hands the analysis and
 * ExistingState.IN_WORK to ChangeAnalysisState, and every method here reads and writes that
 * analysis through _cha.
 */
public class ChangeAnalysisInWork extends ChangeAnalysisState {
	public ChangeAnalysisInWork(ChangeAnalysis changeAnalysis) {
		super(changeAnalysis, ChangeAnalysisState.ExistingState.IN_WORK);
	}

	/**
	 * Throws unless the analysis is not on hold, has exactly one owning change request, and the
	 * user is one of these: the analysis owner, an analysis assignee (directly or through a
	 * group), or the owner, coordinator or assignee of that change request. The impact basis
	 * modifiers call it first and then rely on _owningCrIds being loaded and holding exactly one
	 * id.
	 */
	@Override
	public void checkImpactBasisManagementPrivileges(Context context) throws Exception {
		_log.trace("checkImpactBasisManagementPrivileges [IN WORK] starts");
		// The hold test runs before any loading, so a held analysis fails with the OnHold notice
		// whatever roles the user has.
		if (_cha._isOnHold)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		// Fills _owningCrIds, which the size test below reads, so this call must come first.
		_cha._chaLoader.changeRequestLoading(context);
		List<String> owningCrIds = _cha._owningCrIds;
		// Exactly one owner is required: for ids [] or [A, B] the MultipleCROwner notice is
		// thrown, while for [A] the check continues and get(0) below returns A. A null list is
		// handled like an empty one.
		if (owningCrIds == null || owningCrIds.isEmpty() || owningCrIds.size() > 1)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Implementation.MultipleCROwner"));
		ChangeRequest cr = null;
		// Reuses the change request the analysis was opened from when it is the owner, which
		// avoids a database load; otherwise the single owner is loaded by its id.
		if (_cha._contextualChangeRequest != null
				&& owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
			cr = _cha._contextualChangeRequest;
		else
			cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, owningCrIds.get(0));
		// Fills _people, which isOwner reads on the next lines.
		_cha._chaLoader.peopleLoading(context);
		boolean isAnalysisOwner = false;
		boolean isAnalysisAssignee = false;
		boolean isYourChangeOwner = false;
		boolean isYourChangeCoordinator = false;
		boolean isYourChangeAssignee = false;
		if (_cha._people.isOwner(context.getUser()))
			isAnalysisOwner = true;
		if (_cha.getAssignees(context).contains(context.getUser()))
			isAnalysisAssignee = true;
		// Group membership is scanned only when the user is not a direct assignee; any group whose
		// associated users include the user makes the flag true.
		if (!isAnalysisAssignee) {
			List<ECMGroupUser> internalGroupAssigneeList = _cha.getInternalGroupAssigneeList(context);
			for (ECMGroupUser ecmGroupUser : internalGroupAssigneeList) {
				if (ecmGroupUser.getAssociatedUsers().contains(context.getUser()))
					isAnalysisAssignee = true;
			}
		}
		String changeOwner = cr.getOwner(context);
		String changeCoordinator = cr.getChangeCoordinator(context);
		List<String> changeAssignees = cr.getAssignees(context);
		List<ECMGroupUser> internalGroupAssigneeList = cr.getInternalGroupAssigneeList(context);
		if (changeOwner != null && changeOwner.equals(context.getUser()))
			isYourChangeOwner = true;
		if (changeCoordinator != null && changeCoordinator.equals(context.getUser()))
			isYourChangeCoordinator = true;
		// When the direct assignee list is null or lacks the user, the change request's internal
		// groups are scanned, so a user reached only through a group still counts as change
		// assignee.
		if(changeAssignees != null && changeAssignees.contains(context.getUser()))
			isYourChangeAssignee = true;
		else if (!isYourChangeAssignee) {
			for (ECMGroupUser ecmGroupUser : internalGroupAssigneeList) {
				if (ecmGroupUser.getAssociatedUsers().contains(context.getUser()))
					isYourChangeAssignee = true;
			}
		}
		// Any single role is enough; the notice is thrown only when all five flags are false.
		if (!isAnalysisOwner && !isAnalysisAssignee && !isYourChangeOwner && !isYourChangeCoordinator && !isYourChangeAssignee)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.ImpactBasisManagement"));
	}

	/**
	 * Sets the internal why text of each impact basis keyed in input. The privilege check runs
	 * first, so _owningCrIds is already loaded and has one entry when get(0) is used below.
	 */
	@Override
	public void modifyInternalWhyForImpactBasis(Context context, Map<IXImpactBasisKey, String> input) throws Exception {
		_log.trace("modifyInternalWhyForImpactBasis [IN WORK] starts for Impact Analysis: {}, and input: {}",
				_cha._objectPhysicalId, input);
		checkImpactBasisManagementPrivileges(context);
		ChangeRequest cr = null;
		if (_cha._contextualChangeRequest != null
				&& _cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
			cr = _cha._contextualChangeRequest;
		else
			cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, _cha._owningCrIds.get(0));
		// The change request and the analysis are both locked before any element changes, and
		// update is called on both only after every entry has been applied.
		BusinessObject crBo = new BusinessObject(cr.getPhysicalId());
		BusinessObject chaBo = new BusinessObject(_cha._objectPhysicalId);
		crBo.lockForUpdate(context);
		chaBo.lockForUpdate(context);
		// Fills _impactBasisElements, the map the loop looks keys up in.
		_cha._chaLoader.impactBasisLoading(context);
		for (Map.Entry<IXImpactBasisKey, String> impactBasisKeyStringEntry : input.entrySet()) {
			ImpactBasis impactBasis = _cha._impactBasisElements
					.get(impactBasisKeyStringEntry.getKey());
			String whyInternal = impactBasisKeyStringEntry.getValue();
			// A key that is not in the analysis aborts with an exception. Entries met earlier in
			// the map's iteration order have already gone through setWhyInternal, and the update
			// and stamp calls below are not reached.
			if (impactBasis == null)
				throw new Exception("Internal Error : Impact Basis does not belong to Change Analysis");
			impactBasis.setWhyInternal(context, whyInternal);
		}
		chaBo.update(context);
		crBo.update(context);
		// The change request stamp is refreshed through its M1 id, then the analysis IMPACTBASIS
		// stamp, both after the objects were updated.
		Utils.cestampUpdate(context, cr.getM1Id());
		_cha.updateStamps(context, ChangeAnalysis.Stamps.IMPACTBASIS);
		_log.trace("setWhyForImpactBasis [IN WORK] ends for Impact Analysis: {}, and input: {}", _cha._objectPhysicalId, input);
	}

	/**
	 * Same role rules and the same loading order as the impact basis check; only the notice key
	 * for a user with no role differs, naming impacted item management.
	 */
	@Override
	public void checkImpactedItemManagementPrivileges(Context context) throws Exception {
		_log.trace("checkImpactedItemManagementPrivileges [IN WORK] starts");
		if (_cha._isOnHold)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		_cha._chaLoader.changeRequestLoading(context);
		List<String> owningCrIds = _cha._owningCrIds;
		if (owningCrIds == null || owningCrIds.isEmpty() || owningCrIds.size() > 1)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Implementation.MultipleCROwner"));
		ChangeRequest cr = null;
		if (_cha._contextualChangeRequest != null
				&& owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
			cr = _cha._contextualChangeRequest;
		else
			cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, owningCrIds.get(0));
		_cha._chaLoader.peopleLoading(context);
		boolean isAnalysisOwner = false;
		boolean isAnalysisAssignee = false;
		boolean isYourChangeOwner = false;
		boolean isYourChangeCoordinator = false;
		boolean isYourChangeAssignee = false;
		if (_cha._people.isOwner(context.getUser()))
			isAnalysisOwner = true;
		if (_cha.getAssignees(context).contains(context.getUser()))
			isAnalysisAssignee = true;
		if (!isAnalysisAssignee) {
			List<ECMGroupUser> internalGroupAssigneeList = _cha.getInternalGroupAssigneeList(context);
			for (ECMGroupUser ecmGroupUser : internalGroupAssigneeList) {
				if (ecmGroupUser.getAssociatedUsers().contains(context.getUser()))
					isAnalysisAssignee = true;
			}
		}
		String changeOwner = cr.getOwner(context);
		String changeCoordinator = cr.getChangeCoordinator(context);
		List<String> changeAssignees = cr.getAssignees(context);
		List<ECMGroupUser> internalGroupAssigneeList = cr.getInternalGroupAssigneeList(context);
		if (changeOwner != null && changeOwner.equals(context.getUser()))
			isYourChangeOwner = true;
		if (changeCoordinator != null && changeCoordinator.equals(context.getUser()))
			isYourChangeCoordinator = true;
		if(changeAssignees != null && changeAssignees.contains(context.getUser()))
			isYourChangeAssignee = true;
		else if (!isYourChangeAssignee) {
			for (ECMGroupUser ecmGroupUser : internalGroupAssigneeList) {
				if (ecmGroupUser.getAssociatedUsers().contains(context.getUser()))
					isYourChangeAssignee = true;
			}
		}
		if (!isAnalysisOwner && !isAnalysisAssignee && !isYourChangeOwner && !isYourChangeCoordinator && !isYourChangeAssignee)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.ImpactedItemManagement"));
	}

	/**
	 * Sets the internal why text of each impacted item keyed in input, following the same check,
	 * pick, lock, apply, update and stamp order as the impact basis version.
	 */
	@Override
	public void modifyInternalWhyForImpactedItems(Context context, Map<IXImpactedItemKey, String> input)
			throws Exception {
		_log.trace("setWhyForImpactedItems [IN WORK] starts for Impact Analysis: {}, and input: {}",
				_cha._objectPhysicalId, input);
		checkImpactedItemManagementPrivileges(context);
		ChangeRequest cr = null;
		if (_cha._contextualChangeRequest != null
				&& _cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
			cr = _cha._contextualChangeRequest;
		else
			cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, _cha._owningCrIds.get(0));
		BusinessObject crBo = new BusinessObject(cr.getPhysicalId());
		BusinessObject chaBo = new BusinessObject(_cha._objectPhysicalId);
		crBo.lockForUpdate(context);
		chaBo.lockForUpdate(context);
		// Fills _impactedItemsElements, the map read by key in the loop below.
		_cha._chaLoader.impactedItemLoading(context);
		for (Map.Entry<IXImpactedItemKey, String> impactedItemKeyStringEntry : input.entrySet()) {
			ImpactedItem impactedItem = _cha._impactedItemsElements
					.get(impactedItemKeyStringEntry.getKey());
			String whyInternal = impactedItemKeyStringEntry.getValue();
			// An unknown key throws after earlier entries were already applied, and neither object
			// is updated nor stamped.
			if (impactedItem == null)
				throw new Exception("Internal Error : Impacted Item does not belong to Change Analysis");
			impactedItem.setWhyInternal(context, whyInternal);
		}
		chaBo.update(context);
		crBo.update(context);
		Utils.cestampUpdate(context, cr.getM1Id());
		_cha.updateStamps(context, ChangeAnalysis.Stamps.IMPACTEDITEM);
		_log.trace("setWhyForImpactedItems [IN WORK] ends for Impact Analysis: {}, and input: {}",
				_cha._objectPhysicalId, input);
	}

	/**
	 * Same path as the why update for impacted items, except that each XImpactedItemStatus value
	 * is passed to setStatusInternal. The analysis IMPACTEDITEM stamp is refreshed in both
	 * methods.
	 */
	@Override
	public void modifyInternalStatusForImpactedItemsList(Context context, Map<IXImpactedItemKey, XImpactedItemStatus> input)
			throws Exception {
		_log.trace("setStatusForImpactedItems [IN WORK] starts for Impact Analysis: {}, and input: {}",
				_cha._objectPhysicalId, input);
		checkImpactedItemManagementPrivileges(context);
		ChangeRequest cr = null;
		if (_cha._contextualChangeRequest != null
				&& _cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
			cr = _cha._contextualChangeRequest;
		else
			cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, _cha._owningCrIds.get(0));
		BusinessObject crBo = new BusinessObject(cr.getPhysicalId());
		BusinessObject chaBo = new BusinessObject(_cha._objectPhysicalId);
		crBo.lockForUpdate(context);
		chaBo.lockForUpdate(context);
		_cha._chaLoader.impactedItemLoading(context);
		for (Map.Entry<IXImpactedItemKey, XImpactedItemStatus> impactedItemKeyStringEntry : input.entrySet()) {
			ImpactedItem impactedItem = _cha._impactedItemsElements
					.get(impactedItemKeyStringEntry.getKey());
			XImpactedItemStatus status = impactedItemKeyStringEntry.getValue();
			// A key outside the analysis throws before its status is set; statuses set earlier in
			// this call are not rolled back here.
			if (impactedItem == null)
				throw new Exception("Internal Error : Impacted Item does not belong to Change Analysis");
			impactedItem.setStatusInternal(context, status);
		}
		chaBo.update(context);
		crBo.update(context);
		Utils.cestampUpdate(context, cr.getM1Id());
		_cha.updateStamps(context, ChangeAnalysis.Stamps.IMPACTEDITEM);
		_log.trace("setStatusForImpactedItems [IN WORK] ends for Impact Analysis: {}, and input: {}",
				_cha._objectPhysicalId, input);
	}

	/**
	 * Narrower than the impact checks: analysis assignees are not accepted, only the analysis
	 * owner or the owner, coordinator or assignee of the single owning change request. peopleType
	 * is only written to the trace log.
	 */
	@Override
	public void checkPeopleManagementPrivileges(Context context, String peopleType) throws Exception {
		_log.trace("checkPeopleManagementPrivileges [IN WORK] starts for peopleKind: {}", peopleType);
		if (_cha._isOnHold)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		_cha._chaLoader.changeRequestLoading(context);
		List<String> owningCrIds = _cha._owningCrIds;
		if (owningCrIds == null || owningCrIds.isEmpty() || owningCrIds.size() > 1)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Implementation.MultipleCROwner"));
		ChangeRequest cr = null;
		if (_cha._contextualChangeRequest != null
				&& owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
			cr = _cha._contextualChangeRequest;
		else
			cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, owningCrIds.get(0));
		_cha._chaLoader.peopleLoading(context);
		boolean isAnalysisOwner = false;
		boolean isYourChangeOwner = false;
		boolean isYourChangeCoordinator = false;
		boolean isYourChangeAssignee = false;
		// Only ownership of the analysis is tested here; analysis assignee membership plays no
		// part in people management.
		if (_cha._people.isOwner(context.getUser()))
			isAnalysisOwner = true;
		String changeOwner = cr.getOwner(context);
		String changeCoordinator = cr.getChangeCoordinator(context);
		List<String> changeAssignees = cr.getAssignees(context);
		List<ECMGroupUser> internalGroupAssigneeList = cr.getInternalGroupAssigneeList(context);
		if (changeOwner != null && changeOwner.equals(context.getUser()))
			isYourChangeOwner = true;
		if (changeCoordinator != null && changeCoordinator.equals(context.getUser()))
			isYourChangeCoordinator = true;
		if(changeAssignees != null && changeAssignees.contains(context.getUser()))
			isYourChangeAssignee = true;
		else if (!isYourChangeAssignee) {
			for (ECMGroupUser ecmGroupUser : internalGroupAssigneeList) {
				if (ecmGroupUser.getAssociatedUsers().contains(context.getUser()))
					isYourChangeAssignee = true;
			}
		}
		// With four roles accepted, a user who is just an analysis assignee fails with the
		// AssigneeManagement notice.
		if (!isAnalysisOwner && !isYourChangeOwner && !isYourChangeCoordinator && !isYourChangeAssignee)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.AssigneeManagement"));
		_log.trace("checkPeopleManagementPrivileges [IN WORK] starts for peopleKind: {}", peopleType);
	}

	/**
	 * Adds the person as assignee and grants the person's project ownership access
	 * on the analysis.
	 */
	@Override
	public void addAssignee(Context context, String personName) throws Exception {
		_log.trace("addAssignee [IN WORK] starts for Impact Analysis: {}, and personName: {}",
				_cha._objectPhysicalId, personName);
		// A null or empty name returns before the privilege check, so it neither fails nor changes
		// anything.
		if (personName == null || personName.isEmpty())
			return;
		// Besides checking roles, this loads and validates _owningCrIds, which the change request
		// pick below depends on.
		checkPeopleManagementPrivileges(context, "Assignee");
		ChangeRequest cr = null;
		if (_cha._contextualChangeRequest != null
				&& _cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
			cr = _cha._contextualChangeRequest;
		else
			cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, _cha._owningCrIds.get(0));
		BusinessObject crBo = new BusinessObject(cr.getPhysicalId());
		BusinessObject chaBo = new BusinessObject(_cha._objectPhysicalId);
		crBo.lockForUpdate(context);
		chaBo.lockForUpdate(context);
		// A person who is already an assignee ends the call silently after the locks are taken, so
		// adding the same name twice changes nothing and logs no history.
		if (personName != null && _cha.getAssignees(context).contains(personName))
			return;
		// The trigger records the assignee in the database first, then the in-memory people list
		// is updated to match, then ownership access is granted.
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addAssignee",
				new String[] { _cha._objectPhysicalId, personName });
		_cha._people.addAssignee(personName);
		// Placeholders $1 to $6 take the array values in order: the analysis M1 id, "-", the
		// person name with _PRJ appended, the Assignee_Access tag, then read and show.
		MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true,
				new String[] { _cha._objectM1Id, "-", personName + "_PRJ", "Assignee_Access", "read", "show" });
		chaBo.update(context);
		crBo.update(context);
		Utils.cestampUpdate(context, cr.getM1Id());
		_cha.updateStamps(context, ChangeAnalysis.Stamps.PEOPLE);
		// History is logged last, after both stamps, with a one-element list holding the added
		// name.
		new NotificationChangeAnalysisAddAssignee(_cha, Arrays.asList(personName)).logHistory(context);
		_log.trace("addAssignee [IN WORK] ends for Impact Analysis: {}, and personName: {}",
				_cha._objectPhysicalId, personName);
	}

	/**
	 * Removes the person as assignee and revokes the person's project ownership
	 * access on the analysis.
	 */
	@Override
	public void removeAssignee(Context context, String personName) throws Exception {
		_log.trace("removeAssignee [IN WORK] starts for Impact Analysis: {}, and personName: {}",
				_cha._objectPhysicalId, personName);
		// A null or empty name returns before any check or lock, as in addAssignee.
		if (personName == null || personName.isEmpty())
			return;
		checkPeopleManagementPrivileges(context, "Assignee");
		ChangeRequest cr = null;
		if (_cha._contextualChangeRequest != null
				&& _cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
			cr = _cha._contextualChangeRequest;
		else
			cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, _cha._owningCrIds.get(0));
		BusinessObject crBo = new BusinessObject(cr.getPhysicalId());
		BusinessObject chaBo = new BusinessObject(_cha._objectPhysicalId);
		crBo.lockForUpdate(context);
		chaBo.lockForUpdate(context);
		// Unlike the add path, a person who is not an assignee raises the IsNotAssignee notice
		// with the name filled in, after the locks were taken.
		if (personName != null && !_cha.getAssignees(context).contains(personName))
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromKeyValues(context, _cha._objectPhysicalId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.IsNotAssignee", new String[] { "name" }, new String[] { personName }));
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeAssignee",
				new String[] { _cha._objectPhysicalId, personName });
		_cha._people.removeAssignee(personName);
		// Revokes the ownership entry addAssignee grants, matched by the same _PRJ project name
		// and Assignee_Access tag.
		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true,
				new String[] { _cha._objectM1Id, "-", personName + "_PRJ", "Assignee_Access", "read", "show" });
		chaBo.update(context);
		crBo.update(context);
		Utils.cestampUpdate(context, cr.getM1Id());
		_cha.updateStamps(context,ChangeAnalysis.Stamps.PEOPLE);
		// History records the removed name after the stamps are refreshed.
		new NotificationChangeAnalysisRemoveAssignee(_cha, Arrays.asList(personName)).logHistory(context);
		_log.trace("removeAssignee [IN WORK] ends for Impact Analysis: {}, and personName: {}",
				_cha._objectPhysicalId, personName);
	}

	/**
	 * Adds the user group as assignee and grants it ownership access on the
	 * analysis.
	 */
	@Override
	public void addGroupAsAssignee(Context context, String groupURI) throws Exception {
		_log.trace("addGroupAsAssignee [IN WORK] starts for Impact Analysis: {}, groupURI: {} ", _cha._objectPhysicalId, groupURI);
		// A null or empty URI returns before the privilege check, so nothing is locked or changed.
		if (groupURI == null || groupURI.isEmpty())
			return;
		checkPeopleManagementPrivileges(context, "Assignee");
		ChangeRequest cr = null;
		if (_cha._contextualChangeRequest != null
				&& _cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
			cr = _cha._contextualChangeRequest;
		else
			cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, _cha._owningCrIds.get(0));
		BusinessObject crBo = new BusinessObject(cr.getPhysicalId());
		BusinessObject chaBo = new BusinessObject(_cha._objectPhysicalId);
		crBo.lockForUpdate(context);
		chaBo.lockForUpdate(context);
		// The group resolved from the URI supplies its pid for the trigger and the people list and
		// its name for the ownership command.
		ECMGroupUser ecmUserGroup = ECMGroupUser.loadUserGroup(context, groupURI);
		// Ensures _people is loaded before containsAssigneeGroup reads it.
		_cha._chaLoader.peopleLoading(context);
		// A group that resolves without a pid, or is already an assignee group, ends the call
		// silently after the locks, with nothing written.
		if (ecmUserGroup.getPid() == null || ecmUserGroup.getPid().isEmpty())
			return;
		else if (_cha._people.containsAssigneeGroup(ecmUserGroup))
			return;
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "addAssigneeAsGroup",
				new String[] { _cha._objectPhysicalId, ecmUserGroup.getPid() });
		_cha._people.addAssigneeGroup(context, ecmUserGroup.getPid());
		// The group name sits in quotes in the command so the whole name is passed as one value
		// for $3.
		MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 '$3' for $4 as $5,$6", true,
				new String[] { _cha._objectM1Id, "-", ecmUserGroup.getName(), "Assignee_Access", "read", "show" });
		chaBo.update(context);
		crBo.update(context);
		Utils.cestampUpdate(context, cr.getM1Id());
		_cha.updateStamps(context,ChangeAnalysis.Stamps.PEOPLE);
		// History records the URI as given, not the resolved pid.
		new NotificationChangeAnalysisAddAssigneeGroup(_cha, Arrays.asList(groupURI)).logHistory(context);
		_log.trace("addPersonOrGroupAsAssignee [IN WORK] ends for Impact Analysis: {}, groupURI: {}", _cha._objectPhysicalId, groupURI);
	}

	/**
	 * Removes the user group as assignee and revokes its ownership access on the
	 * analysis.
	 */
	@Override
	public void removeGroupAsAssignee(Context context, String groupURI) throws Exception {
		_log.trace("removeGroupAsAssignee [IN WORK] starts for Impact Analysis: {}, and groupURI: {}",
				_cha._objectPhysicalId, groupURI);
		// Unlike the add path there is no guard for an empty URI; the privilege check and locking
		// run for any input.
		checkPeopleManagementPrivileges(context, "Assignee");
		BusinessObject chaBo = null;
		ChangeRequest cr = null;
		BusinessObject crBo = null;
		if (_cha._contextualChangeRequest != null
				&& _cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
			cr = _cha._contextualChangeRequest;
		else
			cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, _cha._owningCrIds.get(0));
		crBo = new BusinessObject(cr.getPhysicalId());
		chaBo = new BusinessObject(_cha._objectPhysicalId);
		crBo.lockForUpdate(context);
		chaBo.lockForUpdate(context);
		ECMGroupUser ecmUserGroup = ECMGroupUser.loadUserGroup(context, groupURI);
		_cha._chaLoader.peopleLoading(context);
		// A group that is not currently assigned raises a notice carrying the group title, and
		// nothing is changed.
		if (!_cha._people.containsAssigneeGroup(ecmUserGroup))
			throw new Exception(ChangeCommonServices
					.getFormattedNoticeFromKeyValues(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.IsAssignee",
					new String[] { "name" }, new String[] { ecmUserGroup.getTitle() }));
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "removeAssigneeAsGroup",
				new String[] { _cha._objectPhysicalId, ecmUserGroup.getPid() });
		// The people list is updated after the trigger and before ownership is revoked, mirroring
		// the add order.
		_cha._people.removeAssigneeGroup(ecmUserGroup.getPid());
		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 '$3' for $4 as $5,$6", true,
				new String[] { _cha._objectM1Id, "-", ecmUserGroup.getName(), "Assignee_Access", "read", "show" });
		chaBo.update(context);
		crBo.update(context);
		Utils.cestampUpdate(context, cr.getM1Id());
		_cha.updateStamps(context, ChangeAnalysis.Stamps.PEOPLE);
		new NotificationChangeAnalysisRemoveAssigneeGroup(_cha, Arrays.asList(groupURI)).logHistory(context);
		_log.trace("removeGroupAssignees [IN WORK] ends for Impact Analysis: {}, and personName: {}", groupURI);
	}

	/**
	 * Has no on-hold test, since resume must pass it while the analysis is held. It accepts the
	 * analysis owner, the owner, coordinator or assignee of the single owning change request, or a
	 * user with a minimum role. Analysis assignees alone are refused.
	 */
	public void checkHoldResumeManagementPrivileges(Context context) throws Exception {
		_log.trace("checkHoldResumeManagementPrivileges [IN WORK] starts");
		_cha._chaLoader.changeRequestLoading(context);
		List<String> owningCrIds = _cha._owningCrIds;
		if (owningCrIds == null || owningCrIds.isEmpty() || owningCrIds.size() > 1)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Implementation.MultipleCROwner"));
		ChangeRequest cr = null;
		if (_cha._contextualChangeRequest != null && owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
			cr = _cha._contextualChangeRequest;
		else
			cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, owningCrIds.get(0));
		_cha._chaLoader.peopleLoading(context);
		// The user is checked with wildcards for both organization and project, with the boolean
		// arguments as given; a true result alone grants the privilege.
		boolean hasRequiredMinimumRole = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context,
				context.getUser(), "*", "*", true, false, false, false, false, false, false, false, false, false,
				false);
		boolean isAnalysisOwner = false;
		boolean isYourChangeOwner = false;
		boolean isYourChangeCoordinator = false;
		boolean isYourChangeAssignee = false;
		if (_cha._people.isOwner(context.getUser()))
			isAnalysisOwner = true;
		String changeOwner = cr.getOwner(context);
		String changeCoordinator = cr.getChangeCoordinator(context);
		List<String> changeAssignees = cr.getAssignees(context);
		List<ECMGroupUser> internalGroupAssigneeList = cr.getInternalGroupAssigneeList(context);
		if (changeOwner != null && changeOwner.equals(context.getUser()))
			isYourChangeOwner = true;
		if (changeCoordinator != null && changeCoordinator.equals(context.getUser()))
			isYourChangeCoordinator = true;
		if(changeAssignees != null && changeAssignees.contains(context.getUser()))
			isYourChangeAssignee = true;
		else if (!isYourChangeAssignee) {
			for (ECMGroupUser ecmGroupUser : internalGroupAssigneeList) {
				if (ecmGroupUser.getAssociatedUsers().contains(context.getUser()))
					isYourChangeAssignee = true;
			}
		}
		if (!isAnalysisOwner && !isYourChangeOwner && !isYourChangeCoordinator && !hasRequiredMinimumRole && !isYourChangeAssignee)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.OnHoldManagement"));
		_log.trace("checkHoldResumeManagementPrivileges [IN WORK] ends");
	}

	/**
	 * Returns at once when already held, before any access check, so holding twice is a no-op.
	 * With checkAccess false the privilege check is skipped entirely.
	 */
	@Override
	public void setOnHold(Context context, String whyOnHold, boolean checkAccess) throws Exception {
		_log.trace("setOnHold [IN WORK] starts for Impact Analysis: {}, reasonForOnHold: {}, withChecks: {}",
				_cha._objectPhysicalId, whyOnHold, checkAccess);
		if (_cha._isOnHold)
			return;
		if (checkAccess)
			checkHoldResumeManagementPrivileges(context);
		// Only the analysis is locked and updated; the owning change request is not touched when
		// holding.
		BusinessObject chaBo = new BusinessObject(_cha._objectPhysicalId);
		chaBo.lockForUpdate(context);
		// A null or empty reason reaches the trigger as an empty string.
		if (whyOnHold != null && !whyOnHold.isEmpty())
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "moveChangeOnHold", new String[] { _cha._objectPhysicalId, whyOnHold });
		else
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "moveChangeOnHold", new String[] { _cha._objectPhysicalId, "" });
		chaBo.update(context);
		// The in-memory flag and _ceStamp change only after update returns, so a failure earlier
		// leaves the object reporting not held.
		_cha._isOnHold = true;
		_cha._ceStamp = context.getCEStamp();
		NotificationChangeAnalysisHold.createHoldNotification(_cha, whyOnHold).logHistory(context);
		_log.trace("setOnHold [IN WORK] ends for Impact Analysis: {}, reasonForOnHold: {}, withChecks: {}",
				_cha._objectPhysicalId, whyOnHold, checkAccess);
	}

	/**
	 * Returns at once when not held, so resuming an active analysis is a no-op; checkAccess false
	 * skips the privilege check.
	 */
	@Override
	public void resume(Context context, String whyResume, boolean checkAccess) throws Exception {
		_log.trace("resume [IN WORK] starts for Impact Analysis: {}, reasonForResume: {}, withChecks: {}",
				_cha._objectPhysicalId, whyResume, checkAccess);
		if (!_cha._isOnHold)
			return;
		// People are loaded before the optional check, which loads them again.
		_cha._chaLoader.peopleLoading(context);
		if (checkAccess)
			checkHoldResumeManagementPrivileges(context);
		BusinessObject phyID = new BusinessObject(_cha._objectPhysicalId);
		phyID.lockForUpdate(context);
		if (whyResume != null && !whyResume.isEmpty())
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "resumeChange", new String[] { _cha._objectPhysicalId, whyResume });
		else
			JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "resumeChange", new String[] { _cha._objectPhysicalId, "" });
		phyID.update(context);
		// Clearing the flag re-enables every modifier that begins with the on-hold test.
		_cha._isOnHold = false;
		_cha._ceStamp = context.getCEStamp();
		NotificationChangeAnalysisResume.createResumeNotification(_cha, whyResume).logHistory(context);
		_log.trace("resume [IN WORK] ends for Impact Analysis: {}, reasonForResume: {}, withChecks: {}",
				_cha._objectPhysicalId, whyResume, checkAccess);
	}

	/**
	 * Accepts the same roles as hold and resume, including a minimum role, but unlike them it
	 * refuses a held analysis.
	 */
	@Override
	public void checkApplicabilityManagementPrivileges(Context context) throws Exception {
		_log.trace("checkApplicabilityManagementPrivileges [IN WORK] starts");
		if (_cha._isOnHold)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		_cha._chaLoader.changeRequestLoading(context);
		List<String> owningCrIds = _cha._owningCrIds;
		if (owningCrIds == null || owningCrIds.isEmpty() || owningCrIds.size() > 1)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Implementation.MultipleCROwner"));
		ChangeRequest cr = null;
		if (_cha._contextualChangeRequest != null
				&& owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
			cr = _cha._contextualChangeRequest;
		else
			cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, owningCrIds.get(0));
		_cha._chaLoader.peopleLoading(context);
		boolean hasRequiredMinimumRole = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context,
				context.getUser(), "*", "*", true, false, false, false, false, false, false, false, false, false,
				false);
		boolean isAnalysisOwner = false;
		boolean isYourChangeOwner = false;
		boolean isYourChangeCoordinator = false;
		boolean isYourChangeAssignee = false;
		if (_cha._people.isOwner(context.getUser()))
			isAnalysisOwner = true;
		String changeOwner = cr.getOwner(context);
		String changeCoordinator = cr.getChangeCoordinator(context);
		List<String> changeAssignees = cr.getAssignees(context);
		List<ECMGroupUser> internalGroupAssigneeList = cr.getInternalGroupAssigneeList(context);
		if (changeOwner != null && changeOwner.equals(context.getUser()))
			isYourChangeOwner = true;
		if (changeCoordinator != null && changeCoordinator.equals(context.getUser()))
			isYourChangeCoordinator = true;
		if(changeAssignees != null && changeAssignees.contains(context.getUser()))
			isYourChangeAssignee = true;
		else if (!isYourChangeAssignee) {
			for (ECMGroupUser ecmGroupUser : internalGroupAssigneeList) {
				if (ecmGroupUser.getAssociatedUsers().contains(context.getUser()))
					isYourChangeAssignee = true;
			}
		}
		if (!isAnalysisOwner && !isYourChangeOwner && !isYourChangeCoordinator && !hasRequiredMinimumRole && !isYourChangeAssignee)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.Applicability"));
		_log.trace("checkApplicabilityManagementPrivileges [IN WORK] ends");
	}

	/**
	 * Replaces the analysis applicability expression with the given XML after the applicability
	 * privilege check; onCreate is only written to the trace log.
	 */
	@Override
	public void setApplicabilityExpression(Context context, String xmlApplicability, boolean onCreate) throws Exception {
		_log.trace("setApplicabilityExpression [DEFAULT] starts for Impact Analysis: {}, xmlExpression: {}, fromCreation: {}",
				_cha._objectPhysicalId, xmlApplicability, onCreate);
		checkApplicabilityManagementPrivileges(context);
		ChangeRequest cr = null;
		if (_cha._contextualChangeRequest != null
				&& _cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
			cr = _cha._contextualChangeRequest;
		else
			cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, _cha._owningCrIds.get(0));
		BusinessObject crBo = new BusinessObject(cr.getPhysicalId());
		BusinessObject chaBo = new BusinessObject(_cha._objectPhysicalId);
		crBo.lockForUpdate(context);
		chaBo.lockForUpdate(context);
		// Loads _applicabilityExpression before setExpression is called on it.
		_cha._chaLoader.applicabilityLoading(context);
		_cha._applicabilityExpression.setExpression(context,xmlApplicability);
		// After writing, the field is rebuilt from the analysis object so it reflects what was
		// stored.
		_cha._applicabilityExpression = ConfigExpressionFactory.initApplicabilityExpression(context, chaBo);
		chaBo.update(context);
		crBo.update(context);
		Utils.cestampUpdate(context, cr.getM1Id());
		// Unlike the other modifiers, no analysis stamp kind is refreshed; only _ceStamp is copied
		// from the context.
		_cha._ceStamp = context.getCEStamp();
		_log.trace("setApplicabilityExpression [DEFAULT] ends for Impact Analysis: {}, xmlExpression: {}, fromCreation: {}",
				_cha._objectPhysicalId, xmlApplicability, onCreate);
	}

	/**
	 * Stricter than the other checks: it requires a contextual change request and the analysis
	 * owner. The dispatched and non-dispatched cases then each require exactly one owning change
	 * request and change analysis management privilege on the change requests involved.
	 */
	@Override
	public void checkDeletionManagementPrivileges(Context context) throws Exception {
		_log.trace("checkDeletionManagementPrivileges [IN WORK] starts");
		if (_cha._isOnHold)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		// delete relies on this: every later step reads the contextual change request.
		if (_cha._contextualChangeRequest == null)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.NotDefined"));
		_cha._chaLoader.changeRequestLoading(context);
		_cha._chaLoader.peopleLoading(context);
		if (!_cha._people.isOwner(context.getUser()))
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.Delete"));
		// Dispatch ids come from changeRequestLoading above; a non-empty list selects the
		// undispatch case of delete.
		if (!_cha._dispatchCrIds.isEmpty()) {
			// dispatched analysis: it must be dispatched to the contextual Change Request
			if (!_cha._dispatchCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
						"emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Delete"));
			List<String> owningCrIds = _cha._owningCrIds;
			if (owningCrIds == null || owningCrIds.isEmpty() || owningCrIds.size() > 1)
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
						"emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.DeleteMultipleCROwner"));
			// In the dispatched case both the contextual change request and the owning one must
			// grant change analysis management.
			ChangeRequest cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, owningCrIds.get(0));
			_cha._contextualChangeRequest.checkChangeAnalysisManagementPrivileges(context);
			cr.checkChangeAnalysisManagementPrivileges(context);
		} else {
			List<String> owningCrIds = _cha._owningCrIds;
			if (owningCrIds == null || owningCrIds.isEmpty() || owningCrIds.size() > 1)
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
						"emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.DeleteMultipleCROwner"));
			// Not dispatched: the single owner must be the contextual change request. For example,
			// owner A with contextual B raises ContextualChangeRequest.Delete.
			String owningCrId = owningCrIds.get(0);
			if (!owningCrId.equals(_cha._contextualChangeRequest.getPhysicalId()))
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
						"emxEnterpriseChangeMgtStringResource",
						"UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.Delete"));
			_cha._contextualChangeRequest.checkChangeAnalysisManagementPrivileges(context);
		}
		_log.trace("checkDeletionManagementPrivileges [IN WORK] ends");
	}

	/**
	 * Undispatches the analysis when it is dispatched; otherwise unrefines it to the
	 * latest earlier non-cancelled version held by the contextual Change Request,
	 * or deletes it when there is no such version.
	 */
	@Override
	public void delete(Context context) throws Exception {
		_log.trace("delete [IN WORK] starts for Impact Analysis: {}, contextual Change Request: {}",
				_cha._objectPhysicalId, _cha._contextualChangeRequest.getPhysicalId());
		// The checks guarantee a single owning change request, a set contextual change request,
		// and an owner user before either branch runs.
		checkDeletionManagementPrivileges(context);
		// a dispatched analysis is undispatched instead of deleted
		if (_cha._dispatchCrIds.isEmpty()) {
			// Analyses refined into the contextual change request; a previous version counts only
			// if it appears in this list.
			List<ChangeAnalysis> refinedChangeAnalyses = _cha._contextualChangeRequest.getInternalConnectedRefinedChangeAnalyses(context);
			_cha._chaLoader.versionGraphLoading(context);
			// walk back through cancelled previous versions; stop when a version is not in the contextual Change Request
			ENOVersioningVersion versionToRefine;
			// Walks back the version graph. For v3 with v2 cancelled and v1 not cancelled, both in
			// the list, the loop stops at v1 and v3 is unrefined to v1. If v1 were not in the
			// list, versionToRefine becomes null and the analysis is deleted. If v3 has no
			// previous version, the loop ends with null as well.
			for (versionToRefine = _cha._versionGraph.getPreviousVersion(_cha._objectPhysicalId); versionToRefine != null;
					versionToRefine = _cha._versionGraph.getPreviousVersion(versionToRefine.getPhysicalId())) {
				_log.trace("Looking for older version: {}, in contextual Change Request", versionToRefine.getPhysicalId());
				ChangeAnalysis staticOlderAnalysis = null;
				for (ChangeAnalysis changeAnalysis : refinedChangeAnalyses) {
					if(changeAnalysis.getPhysicalId().equals(versionToRefine.getPhysicalId()))
						staticOlderAnalysis = changeAnalysis;
				}
				if (staticOlderAnalysis == null) {
					_log.trace("Previous version is not in contextual Change Request");
					versionToRefine = null;
					break;
				}
				// A non-cancelled version ends the search with versionToRefine pointing at it; a
				// cancelled one lets the loop step further back.
				if (!staticOlderAnalysis.getPolicy().equals(PropertyUtil.getSchemaProperty(context, "policy_Cancelled")))
					break;
				_log.trace("Previous version is cancelled");
			}
			if (versionToRefine != null) {
				unrefine(context, versionToRefine.getPhysicalId());
			} else {
				// Deletion path: the contextual change request and the analysis are locked before
				// the cache, access and mapping are cleared.
				BusinessObject crBo = new BusinessObject(_cha._contextualChangeRequest.getPhysicalId());
				BusinessObject chaBo = new BusinessObject(_cha._objectPhysicalId);
				crBo.lockForUpdate(context);
				chaBo.lockForUpdate(context);
				_cha._contextualChangeRequest.removeChangeAnalysisFromCache(context,_cha);
				// Removes the "inherits CHA access" entry the change request held on the analysis
				// M1 id.
				MqlUtil.mqlCommand(context, "mod bus $1 remove access bus $2 for $3", true,
						new String[] { _cha._contextualChangeRequest.getPhysicalId(), _cha._objectM1Id, "inherits CHA access" });
				// With mapping on, every affected item of the change request drops its link to
				// this analysis before the version is deleted.
				if(_cha._contextualChangeRequest.isMappingOn()) {
					List<AffectedItem> ais = _cha._contextualChangeRequest.getInternalAffectedItems(context);
					ais.forEach(ai -> ai.removeChangeAnalysis(_cha));
				}
				// The ChangeAnalysisDeletionFlag custom data is set only around deleteVersion, and
				// the finally block removes it even when deletion throws.
				try {
					context.setCustomData("ChangeAnalysisDeletionFlag", "TRUE");
					VersioningFactory.getVersioningServices().deleteVersion(context, chaBo.getObjectId());
				} finally {
					context.removeFromCustomData("ChangeAnalysisDeletionFlag");
				}
				// Only the change request is updated and stamped; the analysis object has just
				// been deleted.
				crBo.update(context);
				Utils.cestampUpdate(context, _cha._contextualChangeRequest.getM1Id());
				_cha._contextualChangeRequest.updateOutputStamp(context,ChangeRequest.Stamps.CHANGEANALYSIS);
			}
		} else {
			// Dispatched analysis: the contextual change request undispatches it through its own
			// method, given a one-element id list.
			List<String> analysisIds = new ArrayList<String>();
			analysisIds.add(_cha._objectPhysicalId);
			_cha._contextualChangeRequest.undispatchImpactAnalysisFromParentChangeRequest(context, analysisIds);
		}
		_log.trace("delete [IN WORK] ends for Impact Analysis: {}, contextual Change Request: {}",
				_cha._objectPhysicalId, _cha._contextualChangeRequest.getPhysicalId());
	}

	/**
	 * Dispatches the analysis to another change request. It requires the dispatch-before-complete
	 * setting, no hold, only cancelled implementing changes, a contextual change request, and that
	 * the analysis is not itself dispatched to that contextual change request. It then links,
	 * grants access both ways, caches and stamps all three objects.
	 */
	@Override
	public void dispatchToChangeRequest(Context context, ChangeRequest toChangeRequest) throws Exception {
		_log.trace("dispatchToChangeRequest [IN WORK] start, for Impact Analysis : {}, toChangeRequest : {}",
				_cha._objectPhysicalId, toChangeRequest.getPhysicalId());
		// The whole operation is refused when getEnableImpactAnalysisDispatchBeforeComplete
		// returns false.
		if(!PLMJUnifiedChangeUtils.getEnableImpactAnalysisDispatchBeforeComplete(context))
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.BeforeComplete"));
		if (_cha._isOnHold)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		// Fills _implementingCAs and _implementingCOs, merged into one set so a shared id is
		// queried once.
		_cha._chaLoader.implementingChangesLoading(context);
		Set<String> implems = new HashSet<>();
		implems.addAll(_cha._implementingCAs);
		implems.addAll(_cha._implementingCOs);
		if (implems != null && !implems.isEmpty()) {
			String cancelledPolicy = PropertyUtil.getSchemaProperty(context, "policy_Cancelled");
			StringList selectables = new StringList();
			selectables.add("policy");
			QueryParams queryParams = QueryParams.getParams();
			// One query fetches the policy of every implementing change by id, with substitution
			// turned off.
			queryParams.setIds(new StringList(implems.toArray(new String[implems.size()])));
			queryParams.setSelectStatements(selectables);
			queryParams.setSubstitute(false);
			QueryIterator qIt = null;
			try{
				qIt = queryParams.exec(context);
				while (qIt != null && qIt.hasNext()){
					BusinessObjectWithSelect bws = (BusinessObjectWithSelect)qIt.next();
					String policy = bws.getSelectData("policy");
					// Rows whose policy is empty are skipped, as is every row when the cancelled
					// policy name is empty. Any other policy differing from the cancelled one
					// aborts with the ImplementingChange notice.
					if (cancelledPolicy != null && !cancelledPolicy.isEmpty() && policy != null && !policy.isEmpty()) {
						if (!cancelledPolicy.equals(policy)) {
							throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
									"emxEnterpriseChangeMgtStringResource",
									"UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.ImplementingChange"));
						}
					}
				}
			} finally {
				// The iterator is closed in finally, including when the notice above is thrown
				// mid-loop.
				if(qIt != null){
					qIt.close();
				}
			}		
		}
		if (_cha._contextualChangeRequest == null)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.NotDefined"));
		_cha._chaLoader.changeRequestLoading(context);
		// Already dispatched to the target: returns silently, so dispatching twice is a no-op.
		if (_cha._dispatchCrIds.contains(toChangeRequest.getPhysicalId()))
			return;
		// An analysis already dispatched to its own contextual change request cannot be dispatched
		// on, and the Dispatch.Revursive notice is raised.
		if (_cha._dispatchCrIds.contains(_cha._contextualChangeRequest.getPhysicalId()))
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Revursive"));
		BusinessObject phyIDP = new BusinessObject(_cha._contextualChangeRequest.getPhysicalId());
		BusinessObject phyIDN = new BusinessObject(toChangeRequest.getPhysicalId());
		BusinessObject phyIDO = new BusinessObject(_cha._objectPhysicalId);
		// The contextual change request, the target and the analysis are all locked before the
		// trigger connects them.
		phyIDP.lockForUpdate(context);
		phyIDN.lockForUpdate(context);
		phyIDO.lockForUpdate(context);
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "connectChangeAnalysisDispatch",
				new String[] { _cha._objectPhysicalId, toChangeRequest.getPhysicalId() });
		// The target change request gets read and show access from the analysis M1 id under
		// "inherits CHA access", the entry undispatch later removes.
		MqlUtil.mqlCommand(context, "mod bus $1 add access bus $2 for $3 as $4,$5", true, new String[] {
				toChangeRequest.getPhysicalId(), _cha._objectM1Id, "inherits CHA access", "read", "show" });
		// In the other direction, the analysis gets read and show ownership from the target's M1
		// id under "inherits CR ownership".
		MqlUtil.mqlCommand(context, "mod bus $1 add ownership bus $2 for $3 as $4,$5", true, new String[] {
				_cha._objectPhysicalId, toChangeRequest.getM1Id(), "inherits CR ownership", "read", "show" });
		// add to dispatch instances
		_cha._dispatchCrIds.add(toChangeRequest.getPhysicalId());
		// The target's cache receives a fresh ChangeAnalysis built from the physical id rather
		// than this instance.
		toChangeRequest.addChangeAnalysisDispatchToCache(context, new ChangeAnalysis(context, _cha._objectPhysicalId));
		// cestamp
		phyIDO.update(context);
		phyIDN.update(context);
		phyIDP.update(context);
		// Both change requests' stamps, then the analysis CHANGEREQUEST stamp, then both change
		// requests' CHANGEANALYSIS output stamps are refreshed, after all three objects were
		// updated.
		Utils.cestampUpdate(context, toChangeRequest.getM1Id());
		Utils.cestampUpdate(context, _cha._contextualChangeRequest.getM1Id());
		_cha.updateStamps(context, ChangeAnalysis.Stamps.CHANGEREQUEST);
		toChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
		_cha._contextualChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
		_log.trace("dispatchToChangeRequest [IN WORK] ends, for Impact Analysis : {}, toChangeRequest : {}",
				_cha._objectPhysicalId, toChangeRequest.getPhysicalId());
	}

	/**
	 * Reverses a dispatch to fromChangeRequest: triggers, access entries, dispatch ids, cache and
	 * stamps are undone in the same order dispatch set them.
	 */
	@Override
	public void undispatchInChangeRequest(Context context, ChangeRequest fromChangeRequest) throws Exception {
		_log.trace("undispatchInChangeRequest [IN WORK] start, for Impact Analysis : {}, toChangeRequest : {}",
				_cha._objectPhysicalId, fromChangeRequest.getPhysicalId());
		if (_cha._isOnHold)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
		if (_cha._contextualChangeRequest == null)
			throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
					"emxEnterpriseChangeMgtStringResource",
					"UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.NotDefined"));
		_cha._chaLoader.changeRequestLoading(context);
		// Not dispatched to that change request: returns silently without locking anything.
		if (!_cha._dispatchCrIds.contains(fromChangeRequest.getPhysicalId()))
			return;
		BusinessObject phyIDP = new BusinessObject(_cha._contextualChangeRequest.getPhysicalId());
		BusinessObject phyIDO = new BusinessObject(fromChangeRequest.getPhysicalId());
		BusinessObject phyIDA = new BusinessObject(_cha._objectPhysicalId);
		phyIDP.lockForUpdate(context);
		phyIDO.lockForUpdate(context);
		phyIDA.lockForUpdate(context);
		JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "disconnectChangeAnalysisDispatch",
				new String[] { _cha._objectPhysicalId, fromChangeRequest.getPhysicalId() });
		// Removes the two entries dispatchToChangeRequest added, matched by their "inherits CHA
		// access" and "inherits CR ownership" names.
		MqlUtil.mqlCommand(context, "mod bus $1 remove access bus $2 for $3", true,
				new String[] { fromChangeRequest.getPhysicalId(), _cha._objectM1Id, "inherits CHA access" });
		MqlUtil.mqlCommand(context, "mod bus $1 remove ownership bus $2 for $3", true,
				new String[] { _cha._objectPhysicalId, fromChangeRequest.getM1Id(), "inherits CR ownership" });
		// The in-memory dispatch ids and the source cache are cleared only after the database
		// steps succeed.
		_cha._dispatchCrIds.remove(fromChangeRequest.getPhysicalId());
		fromChangeRequest.removeChangeAnalysisDispatchFromCache(context, _cha);
		// cestamp
		phyIDA.update(context);
		phyIDO.update(context);
		phyIDP.update(context);
		Utils.cestampUpdate(context, fromChangeRequest.getM1Id());
		Utils.cestampUpdate(context, _cha._contextualChangeRequest.getM1Id());
		_cha.updateStamps(context,ChangeAnalysis.Stamps.CHANGEREQUEST);
		fromChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
		_cha._contextualChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
		_log.trace("undispatchInChangeRequest [IN WORK] ends, for Impact Analysis : {}, toChangeRequest : {}",
				_cha._objectPhysicalId, fromChangeRequest.getPhysicalId());
	}

	/**
	 * Returns flags for each action name without throwing on missing roles. Every flag starts true
	 * except Demote, then is cleared by hold, object access, role and license tests. For example,
	 * a plain analysis assignee who passes checkAccess on an active analysis gets Edit, impact
	 * basis, impacted item, attachment and implementing change rights. Promote, assignee
	 * management, Hold, Resume, Cancel, SetApplicability, DispatchTo, Refine and Delete stay
	 * false.
	 */
	@Override
	public HashMap<String, Boolean> getAccessMap(Context context) throws Exception {
		_log.trace("getAccessMap [IN WORK] start, for Impact Analysis : {}", _cha._objectPhysicalId);
		BusinessObject phyID = new BusinessObject(_cha._objectPhysicalId);
		// get object access
		_cha._chaLoader.peopleLoading(context);
		boolean isUserRoleOwner = false;
		boolean isUserRoleAssignee = false;
		String user = context.getUser();
		if (_cha._people.isOwner(user))
			isUserRoleOwner = true;
		if (_cha.getAssignees(context).contains(user))
			isUserRoleAssignee = true;
		if (!isUserRoleAssignee) {
			List<ECMGroupUser> internalGroupAssignees = _cha.getInternalGroupAssigneeList(context);
			for (ECMGroupUser internalGroupAssignee : internalGroupAssignees) {
				if (internalGroupAssignee.getAssociatedUsers().contains(user))
					isUserRoleAssignee = true;
			}
		}
		// get parent change access
		_cha._chaLoader.changeRequestLoading(context);
		ChangeRequest cr = null;
		boolean isYourChangeOwner = false;
		boolean isYourChangeCoordinator = false;
		boolean isYourChangeAssignee = false;
		// Change request roles are computed only with exactly one owning change request; otherwise
		// cr stays null and all three change flags stay false.
		if (_cha._owningCrIds != null && !_cha._owningCrIds.isEmpty() && _cha._owningCrIds.size() == 1) {
			if (_cha._contextualChangeRequest != null
					&& _cha._owningCrIds.get(0).equals(_cha._contextualChangeRequest.getPhysicalId()))
				cr = _cha._contextualChangeRequest;
			else
				cr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, _cha._owningCrIds.get(0));
		}
		if (cr != null) {
			String owner = cr.getOwner(context);
			if (owner != null && owner.equals(user))
				isYourChangeOwner = true;
			String coordinator = cr.getChangeCoordinator(context);
			if (coordinator != null && coordinator.equals(user))
				isYourChangeCoordinator = true;
			// check assignees
			List<String> changeAssignees = cr.getAssignees(context);
			List<ECMGroupUser> internalGroupAssigneeList = cr.getInternalGroupAssigneeList(context);
			// The direct assignee list of the change request is tried first, then its internal
			// groups, as in the privilege checks.
			if(changeAssignees != null && changeAssignees.contains(context.getUser()))
				isYourChangeAssignee = true;
			else if (!isYourChangeAssignee) {
				for (ECMGroupUser ecmGroupUser : internalGroupAssigneeList) {
					if (ecmGroupUser.getAssociatedUsers().contains(context.getUser()))
						isYourChangeAssignee = true;
				}
			}
		}
		// hasFullLicense is true when either checkForPuppetMasterLicenseAllowed or
		// checkForFullLicenseAllowed returns without throwing; both failing leaves it false.
		boolean hasFullLicense = false;
		try {
			PLMJUnifiedChangeUtils.checkForPuppetMasterLicenseAllowed(context);
			hasFullLicense = true;
		} catch (Exception e) {
			try {
				PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
				hasFullLicense = true;
			} catch (Exception f) {
				hasFullLicense = false;
			}
		}
		// Applicability needs its own license check on top of the full license; an exception here
		// clears only SetApplicability.
		boolean applicabilityHasLicense = true;
		try {
			PLMJUnifiedChangeUtils.checkForLicenseAllowedConfig(context);
		} catch (Exception e) {
			applicabilityHasLicense = false;
		}
		// Same minimum-role query as the hold and applicability checks, with wildcard organization
		// and project.
		boolean hasRequiredMinimumRole = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(context,
				user, "*", "*", true, false, false, false, false, false, false, false, false, false,
				false);
		// All actions start allowed apart from Demote, which nothing below sets to true, so Demote
		// is always false in this state.
		boolean isEditable = true;
		boolean isPromotable = true;
		boolean isDemotable = false;
		boolean isTransferable = true;
		boolean canAddAssignee = true;
		boolean canRemoveAssignee = true;
		boolean canAddImpactBasis = true;
		boolean canRemoveImpactBasis = true;
		boolean canAddImpactedItems = true;
		boolean canRemoveImpactedItems = true;
		boolean canAddAttachments = true;
		boolean canHold = true;
		boolean canResume = true;
		boolean canCancel = true;
		boolean canApplicable = true;
		boolean canManageImplementingChange = true;
		boolean canDispatch = true;
		boolean canRefine = true;
		boolean canDelete = true;
		// A held analysis loses every action except Resume, Cancel and Delete; Delete is cleared
		// later by its own hold test.
		if (_cha._isOnHold)
			isEditable = isPromotable = isTransferable = canAddAssignee = canRemoveAssignee = canAddImpactBasis = canRemoveImpactBasis =
					canAddImpactedItems = canRemoveImpactedItems = canAddAttachments = canHold = canApplicable = 
					canManageImplementingChange = canDispatch = canRefine = false;
		// resuming is only possible while on hold
		if (!_cha._isOnHold)
			canResume = false;
		// Edit needs the object access tested with code 1 and any role, minimum role included.
		if (!phyID.checkAccess(context, (short) 1) || (!isUserRoleOwner && !isUserRoleAssignee && !isYourChangeOwner && !isYourChangeCoordinator &&!isYourChangeAssignee && !hasRequiredMinimumRole))
			isEditable = false;
		if (!phyID.checkAccess(context, (short) 11)
				|| (!isUserRoleOwner && !isYourChangeOwner && !isYourChangeCoordinator && !isYourChangeAssignee && !hasRequiredMinimumRole))
			isPromotable = false;
		// Transfer depends only on the object access tested with code 9, not on any role.
		if (!phyID.checkAccess(context, (short) 9))
			isTransferable = false;
		// Assignee management mirrors checkPeopleManagementPrivileges and also needs the full
		// license.
		if ((!isUserRoleOwner && !isYourChangeOwner && !isYourChangeCoordinator && !isYourChangeAssignee) || !hasFullLicense)
			canAddAssignee = false;
		if ((!isUserRoleOwner && !isYourChangeOwner && !isYourChangeCoordinator && !isYourChangeAssignee) || !hasFullLicense)
			canRemoveAssignee = false;
		// The impact and attachment flags accept the same five roles as the impact privilege
		// checks, with no license requirement.
		if (!isUserRoleOwner && !isUserRoleAssignee && !isYourChangeOwner && !isYourChangeCoordinator && !isYourChangeAssignee)
			canAddImpactBasis = false;
		if (!isUserRoleOwner && !isUserRoleAssignee && !isYourChangeOwner && !isYourChangeCoordinator && !isYourChangeAssignee)
			canRemoveImpactBasis = false;
		if (!isUserRoleOwner && !isUserRoleAssignee && !isYourChangeOwner && !isYourChangeCoordinator && !isYourChangeAssignee)
			canAddImpactedItems = false;
		if (!isUserRoleOwner && !isUserRoleAssignee && !isYourChangeOwner && !isYourChangeCoordinator && !isYourChangeAssignee)
			canRemoveImpactedItems = false;
		if (!isUserRoleOwner && !isUserRoleAssignee && !isYourChangeOwner && !isYourChangeCoordinator && !isYourChangeAssignee)
			canAddAttachments = false;
		// Hold and Resume mirror checkHoldResumeManagementPrivileges plus the full license; Resume
		// was already cleared above when not on hold.
		if ((!isUserRoleOwner && !isYourChangeOwner && !isYourChangeCoordinator && !hasRequiredMinimumRole && !isYourChangeAssignee) || !hasFullLicense)
			canHold = false;
		if ((!isUserRoleOwner && !isYourChangeOwner && !isYourChangeCoordinator && !hasRequiredMinimumRole && !isYourChangeAssignee) || !hasFullLicense)
			canResume = false;
		// user can only cancel an analysis instance if it is the only one in the owning, and no dispatched instances
		if (_cha._contextualChangeRequest == null || !_cha._dispatchCrIds.isEmpty() || _cha._owningCrIds == null
				|| _cha._owningCrIds.isEmpty() || _cha._owningCrIds.size() != 1
				|| !_cha._owningCrIds.get(0).equals(_cha._contextualChangeRequest.getPhysicalId())
				|| (!isUserRoleOwner && !isYourChangeOwner && !isYourChangeCoordinator && !hasRequiredMinimumRole && !isYourChangeAssignee)
				|| !hasFullLicense)
			canCancel = false;
		// SetApplicability needs a role or minimum role, the applicability license and the full
		// license.
		if ((!isUserRoleOwner && !isYourChangeOwner && !isYourChangeCoordinator && !hasRequiredMinimumRole && !isYourChangeAssignee) || !applicabilityHasLicense || !hasFullLicense)
			canApplicable = false;
		// implementing changes can be managed only while the owning Change Request is not complete
		// and there are no dispatched instances
		if (_cha._isOnHold || cr == null || cr.isComplete(context)
				|| (_cha._dispatchCrIds != null && !_cha._dispatchCrIds.isEmpty())
				|| (!isUserRoleOwner && !isUserRoleAssignee && !isYourChangeOwner && !isYourChangeCoordinator && !isYourChangeAssignee))
			canManageImplementingChange = false;
		// Dispatch mirrors dispatchToChangeRequest's setting and self-dispatch tests. It also
		// requires the contextual change request to be neither complete nor in approval, and a
		// change role or minimum role; analysis ownership alone does not count.
		if(!PLMJUnifiedChangeUtils.getEnableImpactAnalysisDispatchBeforeComplete(context) || _cha._isOnHold || _cha._contextualChangeRequest == null
				|| _cha._dispatchCrIds.contains(_cha._contextualChangeRequest.getPhysicalId())
				|| _cha._contextualChangeRequest.isComplete(context) || _cha._contextualChangeRequest.isInApproval(context)
				|| (!isYourChangeOwner && !isYourChangeCoordinator && !isYourChangeAssignee && !hasRequiredMinimumRole) || !hasFullLicense)
			canDispatch = false;
		// Refine is always false in this state.
		canRefine = false;
		// deletion needs a single owning Change Request, and the analysis either dispatched to the
		// contextual Change Request or, when not dispatched, owned by it
		if (!isUserRoleOwner || _cha._isOnHold || !hasFullLicense
				|| _cha._contextualChangeRequest == null
				|| !((!_cha._dispatchCrIds.isEmpty()
						&& _cha._dispatchCrIds.contains(_cha._contextualChangeRequest.getPhysicalId())
						&& _cha._owningCrIds != null && !_cha._owningCrIds.isEmpty() && _cha._owningCrIds.size() == 1)
					|| (_cha._dispatchCrIds.isEmpty() && _cha._owningCrIds != null && !_cha._owningCrIds.isEmpty()
						&& _cha._owningCrIds.size() == 1
						&& _cha._owningCrIds.get(0).equals(_cha._contextualChangeRequest.getPhysicalId()))))
			canDelete = false;
		// Keys are fixed strings read by callers; each carries the matching flag computed above.
		HashMap<String, Boolean> accessMap = new HashMap<>();
		accessMap.put("Edit", isEditable);
		accessMap.put("Promote", isPromotable);
		accessMap.put("Demote", isDemotable);
		accessMap.put("TransferOwnership", isTransferable);
		accessMap.put("AddAssignee", canAddAssignee);
		accessMap.put("RemoveAssignee", canRemoveAssignee);
		accessMap.put("AddImpactBasis", canAddImpactBasis);
		accessMap.put("RemoveImpactBasis", canRemoveImpactBasis);
		accessMap.put("AddImpactedItems", canAddImpactedItems);
		accessMap.put("RemoveImpactedItems", canRemoveImpactedItems);
		accessMap.put("ManageAttachments", canAddAttachments);
		accessMap.put("Hold", canHold);
		accessMap.put("Resume", canResume);
		accessMap.put("Cancel", canCancel);
		accessMap.put("SetApplicability", canApplicable);
		accessMap.put("ManageImplementingChanges", canManageImplementingChange);
		accessMap.put("DispatchTo", canDispatch);
		accessMap.put("Refine", canRefine);
		accessMap.put("Delete", canDelete);
		return accessMap;
	}
}
