/*
 * Records and sends the notification for user groups removed as assignees from a change analysis.
 * Groups arrive as a collection or as the "Group" array of a JSON object, and are stored by name
 * in a set. computeListOfNotification merges every instance of this type into the first one
 * queued, and logHistory writes one history entry per generated comment. sendNotification expands
 * the groups into their member users just before sending.
 */
package com.lanvebex.enovia.changerequest.notification.changeanalysis;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeRequest3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeAnalysisRemoveAssigneeGroup implements ICommonNotification {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	ChangeAnalysis _changeAnalysis;
	Set<String> _chaUserGroups = new HashSet<>();

	public NotificationChangeAnalysisRemoveAssigneeGroup(ChangeAnalysis changeAnalysis, Collection<String> chaUserGroupsString) {
		_changeAnalysis = changeAnalysis;
		_chaUserGroups.addAll(chaUserGroupsString);
	}

	/**
	 * Without a "Group" key the set stays empty. Each array element must be a JSON string for
	 * getString to succeed.
	 */
	public NotificationChangeAnalysisRemoveAssigneeGroup(ChangeAnalysis changeAnalysis, String chaUserGroupJSONString) throws Exception {
		_changeAnalysis = changeAnalysis;
		JsonObject jsObjectReadFromJSONString = FromJsonUtils.getJsonObjectFromInputString(chaUserGroupJSONString);
		JsonArray crJSONArray = jsObjectReadFromJSONString.getJsonArray("Group");
		if(crJSONArray != null) {
			for(int i = 0; i < crJSONArray.size(); i++) {
				_chaUserGroups.add(crJSONArray.getString(i));
			}
		}
	}
	
	public void logHistory(Context context) throws Exception {
		// One NotifyRemovedGroupAssignee history entry is added for each comment the helper builds
		// from the group names. The change analysis must be non-null here.
		Collection<String> msgs = PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Group", _chaUserGroups);
		for(String msg : msgs) {
			String[] args = new String[] { _changeAnalysis.getBusinessObject().getObjectId(context),
					"NotifyRemovedGroupAssignee", msg };
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", args);
		}
	}

	public void sendNotification(Context context) throws Exception {
		_log.trace("sendNotification for " + this.getClass().getSimpleName() + " starts");
		if (_changeAnalysis == null) {
			return;
		}
		// The change analysis basics are loaded before its business object is handed to the
		// service.
		_changeAnalysis.loadChangeAnalysisBasics(context);
		// Members are gathered in a set so a user in several groups is notified once: groups g1
		// with u1, u2 and g2 with u2, u3 give u1, u2, u3. An empty group set sends the service an
		// empty list.
		Set<String> usersInGroups = new HashSet<String>();
		for(String groupAssignee : _chaUserGroups) {
			ECMGroupUser currentGroupAssignee = ECMGroupUser.loadUserGroup(context, groupAssignee);
			usersInGroups.addAll(currentGroupAssignee.getAssociatedUsers());
		}
		ChangeRequest3DNotificationServices.sendCHARemovedAsAssigneeNotification(context,
			_changeAnalysis.getBusinessObject(), new ArrayList<String>(usersInGroups));
		_log.trace("sendNotification for " + this.getClass().getSimpleName() + " ends");
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> alGeneratedNotifications)
			throws Exception {
		// Rule : all notifications will be send, and only one notification of this type will be added

		_log.trace("computeListOfNotification for " + this.getClass().getSimpleName() + " starts");

		// Only the first instance of this type in the list survives. It absorbs this one's groups
		// regardless of change analysis, and the members are resolved later, at send time, from
		// the merged set.
		for (ICommonNotification notification : alGeneratedNotifications) {
			if (notification instanceof NotificationChangeAnalysisRemoveAssigneeGroup) {
				_log.trace("computeListOfNotification for " + this.getClass().getSimpleName()
						+ " ends, already existing notification");
				NotificationChangeAnalysisRemoveAssigneeGroup change3DForRemovedAssigneeGroups = (NotificationChangeAnalysisRemoveAssigneeGroup) notification;
				change3DForRemovedAssigneeGroups._chaUserGroups.addAll(_chaUserGroups);
				return;
			}
		}

		alGeneratedNotifications.add(this);
		_log.trace("computeListOfNotification for " + this.getClass().getSimpleName()
				+ " ends, this was added to the list");
	}

}
