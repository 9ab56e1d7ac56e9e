/*
 * Enforces the rules for a change analysis in the In Approval state, where editing operations are
 * refused and only hold, resume, deletion and dispatch between change requests stay possible. The
 * shared _cha object holds the state for every method; each method first calls a _chaLoader step
 * (people, change requests, version graph, implementing changes) to fill in the fields it reads.
 * Every write follows the same order: check rules, lock the business objects, invoke a
 * UnifiedChangeCommonTriggers JPO or MQL command, update the objects, then refresh in-memory
 * caches and stamps. getAccessMap combines the same role and state checks into per-action flags.
 */
package com.lanvebex.enovia.changerequest.impl.changeanalysis;

import com.lanvebex.enovia.changerequest.CRPointer.AffectedItem.AffectedItem;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.notification.changeanalysis.NotificationChangeAnalysisHold;
import com.lanvebex.enovia.changerequest.notification.changeanalysis.NotificationChangeAnalysisResume;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.Utils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.StringList;

/**
 * Specialization for a Change Analysis in In Approval state.
 */
public class ChangeAnalysisInApproval extends ChangeAnalysisState {
  /**
   * Creates the In Approval state specialization of a Change Analysis.
   * @param changeAnalysis : change Analysis object. 
   */
  public ChangeAnalysisInApproval(ChangeAnalysis changeAnalysis) {
    // Binds this specialization to the wrapped change analysis and tags it with the IN_APPROVAL
    // state, so the parent class can tell which state handles calls.
    super(changeAnalysis, ExistingState.IN_APPROVAL);
  }

  @Override
  public void checkImpactBasisManagementPrivileges(Context context) throws Exception {
    // Impact basis cannot be changed in this state. The method therefore always throws the In
    // Approval notice, whoever the user is.
    _log.trace("checkImpactBasisManagementPrivileges [IN APPROVAL] starts");
    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
        "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InApproval"));
  }

  @Override
  public void checkImpactedItemManagementPrivileges(Context context) throws Exception {
    // Impacted items are frozen in this state, so this check always fails with the same In
    // Approval notice.
    _log.trace("checkImpactedItemManagementPrivileges [IN APPROVAL] starts");
    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
        "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InApproval"));
  }

  @Override
  public void checkPeopleManagementPrivileges(Context context, String peopleKind) throws Exception {
    // Owners and assignees cannot be managed while in approval. Every people kind gets the In
    // Approval notice, so the peopleKind argument is only logged.
    _log.trace("checkPeopleManagementPrivileges [IN APPROVAL] starts for peopleKind: {}", peopleKind);
    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
        "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InApproval"));
  }

  /**
   * Lets the user hold or resume only when the analysis has exactly one owning change request and
   * the user holds a role on the analysis or on that request. Otherwise it throws a localized
   * notice. setOnHold and resume call it when withChecks is true.
   */
  public void checkHoldResumeManagementPrivileges(Context context) throws Exception {
    _log.trace("checkHoldResumeManagementPrivileges [IN APPROVAL] starts");
    // Fills _owningCrIds. The size test that follows depends on this load.
    _cha._chaLoader.changeRequestLoading(context);
    // A null, empty or multi-entry owner list fails with the MultipleCROwner notice. For example,
    // two owning requests make size() > 1 and stop the call here.
    if (_cha._owningCrIds == null || _cha._owningCrIds.isEmpty() || _cha._owningCrIds.size() > 1) {
      throw new Exception(
          ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
              "emxEnterpriseChangeMgtStringResource",
              "UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Implementation.MultipleCROwner"));
    } else {
      ChangeRequest owningCr = null;
      // Reuses the in-memory contextual request when it is the owner, which avoids a second
      // database load of the same object.
      if (_cha._contextualChangeRequest != null
          && _cha._owningCrIds.contains(_cha._contextualChangeRequest.getPhysicalId())) {
        owningCr = _cha._contextualChangeRequest;
      } else {
        owningCr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, _cha._owningCrIds.get(0));
      }
      _cha._chaLoader.peopleLoading(context);
      // Role test on any organization and project ("*", "*"), with only the first of the eleven
      // flags set. A user who passes may hold or resume without being owner, coordinator or
      // assignee.
      boolean isPartialChangeManagerOnOrganizationProjectLeader = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(
          context, context.getUser(), "*", "*", true, false, false, false, false, false, false, false, false, false, false);
      boolean isOwner = false, isCrOwner = false, isCoordinator = false, isAssignee = false;
      if (_cha._people.isOwner(context.getUser())) {
        isOwner = true;
      }
      String crOwner = owningCr.getOwner(context);
      String changeCoordinator = owningCr.getChangeCoordinator(context);
      List<String> assignees = owningCr.getAssignees(context);
      List<ECMGroupUser> groupAssigneeList = owningCr.getInternalGroupAssigneeList(context);
      if (crOwner != null && crOwner.equals(context.getUser())) {
        isCrOwner = true;
      }
      if (changeCoordinator != null && changeCoordinator.equals(context.getUser())) {
        isCoordinator = true;
      }
      // A user counts as an assignee of the owning request either directly or through membership
      // in one of its internal group assignees. The group lists are read only when the direct test
      // fails.
      if (assignees != null && assignees.contains(context.getUser())) {
        isAssignee = true;
      } else {
        for (ECMGroupUser eachGrp : groupAssigneeList) {
          if (eachGrp.getAssociatedUsers().contains(context.getUser())) {
            isAssignee = true;
          }
        }
      }
      // The user needs at least one of five roles: analysis owner, request owner, change
      // coordinator, organization/project role holder or request assignee. Analysis assignees
      // alone do not qualify.
      if (!isOwner && !isCrOwner && !isCoordinator && !isPartialChangeManagerOnOrganizationProjectLeader && !isAssignee) {
        throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _cha._objectPhysicalId,
            "emxEnterpriseChangeMgtStringResource",
            "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.OnHoldManagement"));
      }
    }
    _log.trace("checkHoldResumeManagementPrivileges [IN APPROVAL] ends");
  }

  @Override
  public void setOnHold(Context context, String reasonForOnHold, boolean withChecks) throws Exception {
    // Moves the analysis on hold through the moveChangeOnHold trigger, then marks _isOnHold,
    // refreshes the cached CE stamp and records a hold history entry.
    _log.trace("setOnHold [IN APPROVAL] starts for Impact Analysis: {}, reasonForOnHold: {}, withChecks: {}",
        this._cha._objectPhysicalId, reasonForOnHold, withChecks);
    // Calling this twice does nothing the second time. An analysis already on hold returns before
    // any check, lock or history entry.
    if (this._cha._isOnHold) {
      return; /* Nothing to do. */
    }
    // When withChecks is false, the role check is skipped and only the state guard above applies.
    if (withChecks) {
      checkHoldResumeManagementPrivileges(context);
    }
    BusinessObject boObject = new BusinessObject(this._cha._objectPhysicalId);
    // The lock comes before the trigger call, and update() follows it, so the trigger's changes
    // are written under the lock.
    boObject.lockForUpdate(context);
    // A null or empty reason is passed to the trigger as "". The hold notification below still
    // receives the reason exactly as given.
    if (reasonForOnHold != null && !reasonForOnHold.isEmpty()) {
      JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "moveChangeOnHold",
          new String[] { this._cha._objectPhysicalId, reasonForOnHold });
    } else {
      JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "moveChangeOnHold",
          new String[] { this._cha._objectPhysicalId, "" });
    }
    boObject.update(context);
    // Sets the in-memory flag only after the database update succeeds. If the trigger or update
    // throws, _isOnHold keeps its old value.
    _cha._isOnHold = true;
    // Stores the context's current CE stamp so the cached object matches the write just made.
    this._cha._ceStamp = context.getCEStamp();
    NotificationChangeAnalysisHold notificationChangeAnalysisHold = NotificationChangeAnalysisHold.createHoldNotification(_cha, reasonForOnHold);
    notificationChangeAnalysisHold.logHistory(context);
    _log.trace("setOnHold [IN APPROVAL] ends for Impact Analysis: {}, reasonForOnHold: {}, withChecks: {}",
        this._cha._objectPhysicalId, reasonForOnHold, withChecks);
  }

  @Override
  public void resume(Context context, String reasonForResume, boolean withChecks) throws Exception {
    // Mirrors setOnHold for taking the analysis off hold, using the resumeChange trigger and a
    // resume history entry.
    _log.trace("resume [IN APPROVAL] starts for Impact Analysis: {}, reasonForResume: {}, withChecks: {}",
        this._cha._objectPhysicalId, reasonForResume, withChecks);
    // An analysis that is not on hold returns at once, so repeated resumes are harmless.
    if (!this._cha._isOnHold) {
      return; /* Nothing to do. */
    }
    this._cha._chaLoader.peopleLoading(context);
    if (withChecks) {
      checkHoldResumeManagementPrivileges(context);
    }
    BusinessObject boObject = new BusinessObject(this._cha._objectPhysicalId);
    boObject.lockForUpdate(context);
    // As with holding, a null or empty reason is sent to the trigger as "", while the notification
    // receives the raw value.
    if (reasonForResume != null && !reasonForResume.isEmpty()) {
      JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "resumeChange",
          new String[] { this._cha._objectPhysicalId, reasonForResume });
    } else {
      JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "resumeChange",
          new String[] { this._cha._objectPhysicalId, "" });
    }
    boObject.update(context);
    // Cleared only after the update succeeds, matching how setOnHold sets the flag.
    _cha._isOnHold = false;
    this._cha._ceStamp = context.getCEStamp();

    NotificationChangeAnalysisResume notificationChangeAnalysisResume = NotificationChangeAnalysisResume.createResumeNotification(_cha,
        reasonForResume);
    notificationChangeAnalysisResume.logHistory(context);
    _log.trace("resume [IN APPROVAL] ends for Impact Analysis: {}, reasonForResume: {}, withChecks: {}",
        this._cha._objectPhysicalId, reasonForResume, withChecks);
  }

  @Override
  public void checkApplicabilityManagementPrivileges(Context context) throws Exception {
    // Applicability is locked while in approval, so this check always throws the In Approval
    // notice.
    _log.trace("checkApplicabilityManagementPrivileges [IN APPROVAL] starts");
    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
        "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.InApproval"));
  }

  @Override
  public void checkDeletionManagementPrivileges(Context context) throws Exception {
    // Runs the rule checks for delete in a fixed order: not on hold, contextual request defined,
    // user is the analysis owner, then rules that depend on whether the analysis was dispatched.
    // Each failure throws its own localized notice.
    _log.trace("checkDeletionManagementPrivileges [IN APPROVAL] starts");
    if (this._cha._isOnHold) {
      throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
          "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
    }
    // Every later branch dereferences the contextual request, so a missing one is rejected before
    // them.
    if (this._cha._contextualChangeRequest == null) {
      throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.NotDefined"));
    }
    this._cha._chaLoader.peopleLoading(context);
    // Only the analysis owner may delete. Assignees and request-side roles are refused here.
    if (!this._cha._people.isOwner(context.getUser())) {
      throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
          "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.UserRole.Delete"));
    }
    // Loads _dispatchCrIds and _owningCrIds, which the two branches below depend on.
    this._cha._chaLoader.changeRequestLoading(context);
    // A dispatched analysis can be deleted only from a request it was dispatched to. It must also
    // have exactly one owning request, and the user must pass the analysis-management check on
    // both the contextual and the owning request.
    if (!this._cha._dispatchCrIds.isEmpty()) {
      if (!this._cha._dispatchCrIds.contains(this._cha._contextualChangeRequest.getPhysicalId())) {
        throw new Exception(
            ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
                "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Delete"));
      }
      if (this._cha._owningCrIds != null && !this._cha._owningCrIds.isEmpty() && this._cha._owningCrIds.size() <= 1) {
        /* Check Privileges in context of CR owner and contextual CR */
        ChangeRequest owningCr = ChangeRequest.loadExistingChangeRequestFromDatabase(context, this._cha._owningCrIds.get(0));
        this._cha._contextualChangeRequest.checkChangeAnalysisManagementPrivileges(context);
        owningCr.checkChangeAnalysisManagementPrivileges(context);
      } else {
        throw new Exception(
            ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
                "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.DeleteMultipleCROwner"));
      }
    } else if (this._cha._owningCrIds != null && !this._cha._owningCrIds.isEmpty() && this._cha._owningCrIds.size() <= 1) {
      if (!this._cha._owningCrIds.get(0).equals(this._cha._contextualChangeRequest.getPhysicalId())) {
        throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
            "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.Delete"));
      }
      this._cha._contextualChangeRequest.checkChangeAnalysisManagementPrivileges(context);
    } else {
      throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
          "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.DeleteMultipleCROwner"));
    }
    _log.trace("checkDeletionManagementPrivileges [IN APPROVAL] ends");
  }

  @Override
  public void delete(Context context) throws Exception {
    _log.trace("delete [IN APPROVAL] starts for Impact Analysis: {}, contextual Change Request: {}", this._cha._objectPhysicalId,
        this._cha._contextualChangeRequest.getPhysicalId());
    // Runs the checks unconditionally, so delete always enforces the rules whatever the caller did
    // beforehand.
    this.checkDeletionManagementPrivileges(context);
    // An analysis that was never dispatched is removed from, or rolled back in, its contextual
    // request. A dispatched one is only undispatched from that request, through the else branch.
    if (this._cha._dispatchCrIds.isEmpty()) {
      // Lists the refined analyses linked to the contextual request. The version walk below
      // matches candidate predecessors against this list.
      List<ChangeAnalysis> refinedChangeAnalysis = this._cha._contextualChangeRequest.getInternalConnectedRefinedChangeAnalyses(context);
      this._cha._chaLoader.versionGraphLoading(context);
      // Walks back through earlier versions to find the nearest one that belongs to the contextual
      // request and is not cancelled. Example: with versions v1 <- v2 <- v3, deleting v3 while v2
      // is cancelled and v1 is linked to the request lands on v1.
      ENOVersioningVersion prevChangeAnalysis = this._cha._versionGraph.getPreviousVersion(this._cha._objectPhysicalId);
      while (prevChangeAnalysis != null) {
        _log.trace("Looking for older version: {}, in contextual Change Request", prevChangeAnalysis.getPhysicalId());
        ChangeAnalysis prevChangeAnalysisRelatedToContextualChangeRequest = null;
        for (ChangeAnalysis chaToTest : refinedChangeAnalysis) {
          if (chaToTest.getPhysicalId().equals(prevChangeAnalysis.getPhysicalId())) {
            prevChangeAnalysisRelatedToContextualChangeRequest = chaToTest;
          }
        }
        // The walk stops at the first predecessor not linked to the contextual request, even if
        // older versions are linked. That leaves prevChangeAnalysis null, which leads to a full
        // removal.
        if (prevChangeAnalysisRelatedToContextualChangeRequest == null) {
          _log.trace("Previous version is not in contextual Change Request");
          prevChangeAnalysis = null;
          break;
        } else if (prevChangeAnalysisRelatedToContextualChangeRequest.getPolicy().equals(PropertyUtil.getSchemaProperty(context,
            "policy_Cancelled"))) {
          _log.trace("Previous version is cancelled");
          prevChangeAnalysis = this._cha._versionGraph.getPreviousVersion(prevChangeAnalysis.getPhysicalId());
        } else {
          // We found the previous not cancelled Change Analysis, in the contextual expected ChangeRequest
          break;
        }
      }
      // When a live earlier version exists, deletion becomes an unrefine back to it rather than
      // removing the analysis from the request.
      if (prevChangeAnalysis != null) {
        this.unrefine(context, prevChangeAnalysis.getPhysicalId());
      } else {
        BusinessObject changeRequestObject = new BusinessObject(this._cha._contextualChangeRequest.getPhysicalId());
        BusinessObject changeAnalysisObject = new BusinessObject(this._cha._objectPhysicalId);
        // Locks the request and the analysis before changing the cache, access grants and
        // affected-item links, so these changes happen under both locks.
        changeRequestObject.lockForUpdate(context);
        changeAnalysisObject.lockForUpdate(context);

        // Drops the analysis from the request's in-memory cache so later reads of that request
        // stop returning it.
        this._cha._contextualChangeRequest.removeChangeAnalysisFromCache(context, this._cha);
        {
          // Revokes the "inherits CHA access" grant that the analysis gave the contextual request.
          MqlUtil.mqlCommand(context, "mod bus $1 remove access bus $2 for $3", true, this._cha._contextualChangeRequest.getPhysicalId(),
              this._cha._objectM1Id, "inherits CHA access");
        }
        /* unlink the change analysis from the affected items */
        if (this._cha._contextualChangeRequest.isMappingOn()) {
          // Affected items keep links to analyses only when mapping is on. Each one drops its link
          // to this analysis before the version is deleted.
          List<AffectedItem> affectedItemsList = this._cha._contextualChangeRequest.getInternalAffectedItems(context);

          affectedItemsList.forEach((affectedItem) -> {
            affectedItem.removeChangeAnalysis(this._cha);
          });
        }
        try {
          // The flag is visible in the context only while deleteVersion runs. The finally block
          // removes it even when the delete throws, so it never leaks into later calls on the same
          // context.
          context.setCustomData("ChangeAnalysisDeletionFlag", "TRUE");
          VersioningFactory.getVersioningServices().deleteVersion(context, changeAnalysisObject.getObjectId());
        } finally {
          context.removeFromCustomData("ChangeAnalysisDeletionFlag");
        }
        // Updates the locked request, then refreshes its CE stamp and its change-analysis output
        // stamp so readers see the removal.
        changeRequestObject.update(context);
        Utils.cestampUpdate(context, this._cha._contextualChangeRequest.getM1Id());
        this._cha._contextualChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
      }
    } else {
      // The contextual request undispatches this one analysis from its parent request, passed as a
      // single-element id list.
      List<String> ChangeAnalysis = new ArrayList<>();
      ChangeAnalysis.add(this._cha._objectPhysicalId);
      this._cha._contextualChangeRequest.undispatchImpactAnalysisFromParentChangeRequest(context, ChangeAnalysis);
    }
    _log.trace("delete [IN APPROVAL] ends for Impact Analysis: {}, contextual Change Request: {}", this._cha._objectPhysicalId,
        this._cha._contextualChangeRequest.getPhysicalId());
  }

  @Override
  public void dispatchToChangeRequest(Context context, ChangeRequest toChangeRequest) throws Exception {
    // Dispatches the analysis to another change request. The order is: feature and hold checks,
    // refusal if any implementing change is still active, the recursion guard, then the linking
    // and access writes under three locks.
    _log.trace("dispatchToChangeRequest [IN APPROVAL] start, for Impact Analysis : {}, toChangeRequest : {}",
        this._cha._objectPhysicalId, toChangeRequest.getPhysicalId());
    // Dispatch before completion is allowed only when the dispatch-before-complete setting is
    // enabled. Otherwise the BeforeComplete notice is thrown.
    if (!PLMJUnifiedChangeUtils.getEnableImpactAnalysisDispatchBeforeComplete(context)) {
      throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
          "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.BeforeComplete"));
    } else if (this._cha._isOnHold) {
      throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
          "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
    }
    // Fills _implementingCAs and _implementingCOs. Their union is queried for policies so that one
    // round trip covers both lists.
    this._cha._chaLoader.implementingChangesLoading(context);
    Set<String> implementingChanges = new HashSet<String>();
    implementingChanges.addAll(this._cha._implementingCAs);
    implementingChanges.addAll(this._cha._implementingCOs);
    if (implementingChanges != null && !implementingChanges.isEmpty()) {
      String cancelledStatePropertyValue = PropertyUtil.getSchemaProperty(context, "policy_Cancelled");
      StringList objectSelect = new StringList();
      objectSelect.add("policy");
      QueryParams queryParams = QueryParams.getParams();
      queryParams.setIds(new StringList(implementingChanges.toArray(new String[implementingChanges.size()])));
      queryParams.setSelectStatements(objectSelect);
      // The query reads the "policy" select for each id.
      queryParams.setSubstitute(false);
      QueryIterator queryIterator = null;
      try {
        queryIterator = queryParams.exec(context);
        while (queryIterator != null && queryIterator.hasNext()) {
          BusinessObjectWithSelect bows = queryIterator.next();
          String policy = bows.getSelectData("policy");
          // Any implementing change whose policy differs from the cancelled policy blocks the
          // dispatch. The comparison runs only when both values are non-empty, so an empty policy
          // never blocks.
          if (((cancelledStatePropertyValue != null && !cancelledStatePropertyValue.isEmpty()) && (policy != null && !policy.isEmpty())) && !cancelledStatePropertyValue.equals(policy)) {
            throw new Exception(
                ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
                    "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.ImplementingChange"));
          }
        }
      } finally {
        // The iterator is closed in finally, including when the loop throws the ImplementingChange
        // notice.
        if (queryIterator != null) {
          queryIterator.close();
        }
      }
    }
    if (this._cha._contextualChangeRequest == null) {
      throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
          "emxEnterpriseChangeMgtStringResource",
          "UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.NotDefined"));
    }
    this._cha._chaLoader.changeRequestLoading(context);
    // Already dispatched to the target means there is nothing to do. If the contextual request is
    // itself among the dispatch targets, dispatching onward from it is refused as recursive.
    if (this._cha._dispatchCrIds.contains(toChangeRequest.getPhysicalId())) {
      return; /* Optimization, nothing to do. */
    } else if (this._cha._dispatchCrIds.contains(this._cha._contextualChangeRequest.getPhysicalId())) {
      throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
          "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.Dispatch.Recursive"));
    }
    BusinessObject changeRequestObject = new BusinessObject(this._cha._contextualChangeRequest.getPhysicalId());
    BusinessObject toChangeRequestObject = new BusinessObject(toChangeRequest.getPhysicalId());
    BusinessObject changeAnalysisObject = new BusinessObject(this._cha._objectPhysicalId);
    // The contextual request, the target request and the analysis are all locked before the
    // trigger connects the dispatch.
    changeRequestObject.lockForUpdate(context);
    toChangeRequestObject.lockForUpdate(context);
    changeAnalysisObject.lockForUpdate(context);
    JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "connectChangeAnalysisDispatch",
        new String[] { this._cha._objectPhysicalId, toChangeRequest.getPhysicalId() });
    {
      // Grants the target request read and show access to the analysis under "inherits CHA
      // access". The next command grants the analysis read and show ownership from the target
      // under "inherits CR ownership". undispatch revokes both by these same names.
      MqlUtil.mqlCommand(context, "mod bus $1 add access bus $2 for $3 as $4,$5", true, toChangeRequest.getPhysicalId(),
          this._cha._objectM1Id, "inherits CHA access", "read", "show");
    }
    {
      MqlUtil.mqlCommand(context, "mod bus $1 add ownership bus $2 for $3 as $4,$5", true, this._cha._objectPhysicalId,
          toChangeRequest.getM1Id(), "inherits CR ownership", "read", "show");
    }
    // Keeps the loaded dispatch set in step with the database, so a second dispatch to the same
    // request returns early without reloading.
    this._cha._dispatchCrIds.add(toChangeRequest.getPhysicalId());
    {
      // The target's cache gets a newly constructed ChangeAnalysis built from the physical id, not
      // this _cha instance.
      toChangeRequest.addChangeAnalysisDispatchToCache(context, new ChangeAnalysis(context, this._cha._objectPhysicalId));
    }
    // Updates all three locked objects, then refreshes the CE stamps of both requests and the
    // change-request stamp of the analysis. Finally it refreshes the change-analysis output stamps
    // of both requests, so each side sees the new link.
    changeAnalysisObject.update(context);
    toChangeRequestObject.update(context);
    changeRequestObject.update(context);
    Utils.cestampUpdate(context, toChangeRequest.getM1Id());
    Utils.cestampUpdate(context, this._cha._contextualChangeRequest.getM1Id());
    this._cha.updateStamps(context, ChangeAnalysis.Stamps.CHANGEREQUEST);
    toChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
    this._cha._contextualChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
    _log.trace("dispatchToChangeRequest [IN APPROVAL] ends, for Impact Analysis : {}, toChangeRequest : {}",
        this._cha._objectPhysicalId, toChangeRequest.getPhysicalId());
  }

  @Override
  public void undispatchInChangeRequest(Context context, ChangeRequest fromChangeRequest) throws Exception {
    // Reverses dispatchToChangeRequest for one source request. Unlike dispatch, it does not depend
    // on the dispatch-before-complete setting.
    _log.trace("undispatchInChangeRequest [IN APPROVAL] start, for Impact Analysis : {}, toChangeRequest : {}",
        this._cha._objectPhysicalId, fromChangeRequest.getPhysicalId());
    if (this._cha._isOnHold) {
      throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
          "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.OnHold"));
    }
    if (this._cha._contextualChangeRequest == null) {
      throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._cha._objectPhysicalId,
          "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.ChangeAnalysis.Notice.ContextualChangeRequest.NotDefined"));
    }
    this._cha._chaLoader.changeRequestLoading(context);
    // A request the analysis was never dispatched to leaves nothing to undo, so the method returns
    // before taking any lock.
    if (!this._cha._dispatchCrIds.contains(fromChangeRequest.getPhysicalId())) {
      return; /* Optimization, nothing to do. */
    }
    BusinessObject changeRequestObject = new BusinessObject(this._cha._contextualChangeRequest.getPhysicalId());
    BusinessObject fromChangeRequestObject = new BusinessObject(fromChangeRequest.getPhysicalId());
    BusinessObject changeAnalysisObject = new BusinessObject(this._cha._objectPhysicalId);
    changeRequestObject.lockForUpdate(context);
    fromChangeRequestObject.lockForUpdate(context);
    changeAnalysisObject.lockForUpdate(context);
    // Disconnects through the trigger, then revokes the two grants made at dispatch, using the
    // same names "inherits CHA access" and "inherits CR ownership".
    JPO.invoke(context, "UnifiedChangeCommonTriggers", null, "disconnectChangeAnalysisDispatch",
        new String[] { this._cha._objectPhysicalId, fromChangeRequest.getPhysicalId() });
    {
      MqlUtil.mqlCommand(context, "mod bus $1 remove access bus $2 for $3", true, fromChangeRequest.getPhysicalId(),
          this._cha._objectM1Id, "inherits CHA access");
    }
    {
      MqlUtil.mqlCommand(context, "mod bus $1 remove ownership bus $2 for $3", true, this._cha._objectPhysicalId,
          fromChangeRequest.getM1Id(), "inherits CR ownership");
    }
    // Removes the request from the in-memory dispatch set and from that request's cache, so both
    // reflect the disconnection before stamps are refreshed.
    this._cha._dispatchCrIds.remove(fromChangeRequest.getPhysicalId());
    {
      fromChangeRequest.removeChangeAnalysisDispatchFromCache(context, this._cha);
    }
    changeAnalysisObject.update(context);
    fromChangeRequestObject.update(context);
    changeRequestObject.update(context);
    Utils.cestampUpdate(context, fromChangeRequest.getM1Id());
    Utils.cestampUpdate(context, this._cha._contextualChangeRequest.getM1Id());
    this._cha.updateStamps(context, ChangeAnalysis.Stamps.CHANGEREQUEST);
    fromChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
    this._cha._contextualChangeRequest.updateOutputStamp(context, ChangeRequest.Stamps.CHANGEANALYSIS);
    _log.trace("undispatchInChangeRequest [IN APPROVAL] ends, for Impact Analysis : {}, toChangeRequest : {}",
        this._cha._objectPhysicalId, fromChangeRequest.getPhysicalId());
  }

  @Override
  public HashMap<String, Boolean> getAccessMap(Context context) throws Exception {
    // Builds the per-action permission flags for the current user. It gathers the user's roles on
    // the analysis and on its single owning request, a license level, and the on-hold, dispatch
    // and ownership state, then sets each key to true or false.
    _log.trace("getAccessMap [IN APPROVAL] start, for Impact Analysis : {}", this._cha._objectPhysicalId);
    BusinessObject changeAnalysisObject = new BusinessObject(this._cha._objectPhysicalId);
    boolean isOwner = false, isAssignee = false, isCrOwner = false, isCoordinator = false, isCRAssignee = false;
    this._cha._chaLoader.peopleLoading(context);
    String userName = context.getUser();

    if (this._cha._people.isOwner(userName)) {
      isOwner = true;
    }
    // isAssignee covers analysis assignees, direct or through a group. It only enables
    // ManageAttachments and ManageImplementingChanges.
    if (this._cha.getAssignees(context).contains(context.getUser())) {
      isAssignee = true;
    } else {
      List<ECMGroupUser> internalGroupAssignees = this._cha.getInternalGroupAssigneeList(context);
      for (ECMGroupUser eachGroup : internalGroupAssignees) {
        if (eachGroup.getAssociatedUsers().contains(userName)) {
          isAssignee = true;
        }
      }
    }
    this._cha._chaLoader.changeRequestLoading(context);
    ChangeRequest owningChangeRequest = null;
    // Request-side roles are computed only when there is exactly one owning request. With none or
    // several, isCrOwner, isCoordinator and isCRAssignee all stay false.
    if (this._cha._owningCrIds != null && !this._cha._owningCrIds.isEmpty() && this._cha._owningCrIds.size() == 1) {
      if (this._cha._contextualChangeRequest != null
          && this._cha._owningCrIds.get(0).equals(this._cha._contextualChangeRequest.getPhysicalId())) {
        owningChangeRequest = this._cha._contextualChangeRequest;
      } else {
        owningChangeRequest = ChangeRequest.loadExistingChangeRequestFromDatabase(context, this._cha._owningCrIds.get(0));
      }
    }
    if (owningChangeRequest != null) {
      String crOwner = owningChangeRequest.getOwner(context);
      if (crOwner != null && crOwner.equals(userName)) {
        isCrOwner = true;
      }
      String changeCoordinator = owningChangeRequest.getChangeCoordinator(context);
      if (changeCoordinator != null && changeCoordinator.equals(userName)) {
        isCoordinator = true;
      }
      List<String> assignees = owningChangeRequest.getAssignees(context);
      List<ECMGroupUser> groupAssigneeList = owningChangeRequest.getInternalGroupAssigneeList(context);
      if (assignees != null && assignees.contains(context.getUser())) {
        isCRAssignee = true;
      } else {
        for (ECMGroupUser eachGrp : groupAssigneeList) {
          if (eachGrp.getAssociatedUsers().contains(context.getUser())) {
            isCRAssignee = true;
          }
        }
      }
    }
    // License level: 2 when checkForPuppetMasterLicenseAllowed passes, 1 when only
    // checkForFullLicenseAllowed passes, 0 when both throw. Hold, Resume, Cancel, DispatchTo and
    // Delete require a level above 0.
    int licenseLevel = 2;
    try {
      PLMJUnifiedChangeUtils.checkForPuppetMasterLicenseAllowed(context);
    } catch (Exception e) {
      try {
        licenseLevel = 1;
        PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(context);
      } catch (Exception e1) {
        licenseLevel = 0;
      }
    }
    boolean isPartialChangeManagerOnOrganizationProjectLeader = ChangeCommonServices.isUserLeveragingAtLeastOneMinimumRoleInOrgProject(
        context, userName, "*", "*", true, false, false, false, false, false, false, false, false, false, false);

    HashMap<String, Boolean> accessMap = new HashMap<String, Boolean>();
    // Edit, the assignee, impact basis and impacted item keys, SetApplicability and Refine are
    // always false in this state. This matches the check methods above that always throw.
    accessMap.put("Edit", false);
    // Promote and Demote need the analysis not on hold, the database access check with codes 11
    // and 12 respectively, and one of the five roles accepted for hold and resume.
    if (!this._cha._isOnHold && changeAnalysisObject.checkAccess(context, (short) 11)
        && (isOwner || isCrOwner || isCoordinator || isPartialChangeManagerOnOrganizationProjectLeader || isCRAssignee)) {
      accessMap.put("Promote", true);
    } else {
      accessMap.put("Promote", false);
    }
    if (!this._cha._isOnHold && changeAnalysisObject.checkAccess(context, (short) 12)
        && (isOwner || isCrOwner || isCoordinator || isPartialChangeManagerOnOrganizationProjectLeader || isCRAssignee)) {
      accessMap.put("Demote", true);
    } else {
      accessMap.put("Demote", false);
    }
    // TransferOwnership depends only on the hold state and the access check with code 9, not on
    // any role.
    if (!this._cha._isOnHold && changeAnalysisObject.checkAccess(context, (short) 9)) {
      accessMap.put("TransferOwnership", true);
    } else {
      accessMap.put("TransferOwnership", false);
    }
    accessMap.put("AddAssignee", false);
    accessMap.put("RemoveAssignee", false);
    accessMap.put("AddImpactBasis", false);
    accessMap.put("RemoveImpactBasis", false);
    accessMap.put("AddImpactedItems", false);
    accessMap.put("RemoveImpactedItems", false);
    // Attachment management also accepts analysis assignees but not the organization/project role,
    // unlike the hold and resume flags.
    if (!this._cha._isOnHold && (isOwner || isAssignee || isCrOwner || isCoordinator || isCRAssignee)) {
      accessMap.put("ManageAttachments", true);
    } else {
      accessMap.put("ManageAttachments", false);
    }
    // Hold and Resume use the same roles and license condition and differ only in the hold state.
    // Exactly one of them can be true, and both are false at license level 0.
    if (!this._cha._isOnHold
        && (isOwner || isCrOwner || isCoordinator || isPartialChangeManagerOnOrganizationProjectLeader || isCRAssignee) && licenseLevel > 0) {
      accessMap.put("Hold", true);
    } else {
      accessMap.put("Hold", false);
    }
    if (this._cha._isOnHold
        && (isOwner || isCrOwner || isCoordinator || isPartialChangeManagerOnOrganizationProjectLeader || isCRAssignee) && licenseLevel > 0) {
      accessMap.put("Resume", true);
    } else {
      accessMap.put("Resume", false);
    }
    // Cancel is offered only for an analysis that was never dispatched and whose single owning
    // request is the contextual one. This flag does not look at the hold state.
    if (this._cha._contextualChangeRequest != null && this._cha._dispatchCrIds.isEmpty()
        && (this._cha._owningCrIds != null && !this._cha._owningCrIds.isEmpty() && this._cha._owningCrIds.size() == 1
            && this._cha._owningCrIds.get(0).equals(this._cha._contextualChangeRequest.getPhysicalId()))
        && (isOwner || isCrOwner || isCoordinator || isCRAssignee || isPartialChangeManagerOnOrganizationProjectLeader) && licenseLevel > 0) {
      accessMap.put("Cancel", true);
    } else {
      accessMap.put("Cancel", false);
    }
    accessMap.put("SetApplicability", false);
    // ManageImplementingChanges requires an owning request that is not complete and an analysis
    // not dispatched anywhere.
    if (!this._cha._isOnHold && owningChangeRequest != null && !owningChangeRequest.isComplete(context)
        && (this._cha._dispatchCrIds == null || this._cha._dispatchCrIds.isEmpty())
        && (isOwner || isAssignee || isCrOwner || isCoordinator || isPartialChangeManagerOnOrganizationProjectLeader || isCRAssignee)) {
      accessMap.put("ManageImplementingChanges", true);
    } else {
      accessMap.put("ManageImplementingChanges", false);
    }
    // DispatchTo requires the setting enabled, a contextual request that is not itself a dispatch
    // target, and that request being neither complete nor in approval. It accepts only
    // request-side roles, so the analysis owner alone cannot dispatch.
    if (PLMJUnifiedChangeUtils.getEnableImpactAnalysisDispatchBeforeComplete(context)) {
      if (!this._cha._isOnHold && this._cha._contextualChangeRequest != null
          && !this._cha._dispatchCrIds.contains(this._cha._contextualChangeRequest.getPhysicalId())
          && !this._cha._contextualChangeRequest.isComplete(context) && !this._cha._contextualChangeRequest.isInApproval(context)
          && (isCrOwner || isCoordinator || isCRAssignee || isPartialChangeManagerOnOrganizationProjectLeader) && licenseLevel > 0) {
        accessMap.put("DispatchTo", true);
      } else {
        accessMap.put("DispatchTo", false);
      }
    } else {
      accessMap.put("DispatchTo", false);
    }
    accessMap.put("Refine", false);
    // The Delete flag mirrors checkDeletionManagementPrivileges: not on hold, analysis owner, a
    // license, and either a dispatch that includes the contextual request with one owning request,
    // or no dispatch with the contextual request as the single owner.
    if (!this._cha._isOnHold && isOwner && licenseLevel > 0 && this._cha._contextualChangeRequest != null
        && ((!this._cha._dispatchCrIds.isEmpty() && this._cha._dispatchCrIds.contains(this._cha._contextualChangeRequest.getPhysicalId())
            && this._cha._owningCrIds != null && !this._cha._owningCrIds.isEmpty() && this._cha._owningCrIds.size() == 1)
            || (this._cha._dispatchCrIds.isEmpty() && this._cha._owningCrIds != null && !this._cha._owningCrIds.isEmpty()
                && this._cha._owningCrIds.size() == 1
                && this._cha._owningCrIds.get(0).equals(this._cha._contextualChangeRequest.getPhysicalId())))) {
      accessMap.put("Delete", true);
    } else {
      accessMap.put("Delete", false);
    }
    return accessMap;
  }
}
