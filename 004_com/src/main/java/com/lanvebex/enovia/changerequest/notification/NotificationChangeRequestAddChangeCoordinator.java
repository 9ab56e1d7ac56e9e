/*
 * Tracks persons added as change coordinators of a change request, writes them to its history and
 * notifies them in one call. The people come from a collection or from the "Person" array of a
 * JSON comment and are stored in a set. When several such notifications are produced,
 * computeListOfNotification merges them into the first one in the list, which then sends to the
 * combined set.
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

public class NotificationChangeRequestAddChangeCoordinator  implements ICommonNotification {

	@SuppressWarnings("squid:S00115")
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	ChangeRequest _changeRequest;
	
	/**
	 * Persons to notify; duplicates from different sources collapse here.
	 */
	Set<String> _crUsers = new HashSet<>();
	
	public NotificationChangeRequestAddChangeCoordinator(ChangeRequest changeRequest, Collection<String> crUsers) {
		super();
		_changeRequest = changeRequest;
		_crUsers.addAll(crUsers);
	}

	/**
	 * JSON form used when rebuilding from a history comment: {"Person":["a","b"]} gives the set
	 * {a, b}, and other keys are ignored.
	 */
	public NotificationChangeRequestAddChangeCoordinator(ChangeRequest changeRequest, String changeRequestPeopleJson) throws Exception  {
		_changeRequest = changeRequest;
		JsonObject jsonObject = FromJsonUtils.getJsonObjectFromInputString(changeRequestPeopleJson);
		JsonArray crPersonJsonArray = jsonObject.getJsonArray("Person");
		if (crPersonJsonArray != null) {
			for (int i = 0; i < crPersonJsonArray.size(); i++)
				_crUsers.add(crPersonJsonArray.getString(i));
		}
	}

	public void logHistory(Context context) throws Exception  {

		// Each comment string from getHistoryCommentsJSONString is written as its own entry tagged
		// NotifyAddedCoowner, the constant getNotification maps to this class.
		List<String> crPersonHistoryComments = PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Person",_crUsers);
		for (String personHistoryComment: crPersonHistoryComments) {
			String args[] = new String[] {_changeRequest.getBusinessObject().getObjectId(context), "NotifyAddedCoowner", personHistoryComment};		
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", args);
		}
		
	}
	
	public void sendNotification(Context context) throws Exception {
		_log.trace("sendNotification for NotificationChangeRequestAddChangeCoordinator starts");
		// No change request means nothing is sent.
		if (_changeRequest == null)
			return;
		
		List<String> oidList = new ArrayList<String>(_crUsers);
		
		// Sends the coordinator variant of the "added" notification to every collected person.
		ChangeRequest3DNotificationServices.sendCRAddedAsChangeCoordinatorNotification(context, _changeRequest.getBusinessObject(), oidList);

		_log.trace("sendNotification for NotificationChangeRequestAddChangeCoordinator ends");
	}
	
	/**
	 * Appends this instance only when the list holds no coordinator notification yet.
	 */
	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> notifications) throws Exception {
		_log.trace("computeListOfNotification for NotificationChangeRequestAddChangeCoordinator starts");
		for (ICommonNotification notification: notifications) {
			if (notification instanceof NotificationChangeRequestAddChangeCoordinator) {
				_log.trace("computeListOfNotification for NotificationChangeRequestAddChangeCoordinator ends, already existing notification");
				NotificationChangeRequestAddChangeCoordinator notificationECRAdd = (NotificationChangeRequestAddChangeCoordinator) notification;
				
				// Only the first notification of this type in the list is consulted, and its set
				// receives the users of this instance.
				notificationECRAdd._crUsers.addAll(this._crUsers);
				return;
			}
		}
		notifications.add(this);
		_log.trace("computeListOfNotification for NotificationChangeRequestAddChangeCoordinator ends, this was added to the list");
	}

}
