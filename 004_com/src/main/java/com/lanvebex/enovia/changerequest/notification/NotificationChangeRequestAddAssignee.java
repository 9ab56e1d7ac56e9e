/*
 * Collects the persons newly added as assignees of a change request, records them in its history
 * and sends them one notification. Users come either from a collection or from the "Person" array
 * of a JSON string, as found in a history comment. They are held in a set, so repeats collapse.
 * computeListOfNotification merges instances of this type into the first one in a pending list, so
 * all added assignees are served by a single sendNotification call.
 */
package com.lanvebex.enovia.changerequest.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeRequest3DNotificationServices;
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

public class NotificationChangeRequestAddAssignee implements ICommonNotification {

	@SuppressWarnings("squid:S00115")
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	ChangeRequest _changeRequest;
	
	/**
	 * Person entries to notify; a HashSet, so the order later passed to the notification service
	 * is not defined.
	 */
	Set<String> _crUsers = new HashSet<>();
	
	public NotificationChangeRequestAddAssignee(ChangeRequest changeRequest, Collection<String> crUsers) {
		super();
		_changeRequest = changeRequest;
		_crUsers.addAll(crUsers);
	}

	/**
	 * Reads only the "Person" array; when the key is missing the set stays empty and no error is
	 * raised here.
	 */
	public NotificationChangeRequestAddAssignee(ChangeRequest changeRequest, String changeRequestPeopleJson) throws Exception  {
		_changeRequest = changeRequest;
		JsonObject jsonObject = FromJsonUtils.getJsonObjectFromInputString(changeRequestPeopleJson);
		JsonArray crPersonJsonArray = jsonObject.getJsonArray("Person");
		if (crPersonJsonArray != null) {
			for (int i = 0; i < crPersonJsonArray.size(); i++)
				_crUsers.add(crPersonJsonArray.getString(i));
		}
	}

	/**
	 * Writes one history entry per string returned for the "Person" key, each tagged
	 * NotifyAddedAssignee, which is the constant getNotification matches to rebuild this class.
	 */
	public void logHistory(Context context) throws Exception  {
		
		List<String> crPersonHistoryComments = PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Person",_crUsers);
		for (String personHistoryComment: crPersonHistoryComments) {
			String args[] = new String[] {_changeRequest.getBusinessObject().getObjectId(context), "NotifyAddedAssignee", personHistoryComment};		
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", args);
		}
		
	}
	
	public void sendNotification(Context context) throws Exception {
		_log.trace("sendNotification for NotificationChangeRequestAddAssignee starts");
		// A null change request ends the call without sending anything.
		if (_changeRequest == null)
			return;
		
		// Copied into a list because the notification service takes a List; an empty set still
		// reaches the call.
		List<String> oidList = new ArrayList<String>(_crUsers);
		
		ChangeRequest3DNotificationServices.sendCRAddedAsAssigneeNotification(context, _changeRequest.getBusinessObject(), oidList);
		
		_log.trace("sendNotification for NotificationChangeRequestAddAssignee ends");
	}
	
	/**
	 * Either merges into an earlier instance of the same class or appends this one, so the list
	 * holds at most one per class when every addition goes through this method.
	 */
	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> notifications) throws Exception {
		_log.trace("computeListOfNotification for NotificationChangeRequestAddAssignee starts");
		for (ICommonNotification notification: notifications) {
			if (notification instanceof NotificationChangeRequestAddAssignee) {
				_log.trace("computeListOfNotification for NotificationChangeRequestAddAssignee ends, already existing notification");
				NotificationChangeRequestAddAssignee notificationECRAdd = (NotificationChangeRequestAddAssignee) notification;
				
				// The union goes into the notification already in the list, which is the one that
				// gets sent.
				notificationECRAdd._crUsers.addAll(this._crUsers);
				return;
			}
		}
		notifications.add(this);
		_log.trace("computeListOfNotification for NotificationChangeRequestAddAssignee ends, this was added to the list");
	}

}
