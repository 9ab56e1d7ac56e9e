/*
 * Closed state for an issue closed by cancellation. It reports no approval on later states, marks
 * itself as a cancelled closure and implements reopening. The flag-based reopenIssue wraps its
 * flag as a Resolution Recommendation attribute and goes through the report-based reopenIssue,
 * which delegates to reopenIssueInternal. That method needs an active transaction and locks the
 * object. It then checks the licence, the reopening parameter and ReopenCancel access. Finally it
 * runs the IssueTriggers reopen JPO, reloads the issue, logs a reopen notification for all members
 * and sets Waiting On from the approval setting.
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

class IssueInClosedCancellation extends IssueInClosed
{
	protected IssueInClosedCancellation(Issue anIssue)
	{
		super(anIssue);
	}

	@Override
	protected boolean isApprovalOnNextStates(Context aContext)
	{
		return false;
	}

	@Override
	protected boolean isCancelledClosure()
	{
		return true;
	}

	@Override
	protected void reopenIssue(Context aContext, IECMReport aReport, AttributeList someAttributes) throws Exception
	{
		reopenIssueInternal(aContext, (ECMReport) aReport, someAttributes);
	}

	protected void reopenIssueInternal(Context aContext, ECMReport aReport, AttributeList someAttributes) throws Exception
	{
		_log.trace("reopenIssue [CLOSED CANCELLED] starts");
		String cId = _issue._objectPhysicalId;
		BusinessObject emxObject = new BusinessObject(cId);
		ChangeCommonServices ccServices = null;

		boolean contextPushed = false;
		// Reopening refuses to run outside an active transaction: a plain Exception is thrown
		// before the object is locked or anything is changed.
		if (aContext.isTransactionActive())
		{
			contextPushed = true;
		}

		if (contextPushed == false)
		{
			// Transaction is not active
			throw new Exception("Transaction should be active"); //$NON-NLS-1$
		}

		// The lock is taken before the licence, parameter and access checks, so it is held even
		// when those checks end the method early.
		emxObject.lockForUpdate(aContext);

		// Check if License Unified Change is Active
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(aContext);
		//retrieve unified change parameter for reopen issue.
		boolean isallowedIssueReopen = PLMJUnifiedChangeUtils.getIssueCancelledReopeningEnablement(aContext);
		_log.trace("isallowedIssueReopen {} :", isallowedIssueReopen);

		// A disabled reopening parameter and denied access are not thrown. The notice is added to
		// the report and the method returns before the JPO runs, so the caller has to act on the
		// report.
		if (!isallowedIssueReopen)
		{
			aReport.addError(cId, ccServices.getFormattedNoticeFromChangeObjectId(aContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ParameterCancelReopeningNotAllowReopen"));
			return;
		}

		//Check if user has required access for User before reopen
		EnumSet roles = _issue.getAccessSet(aContext);
		// Access is looked up for the Closed symbolic state explicitly, not for the issue's
		// current state.
		boolean isAccessAllowed = _issue._accessTable.checkAccessGranted(IssueFunctionality.ReopenCancel, IssueSymbolicState.state_Closed, roles);
		if (!isAccessAllowed)
		{
			aReport.addError(cId, ccServices.getFormattedNoticeFromChangeObjectId(aContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.UserReopenCancelIssueNotAllowed"));
			return;
		}

		// The target state is the one that the issue's policy maps to the symbolic name
		// state_Create.
		String promoteToState = PropertyUtil.getSchemaProperty(aContext, "policy", _issue._objectPolicy, "state_Create");
		AttributeType atFinalDate = new AttributeType(PLMJUnifiedChangeUtils.getAttribute_IssueCompletionDateActual(aContext));
		atFinalDate.open(aContext);
		// An empty actual completion date is appended to the caller's list, which goes on to the
		// JPO, so the reopen clears that date; the caller's AttributeList is changed in place.
		someAttributes.add(new Attribute(atFinalDate, ""));
		// The JPO receives the issue, the target state, the reason text "Issue Cancelled" and the
		// attributes, packed into one IssueReopeningKindArguments object.
		JPO.invoke(aContext, "IssueTriggers", null, "reopenIssue", JPO.packArgs(new IssueReopeningKindArguments(_issue, promoteToState, "Issue Cancelled", someAttributes)));
		_issue.updateStampsFromTo(_issue._ceStamp, null);
		// The basics are reloaded after the JPO has run, before the owner and member lookups that
		// follow.
		_issue.loadIssueBasics(aContext);

		// Start Transient Notification Management
		Set<String> membersId = new HashSet<String>(); // Set ensures uniqueness
		// Recipients are the owner, co-owners, assignees, contributors and followers, plus the
		// users of each internal assignee, contributor and follower group. The HashSet drops
		// duplicates, so a person who is both owner and assignee appears once.
		membersId.add(_issue.getOwner(aContext));
		membersId.addAll(_issue.getCoOwners(aContext));
		membersId.addAll(_issue.getAssignees(aContext));
		membersId.addAll(_issue.getContributors(aContext));
		membersId.addAll(_issue.getFollowers(aContext));

		List<ECMGroupUser> igaList = _issue.getInternalGroupAssigneeList(aContext);
		List<String> users = null;
		for (ECMGroupUser ecmGroupUser : igaList)
		{
			users = ecmGroupUser.getAssociatedUsers();
			membersId.addAll(users);
		}

		List<ECMGroupUser> igcList = _issue.getInternalGroupContributorList(aContext);
		for (ECMGroupUser ecmGroupUser : igcList)
		{
			users = ecmGroupUser.getAssociatedUsers();
			membersId.addAll(users);
		}

		List<ECMGroupUser> igfList = _issue.getInternalGroupFollowerList(aContext);
		for (ECMGroupUser ecmGroupUser : igfList)
		{
			users = ecmGroupUser.getAssociatedUsers();
			membersId.addAll(users);
		}

		// HashSet iteration order is unspecified, so the order of recipients in the list is
		// arbitrary.
		NotificationIssueReopenClose notification = new NotificationIssueReopenClose(_issue, true, membersId.stream().collect(Collectors.toList()));
		notification.logHistory(aContext);
		// Done Transient Notification Management

		String waitingOn = new ChangeCommonServices().getIssueApprovalEnablement(aContext);

		AttributeList updateAttrList = new AttributeList();

		AttributeType atWaitingOn = new AttributeType(PropertyUtil.getSchemaProperty(aContext, "attribute_WaitingOn"));

		// The match is case-insensitive. "Always" writes Analyst and sets _isWaitingOn true, while
		// "Never" writes Unassigned and sets it false. A null or any other value leaves the
		// in-memory flag unchanged, and an empty attribute list is written.
		if (waitingOn != null)
		{
			if ("Always".equalsIgnoreCase(waitingOn))
			{
				_issue._isWaitingOn = true;
				updateAttrList.add(new Attribute(atWaitingOn, "Analyst"));

			}
			else if ("Never".equalsIgnoreCase(waitingOn))
			{
				_issue._isWaitingOn = false;
				updateAttrList.add(new Attribute(atWaitingOn, "Unassigned"));
			}
		}
		emxObject.setAttributes(aContext, updateAttrList);
		_log.trace("reopenIssue [CLOSED CANCELLED] end");
	}

	@Override
	protected void reopenIssue(Context aContext, String aFlagContinue) throws Exception
	{
		// The flag becomes the value of the Resolution Recommendation attribute, whose type is
		// opened by that literal name rather than through the schema properties.
		AttributeList attrList = new AttributeList();
		AttributeType atRecommendation = new AttributeType("Resolution Recommendation");
		atRecommendation.open(aContext);
		attrList.add(new Attribute(atRecommendation, aFlagContinue));

		// A fresh report collects the errors from the reopen, including the parameter and access
		// refusals. flushErrors runs only when reopenIssue returns normally, so an exception skips
		// it.
		ECMReport aReport = new ECMReport();
		reopenIssue(aContext, aReport, attrList);
		aReport.flushErrors();
	}
}
