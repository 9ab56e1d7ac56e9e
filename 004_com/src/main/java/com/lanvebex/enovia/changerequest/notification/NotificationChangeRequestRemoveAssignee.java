/*
 * Tells people that they were removed as assignees of a change request and records their names in
 * its history. The removed users come either from a collection or from the "Person" array of JSON
 * action data. sendNotification sends one notification to all of them. computeListOfNotification
 * merges entries, so a list holds one such notification whose set carries the users of every
 * removal queued after it.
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

public class NotificationChangeRequestRemoveAssignee implements ICommonNotification {
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	ChangeRequest _changeRequest;
	/**
	 * A set, so a user removed twice is notified and logged once.
	 */
	Set<String> _crUsers = new HashSet<>();

	public NotificationChangeRequestRemoveAssignee(ChangeRequest cr, Collection<String> assigneesToRemove) {
		this._changeRequest = cr;
		// A null collection makes addAll throw.
		this._crUsers.addAll(assigneesToRemove);
	}

	public NotificationChangeRequestRemoveAssignee(ChangeRequest cr, String actionNotificationData) throws Exception {
		_changeRequest = cr;

		JsonObject jsonObject = FromJsonUtils.getJsonObjectFromInputString(actionNotificationData);
		JsonArray peopleData = jsonObject.getJsonArray("Person");
		// An absent "Person" key leaves the set empty, and each element must be a JSON string or
		// getString throws.
		if (peopleData != null) {
			for (int i=0 ; i<peopleData.size(); i++) {
				this._crUsers.add(peopleData.getString(i));
			}
		}
	}

	public void logHistory(Context ctx) throws Exception {
		// One history entry tagged NotifyRemovedAssignee is added for each JSON string built from
		// the "Person" label and the removed users.
		List<String> historyJSONs = (List<String>) (List) PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Person", _crUsers);
		for (String historyJSON : historyJSONs) {
			MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", _changeRequest.getBusinessObject().getObjectId(ctx), "NotifyRemovedAssignee", historyJSON);
		}
	}

	public void sendNotification(Context ctx) throws Exception {

		_log.trace("sendNotification for NotificationChangeRequestRemoveAssignee starts");

		if(_changeRequest == null)
			return;

		ChangeRequest3DNotificationServices.sendCRRemovedAsAssigneeNotification(ctx, _changeRequest.getBusinessObject(), new ArrayList<>(_crUsers));
		_log.trace("sendNotification for NotificationChangeRequestRemoveAssignee ends");
	}

	@Override
	public void computeListOfNotification(Context ctx, List<ICommonNotification> listOfNotifications) throws Exception {

		_log.trace("computeListOfNotification for NotificationChangeRequestRemoveAssignee starts");

		// At most one entry of this type is kept per list. The first one stays, and a later one
		// adds its own users to that entry's set without being added.
		for(ICommonNotification notification : listOfNotifications) {
			if(notification instanceof NotificationChangeRequestRemoveAssignee) {
				_log.trace("computeListOfNotification for NotificationChangeRequestRemoveAssignee ends, already existing notification");
				NotificationChangeRequestRemoveAssignee crApNotification = (NotificationChangeRequestRemoveAssignee)notification;
				// For example, if the first entry holds {a} and this one holds {b, c}, the first
				// becomes {a, b, c} and the list still has one entry of this type.
				crApNotification._crUsers.addAll(_crUsers);
				return;
			}
		}

		listOfNotifications.add(this);
		_log.trace("computeListOfNotification for NotificationChangeRequestRemoveAssignee ends, this was added to the list");
	}

}
