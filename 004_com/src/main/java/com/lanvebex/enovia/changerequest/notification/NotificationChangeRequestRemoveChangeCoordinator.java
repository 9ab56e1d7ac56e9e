/*
 * Tells people that they were removed as change coordinators of a change request and records their
 * names in its history. The removed users come from a collection or from the "Person" array of
 * JSON action data and are kept in a set. sendNotification sends them one notification.
 * computeListOfNotification keeps one entry of this type per list and folds the users of later
 * removals into it, so one send covers them all.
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

public class NotificationChangeRequestRemoveChangeCoordinator implements ICommonNotification {
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	ChangeRequest _changeRequest;
	/**
	 * A set, so a user named more than once is notified and logged once.
	 */
	Set<String> _crUsers = new HashSet<>();

	public NotificationChangeRequestRemoveChangeCoordinator(ChangeRequest cr, Collection<String> coordinatorsToRemove) {
		_changeRequest = cr;
		// A null collection makes addAll throw.
		_crUsers.addAll(coordinatorsToRemove);
	}

	public NotificationChangeRequestRemoveChangeCoordinator(ChangeRequest cr, String actionNotificationData) throws Exception {
		_changeRequest = cr;

		JsonObject jsonObject = FromJsonUtils.getJsonObjectFromInputString(actionNotificationData);
		JsonArray peopleData = jsonObject.getJsonArray("Person");
		// An absent "Person" key leaves the set empty, and each array element must be a JSON
		// string or getString throws.
		if (peopleData != null) {
			for (int i=0 ; i<peopleData.size(); i++) {
				_crUsers.add(peopleData.getString(i));
			}
		}
	}

	public void logHistory(Context ctx) throws Exception {
		List<String> historyJSONs = (List<String>) (List) PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Person", _crUsers);
		for (String historyJSON : historyJSONs) {
			// One history entry is added for each JSON string built from the "Person" label and
			// the users, and each entry is tagged NotifyRemovedCoowner.
			MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", _changeRequest.getBusinessObject().getObjectId(ctx), "NotifyRemovedCoowner", historyJSON);
		}
	}

	public void sendNotification(Context ctx) throws Exception {

		_log.trace("sendNotification for NotificationChangeRequestRemoveChangeCoordinator starts");

		// Without a change request there is no business object to address, so nothing is sent.
		if(_changeRequest == null)
			return;

		ChangeRequest3DNotificationServices.sendCRRemovedAsChangeCoordinatorNotification(ctx, _changeRequest.getBusinessObject(), new ArrayList<>(_crUsers));
		_log.trace("sendNotification for NotificationChangeRequestRemoveChangeCoordinator ends");
	}

	@Override
	public void computeListOfNotification(Context ctx, List<ICommonNotification> listOfNotifications) throws Exception {

		_log.trace("computeListOfNotification for NotificationChangeRequestRemoveChangeCoordinator starts");

		// At most one entry of this type is kept per list. The first one stays, and a later one
		// adds its own users to that entry's set without being added. The trace text here names
		// the Add class.
		for(ICommonNotification notification : listOfNotifications) {
			if(notification instanceof NotificationChangeRequestRemoveChangeCoordinator) {
				_log.trace("computeListOfNotification for NotificationChangeRequestAddChangeCoordinator ends, already existing notification");
				NotificationChangeRequestRemoveChangeCoordinator crApNotification = (NotificationChangeRequestRemoveChangeCoordinator)notification;
				// For example, removals of {x} and then {x, y} leave one entry holding {x, y}, so
				// x is notified once.
				crApNotification._crUsers.addAll(_crUsers);
				return;
			}
		}

		listOfNotifications.add(this);
		_log.trace("computeListOfNotification for NotificationChangeRequestRemoveChangeCoordinator ends, this was added to the list");
	}

}
