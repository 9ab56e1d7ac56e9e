/*
 * Holds a set of user names and a set of group names that were added to an issue or removed from
 * it, chosen by one add/remove flag. The names come either straight from sets or from a JSON
 * comment with "Person" and "Group" arrays, which is the same shape logHistory writes. logHistory
 * records the names on the issue as one or more history entries, each kept under a length limit.
 * sendNotification expands every group into its member users and sends an added-as-coordinator or
 * removed-as-coordinator notification for the issue. computeListOfNotification folds this instance
 * into an existing entry of a shared list that has the same flag, so each list keeps one add batch
 * and one remove batch when entries arrive only this way.
 */
package com.lanvebex.enovia.issue.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationIssueCoowner implements ICommonNotification
{

/**
 * The logger is named "Issue" and shared by every instance.
 */
protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

Issue _issue = null;
/**
 * The flag selects the history event name, the notification call and the merge partner in
 * computeListOfNotification.
 */
boolean _isAdd = true;
/**
 * These are sets, so a duplicate name is stored once. computeListOfNotification on another
 * instance may add names to these sets directly through package access.
 */
Set<String> _ltUsers = new HashSet<>();
Set<String> _ltUserGroups = new HashSet<>();
/**
 * Only the JSON constructor sets this; after the other constructor it stays empty.
 */
String _commentAsJson = "";


/**
 * A null set is skipped, so both fields always start as usable sets, empty in that case.
 */
public NotificationIssueCoowner(Issue iIssue, boolean iIsAdd, Set<String> iLtUsers, Set<String> iLtUserGroups)
	{
	_issue = iIssue;
	_isAdd = iIsAdd;
	if(iLtUsers!=null)
		_ltUsers.addAll(iLtUsers);
	if(iLtUserGroups!=null)
		_ltUserGroups.addAll(iLtUserGroups);
	return;
	}

/**
 * A missing "Person" or "Group" array is skipped. An element that is not a JSON string makes
 * JsonArray.getString throw ClassCastException.
 */
public NotificationIssueCoowner(Context context, Issue iIssue, boolean iIsAdd, String iCommentAsJson) throws Exception
	{
	_issue = iIssue;
	_isAdd = iIsAdd;
	_commentAsJson = iCommentAsJson;
	JsonObject tCommentAsJson = FromJsonUtils.getJsonObjectFromInputString(_commentAsJson);
	
	JsonArray tPersons = tCommentAsJson.getJsonArray("Person");
	JsonArray tGroups = tCommentAsJson.getJsonArray("Group");
	
	if(tPersons!=null)
		for(int i = 0 ; i < tPersons.size(); i++)
			{
			_ltUsers.add(tPersons.getString(i));
			}
	if(tGroups!=null)
		for(int i = 0 ; i < tGroups.size(); i++)
			{
			_ltUserGroups.add(tGroups.getString(i));
			}

	return;
	}

public void logHistory(Context context) throws Exception
	{
	_log.trace("logHistory for NotificationIssueCoowner starts");
	// With no names at all, no history entry is written.
	if((_ltUsers == null || _ltUsers.isEmpty()) && (_ltUserGroups == null || _ltUserGroups.isEmpty()))
		return;
	
	// This is a rough size of the comment being built. Each user counts its length plus 3, and
	// each group its length plus 1.
	int tCurrentCommentLength = 0;
	
	JsonArrayBuilder tUserArrayBuilder = Json.createArrayBuilder();
	JsonArrayBuilder tUserGroupArrayBuilder = Json.createArrayBuilder();
	if(_ltUsers != null)
		for(String tUser : _ltUsers)
			{
			// For example, 4-character user names count 7 each, so the count passes 180 on the
			// 26th name (182), and the first entry holds 26 users.
			tCurrentCommentLength += tUser.length()+3;
			tUserArrayBuilder.add(tUser);
			// Once the limit is passed, the names gathered so far go into one history entry.
			// During this loop the group array is always empty.
			if(tCurrentCommentLength>180)// the history comment is split into chunks of limited length
				{
				JsonObjectBuilder tJsonObjectBuilder = Json.createObjectBuilder();
				tJsonObjectBuilder.add("Person",tUserArrayBuilder);
				tJsonObjectBuilder.add("Group",tUserGroupArrayBuilder);
				JsonObject tComment = tJsonObjectBuilder.build();
				
				String strComment = tComment.toString();
				_log.trace("comments : {}", strComment);
				// The issue's object id is passed as $1, "NotifyAddedCoowner" or
				// "NotifyRemovedCoowner" as $2 and the JSON text as $3.
				if(_isAdd)
					MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", new String [] {_issue.getBusinessObject().getObjectId(context),"NotifyAddedCoowner",strComment});
				else
					MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", new String [] {_issue.getBusinessObject().getObjectId(context),"NotifyRemovedCoowner",strComment});
					
				// New builders and a zeroed count make the next entry hold only the names that
				// come after this one.
				tUserArrayBuilder = Json.createArrayBuilder();
				tUserGroupArrayBuilder = Json.createArrayBuilder();
				tCurrentCommentLength = 0;
				}
			}
	
	// The count carries over from the user loop, so the last partial user chunk and the first
	// groups share one entry.
	if(_ltUserGroups != null)
		for(String tUserGroup : _ltUserGroups)
			{
			tCurrentCommentLength += tUserGroup.length() + 1;
			tUserGroupArrayBuilder.add(tUserGroup);
			if(tCurrentCommentLength>180)// the history comment is split into chunks of limited length
				{
				JsonObjectBuilder tJsonObjectBuilder = Json.createObjectBuilder();
				tJsonObjectBuilder.add("Person",tUserArrayBuilder);
				tJsonObjectBuilder.add("Group",tUserGroupArrayBuilder);
				JsonObject tComment = tJsonObjectBuilder.build();
				
				String strComment = tComment.toString();
				_log.trace("comments : {}", strComment);
				if(_isAdd)
					MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", new String [] {_issue.getBusinessObject().getObjectId(context),"NotifyAddedCoowner",strComment});
				else
					MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", new String [] {_issue.getBusinessObject().getObjectId(context),"NotifyRemovedCoowner",strComment});
				
				tUserArrayBuilder = Json.createArrayBuilder();
				tUserGroupArrayBuilder = Json.createArrayBuilder();
				tCurrentCommentLength = 0;
				}
			}

	// Every added name raises the count by at least 1, so a count above zero means some names are
	// not yet written. This block writes them as a final entry.
	if(tCurrentCommentLength>0)
		{
		JsonObjectBuilder tJsonObjectBuilder = Json.createObjectBuilder();
		tJsonObjectBuilder.add("Person",tUserArrayBuilder);
		tJsonObjectBuilder.add("Group",tUserGroupArrayBuilder);
		JsonObject tComment = tJsonObjectBuilder.build();
		
		String strComment = tComment.toString();
		_log.trace("comments : {}", strComment);
		if(_isAdd)
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", new String [] {_issue.getBusinessObject().getObjectId(context),"NotifyAddedCoowner",strComment});
		else
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", new String [] {_issue.getBusinessObject().getObjectId(context),"NotifyRemovedCoowner",strComment});
		}
	
	_log.trace("logHistory for NotificationIssueCoowner ends");
	return;
	}

public void sendNotification(Context context) throws Exception
	{
	_log.trace("sendNotification for NotificationIssueCoowner starts");
	//we load all the users
	Set<String> tUsers = new HashSet<>();
	tUsers.addAll(_ltUsers);
	// Each group is reloaded before its members are read. The user set removes people who are
	// listed directly and also belong to a group.
	for(String tGroup : _ltUserGroups)
		{
		IECMUserGroups.ECMUserGroup tGroupOBJ = new IECMUserGroups.ECMUserGroup(tGroup);
		tGroupOBJ.checkAndReloadUserGroup(context);
		tUsers.addAll(tGroupOBJ.getAssociatedUsers());
		}
	_log.trace("usersToNotify : {}", tUsers);
	//send notification
	if(_isAdd)
		{
		// The list comes from a HashSet, so recipient order is not defined.
		Change3DNotificationServices.sendIssueAddedAsCoordinatorNotification(context, _issue.getBusinessObject(), tUsers.stream().collect(Collectors.toList()));//Add + people added
		}
	else
		{
		Change3DNotificationServices.sendIssueRemovedAsCoordinatorNotification(context, _issue.getBusinessObject(), tUsers.stream().collect(Collectors.toList()));//Remove + people removed
		}
	_log.trace("sendNotification for NotificationIssueCoowner ends");
	return;
	}

@Override
public void computeListOfNotification(Context context,	List<ICommonNotification> iListOfNotification)
	{
	_log.trace("computeListOfNotification for NotificationIssueCoowner starts");
	// The first entry of this class with the same flag takes this instance's names, and this
	// instance is not added. Otherwise it goes to the end of the list.
	for(ICommonNotification tNotification : iListOfNotification)
		{
		// The instanceof test keeps other notification types apart, and comparing the flags keeps
		// adds and removes in separate entries.
		if(tNotification instanceof NotificationIssueCoowner && ((NotificationIssueCoowner)tNotification)._isAdd==_isAdd)
			{
			((NotificationIssueCoowner)tNotification)._ltUsers.addAll(_ltUsers);
			((NotificationIssueCoowner)tNotification)._ltUserGroups.addAll(_ltUserGroups);
			_log.trace("computeListOfNotification for NotificationIssueCoowner ends, this was added to an existing notification");
			return;
			}
		}
	
	iListOfNotification.add(this);
	_log.trace("computeListOfNotification for NotificationIssueCoowner ends, this was added to the list");
	return;
	}

}
