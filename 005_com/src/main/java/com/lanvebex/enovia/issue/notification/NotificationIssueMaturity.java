/*
 * Represents a promote or demote of an issue or issue template. The constructor reads the target
 * state name from a change text and maps it to a notification state by comparing it with state
 * names resolved from the issue's policy. sendNotification gathers recipients and sends a promote
 * or demote notification on either the issue path or the template path. logHistory writes nothing.
 * computeListOfNotification always appends this instance; on a promote into the Assign state it
 * also builds an assignee notification with the current assignees and lets that notification add
 * itself to the list or merge into an existing entry.
 */
package com.lanvebex.enovia.issue.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.services.IssueTemplate3DNotificationServices;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationIssueMaturity implements ICommonNotification
{

protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

Issue _issue = null;
/**
 * The flag chooses between the promote call and the demote call in sendNotification.
 */
boolean _isPromote = true;
/**
 * The constructor sets at most one of these two states. Both stay null when the state name matches
 * none of the seven resolved names.
 */
Change3DNotificationServices.IssueNotificationState _issueToState;
IssueTemplate3DNotificationServices.IssueTemplateNotificationState _issueTemplateToState;

public NotificationIssueMaturity(Context context, Issue iIssue, boolean iIsPromote, String iJsonChangeState)
	{
	_issue = iIssue;
	_isPromote = iIsPromote;
	// The state name is read from 7 characters past "state:" up to one character before "was". For
	// example, in "state: Review was", the start is 0+7=7 and the end is 14-1=13, which gives
	// "Review". If "was" is absent the end becomes -2, and substring throws
	// StringIndexOutOfBoundsException.
	String aState = iJsonChangeState.substring(iJsonChangeState.indexOf("state:")+7, iJsonChangeState.indexOf("was") - 1).trim();
	_log.trace("aState: {}", aState);

	String policy = _issue.getPolicy();
	_log.trace("policy : {}", policy);

    // State names are resolved from symbolic schema properties of this issue's policy, so the
    // comparisons use that policy's real state names.
    String aState_Create = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Create");
    String aState_Assign = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Assign");
    String aState_Active = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Active");
    String aState_Review = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Review");
    String aState_Closed = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Closed");
    String aState_Private = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Private");
    String aState_Released = PropertyUtil.getSchemaProperty(context, "policy", policy, "state_Released");
	
	// The first match wins. The five issue states fill _issueToState, while Private and Released
	// fill _issueTemplateToState.
	if(aState.equals(aState_Create))
		_issueToState = Change3DNotificationServices.IssueNotificationState.CREATE;
	else if(aState.equals(aState_Assign))
		_issueToState = Change3DNotificationServices.IssueNotificationState.ASSIGN;
	else if(aState.equals(aState_Active))
		_issueToState = Change3DNotificationServices.IssueNotificationState.ACTIVE;
	else if(aState.equals(aState_Review))
		_issueToState = Change3DNotificationServices.IssueNotificationState.REVIEW;
	else if(aState.equals(aState_Closed))
		_issueToState = Change3DNotificationServices.IssueNotificationState.CLOSED;
	else if(aState.equals(aState_Private))
		_issueTemplateToState = IssueTemplate3DNotificationServices.IssueTemplateNotificationState.PERSONAL;
	else if(aState.equals(aState_Released))
		_issueTemplateToState = IssueTemplate3DNotificationServices.IssueTemplateNotificationState.RELEASED;

	return;
	}

/**
 * This notification writes no history.
 */
public void logHistory(Context context) throws Exception
	{
	return;
	}

public void sendNotification(Context context) throws Exception
	{
	_log.trace("sendNotification for NotificationIssueMaturity starts");
	//we load required data
	_issue.loadIssueBasics(context);

	//we load all the users
	Set<String> tUsers = new HashSet<>();
	// The policy name is compared with the literal "Issue Template". Templates get no owner,
	// member or group recipients here, only subscribers.
	if(!_issue.getPolicy().equals("Issue Template"))
		{
		tUsers.add(_issue.getOwner(context));
		tUsers.addAll(_issue.getCoOwners(context));
		tUsers.addAll(_issue.getAssignees(context));
		tUsers.addAll(_issue.getContributors(context));
		tUsers.addAll(_issue.getFollowers(context));
		//we load all the groups
		List<IECMUserGroups.ECMUserGroup> tGroupsAssignees = _issue.getGroupAssignees(context);
		List<IECMUserGroups.ECMUserGroup> tGroupsContributors = _issue.getGroupContributors(context);
		List<IECMUserGroups.ECMUserGroup> tGroupsFollowers = _issue.getGroupFollowers(context);
		// Members of assignee, contributor and follower groups are added as they come back from
		// the issue. The set removes overlap between them.
		for(IECMUserGroups.ECMUserGroup tGroup : tGroupsAssignees)
			{
			tUsers.addAll(tGroup.getAssociatedUsers());
			}
		for(IECMUserGroups.ECMUserGroup tGroup : tGroupsContributors)
			{
			tUsers.addAll(tGroup.getAssociatedUsers());
			}
		for(IECMUserGroups.ECMUserGroup tGroup : tGroupsFollowers)
			{
			tUsers.addAll(tGroup.getAssociatedUsers());
			}
		}
	_log.trace("usersToNotify before subscribers : {}", tUsers);
	//We load all the subscribers
	ChangeCommonServices tChangeCommonServices = new ChangeCommonServices();
	// The map sends event names to subscribed users. Only subscribers to "Issue Maturity
	// Transition" are added.
	Map<String, List<String>> tCompleteList = tChangeCommonServices.getSubcribersForEvents(context, _issue.getPhysicalId());
	Set<Map.Entry<String, List<String>>> tKeys=tCompleteList.entrySet();
	for (Map.Entry<String, List<String>> entry : tKeys) 
		{
		String tEventName = entry.getKey();
		_log.trace("Event Users key : {}",tEventName);
		List<String> tListOfUsers = entry.getValue();
		if(("Issue Maturity Transition").equals(tEventName))
			{
			tUsers.addAll(tListOfUsers);
			}
		}
	_log.trace("usersToNotify after subscribers : {}", tUsers);

	_log.trace("IssueTemplateState : {}",_issueTemplateToState);
	
	// Both states null means the target state is not one that gets notified, so nothing is sent.
	if(_issueToState==null && _issueTemplateToState==null)//we don't need to send any notification
		return;
	//send notification
	if(_issue.getPolicy().equals("Issue Template"))
		{
		if(_isPromote)
			{
			_log.trace("sendNotification for IssueTemplate promote starts");
			IssueTemplate3DNotificationServices.sendIssueTemplatePromoteNotification(context, _issue.getBusinessObject(), tUsers.stream().collect(Collectors.toList()), _issueTemplateToState);
			}
		else
			{
			_log.trace("sendNotification for IssueTemplate demote starts");
			IssueTemplate3DNotificationServices.sendIssueTemplateDemoteNotification(context, _issue.getBusinessObject(), tUsers.stream().collect(Collectors.toList()), _issueTemplateToState);
			}
		}
	else
		{
		if(_isPromote)
			{
			Change3DNotificationServices.sendIssuePromoteNotification(context, _issue.getBusinessObject(), tUsers.stream().collect(Collectors.toList()), _issueToState);
			}
		else
			{
			Change3DNotificationServices.sendIssueDemoteNotification(context, _issue.getBusinessObject(), tUsers.stream().collect(Collectors.toList()),_issueToState);
			}
		}
	_log.trace("sendNotification for NotificationIssueMaturity ends");
	return;
	}

@Override
public void computeListOfNotification(Context context,	List<ICommonNotification> iListOfNotification) throws Exception
	{
	//this is not mergeable or deletable
	iListOfNotification.add(this);//in all cases, we add this notification


	//we need to compute if we have to add an assignee notification
	if(_isPromote && _issueToState!=null && _issueToState.equals(Change3DNotificationServices.IssueNotificationState.ASSIGN))
		{
		Set<String> tNewAssignees = new HashSet<String>();
		tNewAssignees.addAll(_issue.getAssignees(context));
		List<IECMUserGroups.ECMUserGroup> tGroupsAssignees = _issue.getGroupAssignees(context);
		Set<String> tNewGroupsAssignees = new HashSet<>();
		for(IECMUserGroups.ECMUserGroup tGroup : tGroupsAssignees)
			{
			// Groups are identified by their _physicalid in the assignee notification.
			tNewGroupsAssignees.add(tGroup._physicalid);
			}
		// The new assignee notification has the add flag set to true. Its own
		// computeListOfNotification decides whether to merge into an existing entry or append.
		NotificationIssueAssignee tPotentialNotification = new NotificationIssueAssignee(_issue,true, tNewAssignees, tNewGroupsAssignees);
		tPotentialNotification.computeListOfNotification(context, iListOfNotification);
		}
	return;
	}

}
