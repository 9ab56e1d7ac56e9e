/*
 * Handles groups newly set as assignees of a change request: it records them in the history and
 * notifies the persons who belong to them. Groups come from a collection or from the "Group" array
 * of a JSON string and are kept in a set. Group membership is resolved only in sendNotification,
 * through ECMGroupUser, so the recipients are the members at sending time.
 * computeListOfNotification folds instances of this type into the first one already listed.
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

public class NotificationChangeRequestAddAssigneeGroup implements ICommonNotification {

	@SuppressWarnings("squid:S00115")
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	ChangeRequest _changeRequest;
	
	/**
	 * Group entries, not persons; they are turned into user lists only when sending.
	 */
	Set<String> _crUserGroups = new HashSet<>();
	
	public NotificationChangeRequestAddAssigneeGroup(ChangeRequest changeRequest, Collection<String> crUserGroups) {
		super();
		_changeRequest = changeRequest;
		_crUserGroups.addAll(crUserGroups);
	}

	/**
	 * Reads the "Group" array only; persons listed under other keys are ignored.
	 */
	public NotificationChangeRequestAddAssigneeGroup(ChangeRequest changeRequest, String changeRequestPeopleJson) throws Exception {
		_changeRequest = changeRequest;
		JsonObject jsonObject = FromJsonUtils.getJsonObjectFromInputString(changeRequestPeopleJson);
		JsonArray crGroupJsonArray = jsonObject.getJsonArray("Group");
		if (crGroupJsonArray != null) {
			for (int i = 0; i < crGroupJsonArray.size(); i++)
				_crUserGroups.add(crGroupJsonArray.getString(i));
		}
	}

	public void logHistory(Context context) throws Exception  {
		
		// Comments are built under the "Group" key and tagged NotifyAddedGroupAssignee, which
		// getNotification maps back to this class.
		List<String> crPersonHistoryComments = PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Group",_crUserGroups);
		for (String personHistoryComment: crPersonHistoryComments) {
			String args[] = new String[] {_changeRequest.getBusinessObject().getObjectId(context), "NotifyAddedGroupAssignee", personHistoryComment};		
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", args);
		}
		
	}
	
	public void sendNotification(Context context) throws Exception {
		_log.trace("sendNotification for NotificationChangeRequestAddAssigneeGroup starts");
		if (_changeRequest == null)
			return;
		
		// Loads the change request basics before its business object is handed to the notification
		// service.
		_changeRequest.loadChangeRequestBasics(context);
	
		// Extract users from group
		Set<String> crUsers = new HashSet<>();
		// Each group is loaded and its associated users are added to one set, so a user in two
		// groups is notified once: g1={a,b} and g2={b,c} give {a,b,c}.
		for (String crUserGroup: _crUserGroups) {
			ECMGroupUser groupUser = ECMGroupUser.loadUserGroup(context, crUserGroup);
			List<String> groupUserAssociatedUser= groupUser.getAssociatedUsers();
			crUsers.addAll(groupUserAssociatedUser);
		}
		
		List<String> oidList = new ArrayList<String>(crUsers);
		// Uses the same service call as directly added assignees, passing the resolved members
		// rather than the group entries.
		ChangeRequest3DNotificationServices.sendCRAddedAsAssigneeNotification(context, _changeRequest.getBusinessObject(), oidList);

		_log.trace("sendNotification for NotificationChangeRequestAddAssigneeGroup ends");
	}
	
	/**
	 * When an instance of this class is already listed, the groups of this one are merged into it
	 * and this one is dropped; otherwise this one is appended.
	 */
	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> notifications) throws Exception {
		_log.trace("computeListOfNotification for NotificationChangeRequestAddAssigneeGroup starts");
		for (ICommonNotification notification: notifications) {
			if (notification instanceof NotificationChangeRequestAddAssigneeGroup) {
				_log.trace("computeListOfNotification for NotificationChangeRequestAddAssigneeGroup ends, already existing notification");
				NotificationChangeRequestAddAssigneeGroup notificationECRAdd = (NotificationChangeRequestAddAssigneeGroup) notification;
				
				// Merges groups of this object into the listed one, which is the one sent.
				notificationECRAdd._crUserGroups.addAll(this._crUserGroups);
				return;
			}
		}
		notifications.add(this);
		_log.trace("computeListOfNotification for NotificationChangeRequestAddAssigneeGroup ends, this was added to the list");
	}

}
