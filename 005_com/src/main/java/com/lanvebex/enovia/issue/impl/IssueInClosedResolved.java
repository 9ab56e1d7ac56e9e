/*
 * Reopens an issue that was closed with a resolution, and reports that no later state needs
 * approval. In this class both reopen overloads end in reopenIssueInternal. It refuses to run
 * without an open transaction. It then locks the issue and checks the license, the reopening
 * setting and the access rights. If those pass, it packs the arguments for the IssueTriggers JPO
 * and refreshes the shared issue's stamps and basics. Finally it logs history for everyone
 * involved, resets WaitingOn and creates the approval route.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.issue.accesstable.IssueFunctionality;
import com.lanvebex.enovia.issue.accesstable.IssueSymbolicState;
import com.lanvebex.enovia.issue.notification.NotificationIssueReopenClose;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.JPO;

class IssueInClosedResolved extends IssueInClosed {

	protected IssueInClosedResolved(Issue aIssue) {
		super(aIssue);
	}

	/**
	 * A resolved closure answers false here, so no later state is reported as needing approval.
	 */
	@Override
	protected boolean isApprovalOnNextStates(Context aContext) {
		return false;
	}

	@Override
	protected boolean isResolvedClosure() {
		return true;
	}

	/**
	 * The report is cast without a check, so anything other than an ECMReport passed in fails with
	 * a ClassCastException.
	 */
	@Override
	protected void reopenIssue(Context aContext, IECMReport aEcmReport, AttributeList aWaitingOnAttributeList) throws Exception {
		reopenIssueInternal(aContext, (ECMReport)aEcmReport, aWaitingOnAttributeList);
	}

	protected void reopenIssueInternal(Context aContext, ECMReport aEcmReport, AttributeList aWaitingOnAttributeList) throws Exception {
		_log.trace("reopenIssue [CLOSED RESOLVED] starts");

		String theIssueObjectId = _issue._objectPhysicalId;
		BusinessObject theIssue = new BusinessObject(theIssueObjectId);
		// The caller must already have a transaction open; without one the method throws before
		// locking or changing anything.
		boolean transactionActive = false;
		if (aContext.isTransactionActive()) {
			transactionActive = true;
		}
		if (!transactionActive) {
			throw new Exception("Transaction should be active");
		}
		// Locking comes before the checks, so even a refused reopen has already locked the issue
		// within the caller's transaction.
		theIssue.lockForUpdate(aContext);

		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(aContext);
		boolean isAllowedIssueReopen = PLMJUnifiedChangeUtils.getIssueResolutionReopeningEnablement(aContext);
		_log.trace("isAllowedIssueReopen : {}", isAllowedIssueReopen);
		// A refusal is reported, not thrown: the error is added to the report under the issue id
		// and the method returns with no attribute changed.
		if (!isAllowedIssueReopen) {
			String mergedErrorMessage = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(aContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ParameterResolutionReopeningNotAllowReopen");
			aEcmReport.addError(theIssueObjectId, mergedErrorMessage);
			return;
		}

		// The access set from the issue is checked for the ReopenResolution functionality in the
		// Closed symbolic state.
		EnumSet theAccessSet = _issue.getAccessSet(aContext); 
		if (!_issue._accessTable.checkAccessGranted(IssueFunctionality.ReopenResolution, 
				IssueSymbolicState.state_Closed, 
				theAccessSet)) {
			String mergedErrorMessage = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(aContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.UserReopenResolveIssueNotAllowed");
			aEcmReport.addError(theIssueObjectId, mergedErrorMessage);
			return;
		}

		
		String theIssueActivePolicy = PropertyUtil.getSchemaProperty(aContext,"policy", _issue._objectPolicy, "state_Active");
		AttributeType completionDateActualAttr = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateActual(aContext));
		completionDateActualAttr.open(aContext);
		// Appends an empty completion date to the caller's list, which is modified in place; it
		// travels with whatever the caller put there, such as the resolution recommendation from
		// the string overload.
		aWaitingOnAttributeList.add(new Attribute(completionDateActualAttr, ""));
		// The issue, the Active state name of its policy, the label and the attribute list go to
		// the JPO packed as one argument object.
		JPO.invoke(aContext, "IssueTriggers", null, "reopenIssue", JPO.packArgs(new IssueReopeningKindArguments(_issue, theIssueActivePolicy, "Issue Resolved", aWaitingOnAttributeList)));

		// Update stamp infos, value now are for the new from state.
		_issue.updateStampsFromTo(_issue._ceStamp, null);

		// Update project issue domain attributes.
		_issue.loadIssueBasics(aContext);

		// A set is used so that someone who is, say, both owner and follower is notified once;
		// group assignees, contributors and followers are expanded into their members.
		Set theToList = new HashSet<>();
		theToList.add(_issue.getOwner(aContext));
		theToList.addAll(_issue.getCoOwners(aContext));
		theToList.addAll(_issue.getAssignees(aContext));
		theToList.addAll(_issue.getContributors(aContext));
		theToList.addAll(_issue.getFollowers(aContext));
		for (ECMGroupUser theGroup : _issue.getInternalGroupAssigneeList(aContext)) {
			theToList.addAll(theGroup.getAssociatedUsers());
		}
		for (ECMGroupUser theGroup : _issue.getInternalGroupContributorList(aContext)) {
			theToList.addAll(theGroup.getAssociatedUsers());
		}
		for (ECMGroupUser theGroup : _issue.getInternalGroupFollowerList(aContext)) {
			theToList.addAll(theGroup.getAssociatedUsers());
		}

		// The list order comes from HashSet iteration and is not defined.
		List notifyPeople = (List) theToList.stream().collect(Collectors.toList());
		new NotificationIssueReopenClose(_issue, true, notifyPeople).logHistory(aContext);

		String theIssueApprovalEnablement = new ChangeCommonServices().getIssueApprovalEnablement(aContext);
		AttributeList theAttributeList = new AttributeList();
		AttributeType theAttributeWaitingOn = new AttributeType(PropertyUtil.getSchemaProperty(aContext, "attribute_WaitingOn"));
		// Only Always or Never, compared ignoring case, write WaitingOn (Analyst or Unassigned)
		// and set _isWaitingOn; null or any other value leaves the list empty and the flag
		// unchanged.
		if (theIssueApprovalEnablement != null) {
			if ("Always".equalsIgnoreCase(theIssueApprovalEnablement)) {
				_issue._isWaitingOn = true;
				theAttributeList.add(new Attribute(theAttributeWaitingOn, "Analyst"));
			} else if ("Never".equalsIgnoreCase(theIssueApprovalEnablement)) {
				_issue._isWaitingOn = false;
				theAttributeList.add(new Attribute(theAttributeWaitingOn, "Unassigned"));
			}
		}
		theIssue.setAttributes(aContext, theAttributeList);
		_issue.createApprovalRoute(aContext);

		_log.trace("reopenIssue [CLOSED RESOLVED] end");
	}

	@Override
	protected void reopenIssue(Context aContext, String aResolutionRecommendation) throws Exception {
		// Creates its own report and attribute list around the recommendation, so callers without
		// a report can reopen; errors recorded during the reopen are flushed at the end.
		AttributeList theWaitingOnAttributeList = new AttributeList();
		AttributeType resolutionRecommendationAttr = new AttributeType("Resolution Recommendation");
		resolutionRecommendationAttr.open(aContext);
		theWaitingOnAttributeList.add(new Attribute(resolutionRecommendationAttr, aResolutionRecommendation));
		ECMReport aEcmReport = new ECMReport();
		reopenIssue(aContext, aEcmReport, theWaitingOnAttributeList);
		aEcmReport.flushErrors();
	}

}
