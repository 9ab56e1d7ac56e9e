/*
 * Tells the members of groups removed from a change request's assignees that they were removed,
 * and records the group names in its history. The groups come from a collection or from the
 * "Group" array of JSON action data. Each group is expanded into its users only at send time, so
 * groups merged in by computeListOfNotification are included. All those users then receive one
 * removed-as-assignee notification.
 */
package com.lanvebex.enovia.changerequest.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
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

public class NotificationChangeRequestRemoveAssigneeGroup implements ICommonNotification {
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	ChangeRequest _changeRequest;
	/**
	 * Holds group names, not users, in a set so a group removed twice is handled once.
	 */
	Set<String> _crUserGroups = new HashSet<>();

	public NotificationChangeRequestRemoveAssigneeGroup(ChangeRequest cr, Collection<String> groupsToRemove) {
		_changeRequest = cr;
		_crUserGroups.addAll(groupsToRemove);
	}

	public NotificationChangeRequestRemoveAssigneeGroup(ChangeRequest cr, String actionNotificationData) throws Exception {
		_changeRequest = cr;

		JsonObject jsonObject = FromJsonUtils.getJsonObjectFromInputString(actionNotificationData);
		JsonArray peopleData = jsonObject.getJsonArray("Group");
		// An absent "Group" key leaves the set empty, and each element must be a JSON string or
		// getString throws.
		if (peopleData != null) {
			for (int i=0 ; i<peopleData.size(); i++) {
				_crUserGroups.add(peopleData.getString(i));
			}
		}
	}

	public void logHistory(Context ctx) throws Exception {
		// One history entry tagged NotifyRemovedGroupAssignee is added for each JSON string built
		// from the "Group" label and the group names.
		List<String> historyJSONs = (List<String>) (List) PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Group", _crUserGroups);
		for (String historyJSON : historyJSONs) {
			MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", _changeRequest.getBusinessObject().getObjectId(ctx), "NotifyRemovedGroupAssignee", historyJSON);
		}
	}

	public void sendNotification(Context ctx) throws Exception {

		_log.trace("sendNotification for NotificationChangeRequestRemoveAssigneeGroup starts");

		if(_changeRequest == null)
			return;

		// Loads the change request's basic data before the notification is built from its business
		// object.
		_changeRequest.loadChangeRequestBasics(ctx);

		// Union of all group members. A user in two removed groups, such as G1 {u1, u2} and G2
		// {u2}, gets one notification because the set holds only u1 and u2.
		Set<String> users = new HashSet<>();
		for(String group : _crUserGroups) {
			ECMGroupUser userGroup = ECMGroupUser.loadUserGroup(ctx, group);
			users.addAll(userGroup.getAssociatedUsers());
		}

		ChangeRequest3DNotificationServices.sendCRRemovedAsAssigneeNotification(ctx, _changeRequest.getBusinessObject(), new ArrayList<>(users));
		_log.trace("sendNotification for NotificationChangeRequestRemoveAssigneeGroup ends");
	}

	@Override
	public void computeListOfNotification(Context ctx, List<ICommonNotification> listOfNotifications) throws Exception {

		_log.trace("computeListOfNotification for NotificationChangeRequestRemoveAssigneeGroup starts");

		// At most one entry of this type is kept per list. The first one stays, and a later one
		// adds its own groups to that entry's set without being added.
		for(ICommonNotification notification : listOfNotifications) {
			if(notification instanceof NotificationChangeRequestRemoveAssigneeGroup) {
				_log.trace("computeListOfNotification for NotificationChangeRequestRemoveAssigneeGroup ends, already existing notification");
				NotificationChangeRequestRemoveAssigneeGroup crApNotification = (NotificationChangeRequestRemoveAssigneeGroup)notification;
				// The earlier entry takes in this entry's groups and expands them when it sends.
				crApNotification._crUserGroups.addAll(_crUserGroups);
				return;
			}
		}

		listOfNotifications.add(this);
		_log.trace("computeListOfNotification for NotificationChangeRequestRemoveAssigneeGroup ends, this was added to the list");
	}

}
