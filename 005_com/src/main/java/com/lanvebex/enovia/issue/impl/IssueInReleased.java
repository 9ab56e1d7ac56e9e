/*
 * Implements the released state of an issue as a state object that refuses changes. Each override
 * that would change the issue, or check access for a change, first writes a trace line and then
 * throws an Exception. Most of these overrides build the message by looking up the notice key
 * IssueMdl.Notice.ReleasedTemplateModificationError in emxIssueManagementStringResource for the
 * issue's physical id, so the caller gets formatted text. A few check hooks instead throw the
 * fixed text "Internal Modeler error" with no lookup. Approval is switched off, and getAccessMap
 * reports every listed action as false, which matches the refusals.
 */
package com.lanvebex.enovia.issue.impl;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.issue.accesstable.IssueFunctionality;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.calnera.apps.common.InboxTask;

import java.util.HashMap;
import java.util.List;

import matrix.db.AttributeList;
import matrix.db.Context;

/**
 * The object is tied to one Issue through the inherited _issue field, whose _objectPhysicalId is
 * the key for every notice lookup below.
 */
public class IssueInReleased extends IssueState {

	public IssueInReleased(Issue issue) {
		// Passes null as the symbolic state argument to the base constructor, where IssueInReview
		// passes IssueSymbolicState.state_Review.
		super(null, issue);
		
	}
	
	@Override
	protected void setApprovalConfiguration(Context context) {
		// Leaves this state with no approval configuration, so any code that reads
		// _approvalConfiguration for a released issue must cope with null.
		_approvalConfiguration = null;
	}

	@Override
	protected boolean isApprovalOnNextStates(Context context) {
		// Answers no without reading any configuration, unlike IssueInReview, which builds the
		// CLOSED configuration and asks whether it is active.
		return false;
	}

	@Override
	protected void addApproverWhenApplicable(Context iContext, String iAction, ECMGroupUser iGroupUser, String iApprovalInfo)
			throws Exception {
		// The arguments are traced before the notice is built, so a refused call still leaves its
		// approver, group and category in the log.
		_log.trace("addApproverWhenApplicable[RELEASED] starts approver:{}, approverGroup: {}, category:{}", iAction, iGroupUser, iApprovalInfo);
		// The notice is resolved for this issue's physical id and becomes the plain Exception
		// message, so callers see readable text rather than a code; nothing is written to the
		// issue before the throw.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);	
	}

	@Override
	protected void addConnectedItemFromInputPointer(Context iContext, IInputPointer inputPointer) throws Exception {
		// Refuses linking a connected item; the input pointer is only logged and never read
		// further.
		_log.trace("addConnectedItemFromInputPointer[RELEASED] start {}", inputPointer);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);	
		
	}

	@Override
	protected void checkPeopleManagement(Context iContext, IssueFunctionality issueFunctionality, String currentUserName)
			throws Exception {
		_log.trace("checkPeopleManagement [RELEASED] starts");
		// Fixed text, no resource lookup and no use of the context, so this refusal cannot fail on
		// a lookup and reads the same as the other hooks that use this wording.
		throw new Exception("Internal Modeler error");	
		
	}

	@Override
	protected void checkAccessForContextAction(Context iContext) throws Exception {
		_log.trace("checkAccessForContextAction[RELEASED] start");
		// Context-item changes are refused with the same localized notice as the other
		// modifications.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);		
	}
	
	@Override
	protected void checkAccessForAffectedItemAction(Context iContext) throws Exception {
		_log.trace("checkAccessForAffectedItemAction[RELEASED] start");
		// Affected-item changes are refused; the check never grants access in this state.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	@Override
	protected void checkAccessForResolvedByAction(Context iContext) throws Exception {
		_log.trace("checkAccessForResolvedByAction[RELEASED] start");
		// Resolved-by changes are refused before any access rule is evaluated.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	@Override
	protected void checkAccessForResolutionAction(Context iContext) throws Exception {
		_log.trace("checkAccessForResolutionAction[RELEASED] start");
		// Resolution-item changes are refused; this is consistent with the false ResolutionItem
		// entry in getAccessMap.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	@Override
	protected void checkEnableDisableApprovalManagement(Context iContext) throws Exception {
		_log.trace("checkEnableDisableApprovalManagement[RELEASED] start");
		// Like checkPeopleManagement, this check throws the fixed message rather than the
		// localized notice.
		throw new Exception("Internal Modeler error");	
	}
	
	@Override
	protected void enableApproval(Context iContext) throws Exception {
		_log.trace("enableApproval[RELEASED] start");
		// Turning approval on is refused, which keeps the null configuration set by
		// setApprovalConfiguration unchanged.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	@Override
	protected void disableApproval(Context iContext) throws Exception {
		_log.trace("disableApproval[RELEASED] start");
		// Turning approval off is refused as well, even though approval is already inactive in
		// this state.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}

	@Override
	protected void closeIssue(Context iContext, String comment) throws Exception {
		_log.trace("closeIssue [RELEASED] starts");
		// The comment argument is neither used nor logged; the state is left as it was.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}

	@Override
	protected void reopenIssue(Context iContext, String comment)  throws Exception {
		_log.trace("reopenIssue [RELEASED] starts");
		// Reopening is refused here, and the false Reopen entry in getAccessMap reports the same.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}

	@Override
	protected void checkReportingOrganizationManagement(Context context) throws Exception {
		_log.trace("checkReportingOrganizationManagement [RELEASED] starts");
		// Fixed message and no lookup, like the other organization check below.
		throw new Exception("Internal Modeler error");
	}

	@Override 
	protected void checkResponsibleOrganizationManagement(Context iContext) throws Exception {
		_log.trace("checkResponsibleOrganizationManagement [RELEASED] starts");
		// Same fixed refusal as checkReportingOrganizationManagement.
		throw new Exception("Internal Modeler error");
	}

	@Override
	protected void checkAccessForAttributeManagement(Context iContext) throws Exception {
		_log.trace("checkAccessForAttributeManagement[RELEASED] start");
		// The attribute-management check never grants access for a released issue.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}

	@Override
	protected void setAttributes(Context context, AttributeList iListAttribute, boolean iIsContextModified) throws Exception {
		_log.trace("setAttributes[RELEASED] start");
		// Neither iListAttribute nor iIsContextModified is read, so no attribute is written before
		// the exception.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);

	}

	@Override
	protected void setDescription(Context context, String description) throws Exception {
		// The new description text appears only in the trace line.
		_log.trace("setDescription[RELEASED] start {}",description);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);

	}

	@Override
	protected void setStartDate(Context context) throws Exception {
		_log.trace("setStartDate[RELEASED] starts");
		// No start date is stamped; the call fails before anything is stored.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}

	@Override
	protected void setCompletionDate(Context context) throws Exception {
		_log.trace("setCompletionDate[RELEASED] starts");
		// No completion date is stamped, for the same reason.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);

	}

	@Override
	protected void setReportingOrganizationFromIdentifier(Context context, String identifier) throws Exception {
		// The identifier is logged but never resolved to an organization.
		_log.trace("setReportingOrganizationFromIdentifier[RELEASED] start: {}", identifier);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	@Override
	protected void setResponsibleOrganizationFromIdentifier(Context context, String identifier) throws Exception {
		// Same refusal as for the reporting organization; the identifier is only traced.
		_log.trace("setResponsibleOrganizationFromIdentifier[RELEASED] start: {}", identifier);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}

	@Override 
	public void addUserAsCoowner(Context context, List<String> users) throws Exception {
		// Public, unlike most hooks here, so code outside the package reaches this refusal
		// directly; the whole user list is rejected, with no partial add.
		_log.trace("addUserAsCoowner[RELEASED] starts {}", users); 
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	@Override 
	public void removeUserAsCoowner(Context context, List<String> users) throws Exception {
		// Removal is refused as a whole, in the same way as adding co-owners.
		_log.trace("removeUserAsCoowner[RELEASED] start {}", users); 
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	@Override
	protected void addUserAsAssignee(Context context, List<String> ipUsers) throws Exception {
		// No assignee is added from the list, whatever its size, including an empty list.
		_log.trace("addUserAsAssignee[RELEASED] start for users: {}", ipUsers);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	
	@Override
	protected void addGroupsAsAssignee(Context context, List<String> groupURIs) throws Exception {
		// Group URIs are logged but not resolved.
		_log.trace("addGroupsAsAssignee[RELEASED] start groupURIs: {}", groupURIs);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}

	@Override
	protected void checkIsPersonActive(Context context, String personName) throws Exception {
		_log.trace("checkIsPersonActive [RELEASED] start for person:{} ", personName);
		// Checking whether a person is active throws the fixed message for any name, so no person
		// lookup happens.
		throw new Exception("Internal Modeler error");

	}

	@Override
	protected void removeUserAsAssignee(Context context, List<String> ipUsers) throws Exception {
		// Assignee removal is refused; the user list is left untouched.
		_log.trace("removeUserAsAssignee[RELEASED] start for users: {}", ipUsers);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	
	@Override
	protected void removeGroupsAsAssignee(Context context, List<String> groupURIs) throws Exception {
		// Group assignee removal is refused in the same way.
		_log.trace("removeGroupsAsAssignee[RELEASED] start for groupURIs: {}", groupURIs);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	@Override
	protected void addUserAsContributor(Context context, List<String> users) throws Exception {
		// Contributors cannot be added once the issue is released.
		_log.trace("addUserAsContributor[RELEASED] start for users: {}", users);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	@Override
	protected void addGroupsAsContributor(Context context, List<String> groupURIs) throws Exception {
		// Group contributors are refused in the same way.
		_log.trace("addGroupsAsContributor[RELEASED] start for groupURIs: {}", groupURIs);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}

	@Override
	protected void removeUserAsContributor(Context context, List<String> users) throws Exception {
		// Contributor removal is refused as well, so membership stays fixed.
		_log.trace("removeUserAsContributor[RELEASED] start for users: {}", users);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	
	@Override
	protected void removeGroupsAsContributor(Context context, List<String> groupURIs) throws Exception {
		// Group contributor removal is refused in the same way.
		_log.trace("removeGroupsAsContributor[RELEASED] start for groupURIs: {}", groupURIs);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	@Override
	protected void addUserAsFollower(Context context, List<String> users) throws Exception {
		// Followers are also fixed in this state, matching the false Followers entry in
		// getAccessMap.
		_log.trace("addUserAsFollower[RELEASED] start for users: {}", users);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	@Override
	protected void addGroupsAsFollower(Context context, List<String> groupURIs) throws Exception {
		// Group followers cannot be added.
		_log.trace("addGroupsAsFollower[RELEASED] start for groupURIs: {}", groupURIs);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}

	@Override
	protected void removeUserAsFollower(Context context, List<String> users) throws Exception {
		// Followers cannot be removed.
		_log.trace("removeUserAsFollower[RELEASED] start for users: {}", users);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	@Override
	protected void removeGroupsAsFollower(Context context, List<String> groupURIs) throws Exception {
		// Group followers cannot be removed.
		_log.trace("removeGroupsAsFollower[RELEASED] start for groupURIs: {}", groupURIs);
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	
	@Override
	protected void takeActionOntask(Context iContext, InboxTask task, boolean toBeAccepted, String approvalStatus, String comment, String taskState) throws Exception {
		// The trace call reads task.getObjectId() before the throw, so a null task raises a
		// NullPointerException instead of the fixed message.
		_log.trace("takeActionOntask[RELEASED] starts for id: {}, toBeAccepted: {}, approvalStatus: {}, comment: {}, taskState: {}", task.getObjectId(), toBeAccepted, approvalStatus, comment, taskState);
		throw new Exception("Internal Modeler error");
	}
	
	@Override
	protected void createApprovalRoute(Context context) throws Exception {
		_log.trace("createApprovalRoute[RELEASED] start");
		// No approval route is created, which matches isApprovalOnNextStates returning false.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}

	@Override
	protected void completeRouteConnectedToIssue(Context context, String iApprovalState) throws Exception {
		_log.trace("completeRouteConnectedToIssue[RELEASED] starts on state: {}", iApprovalState);
		// The approval state is traced but no route is completed.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}

	@Override
	protected void approveIssue(Context iContext, String comment) throws Exception {
		_log.trace("approveIssue[RELEASED] start");
		// Approving is refused, and the comment is discarded.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}

	@Override
	protected void rejectIssue(Context iContext, String comment) throws Exception {
		_log.trace("rejectIssue[RELEASED] start");
		// Rejecting is refused in the same way as approving.
		String errorMsg = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(iContext, _issue._objectPhysicalId, "emxIssueManagementStringResource", "IssueMdl.Notice.ReleasedTemplateModificationError");
		throw new Exception(errorMsg);
	}
	
	@Override
	protected HashMap<String, Boolean> getAccessMap(Context context) throws Exception {
		// Every call builds a fresh map of 17 action keys, all set to false. Any UI or caller
		// reading it should therefore offer none of these actions; a key not listed here returns
		// null from get, not false.
		_log.trace("getAccessMap[RELEASED] start");

		// A new map on each call means callers may change the result without affecting later
		// calls.
		HashMap<String, Boolean> accessMap = new HashMap<>();
		accessMap.put("Duplicate", false);
		accessMap.put("Close", false);
		accessMap.put("Reopen", false);
		accessMap.put("Move", false);
		accessMap.put("Delete", false);
		accessMap.put("Promote", false);
		accessMap.put("Demote", false);
		accessMap.put("Edit", false);
		accessMap.put("ResolvedBy", false);
		accessMap.put("Attachment", false);
		accessMap.put("Context", false);
		accessMap.put("AffectedItem", false);
		accessMap.put("ResolutionItem", false);
		accessMap.put("Coowners", false);
		accessMap.put("Assignees", false);
		accessMap.put("Contributors", false);
		accessMap.put("Followers", false);

		_log.trace("getAccessMap[RELEASED] accessMap {} : ", accessMap);
		return accessMap;

	}



}
