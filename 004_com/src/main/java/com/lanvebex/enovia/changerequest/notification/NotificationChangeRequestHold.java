/*
 * Gathers the people to tell that a change request was put on hold, records the hold reason in its
 * history, and sends them one notification. An instance is made either from a change request and a
 * reason or from JSON action data. At send time the recipients are collected from the owner, the
 * change coordinator, the assignees and the persons reached through assigned groups.
 * computeListOfNotification keeps at most one hold entry in a list.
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeRequestHold implements ICommonNotification {
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	ChangeRequest _changeRequest;
	/**
	 * Recipients are kept in a set, so a person who is both owner and assignee is notified once.
	 */
	Set<String> _crUsers = new HashSet<>();
	String _reasonForHold = "";

	/**
	 * A null reason keeps the empty default.
	 */
	public static NotificationChangeRequestHold createHoldNotification(ChangeRequest cr, String reasonOfHold) {
		NotificationChangeRequestHold notification = new NotificationChangeRequestHold();
		notification._changeRequest = cr;
		if (reasonOfHold != null) {
			notification._reasonForHold = reasonOfHold;
		}
		return notification;
	}

	public NotificationChangeRequestHold() {
	}

	public NotificationChangeRequestHold(ChangeRequest cr, String actionNotificationData) throws Exception {
		_changeRequest = cr;

		JsonObject jsonObject = FromJsonUtils.getJsonObjectFromInputString(actionNotificationData);
		JsonArray reasonForHoldData = jsonObject.getJsonArray("Reason For Hold");
		if (reasonForHoldData != null) {
			// Only the first element of the "Reason For Hold" array is used. An absent key leaves
			// the reason empty, and an empty array makes getString(0) throw.
			_reasonForHold = reasonForHoldData.getString(0);
		}
	}

	public void logHistory(Context ctx) throws Exception {
		// The raw cast lets the returned list be read as strings. Each string becomes one history
		// entry tagged NotifyOnHold on the business object, and the values are passed as MQL
		// parameters instead of being spliced into the command.
		List<String> historyJSONs = (List<String>) (List) PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Reason For Hold", Arrays.asList(_reasonForHold));
		for (String historyJSON : historyJSONs) {
			MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", _changeRequest.getBusinessObject().getObjectId(ctx), "NotifyOnHold", historyJSON);
		}
	}

	public void getPeopleToNotify(Context ctx) throws Exception {
		_crUsers.add(_changeRequest.getOwner(ctx));

		// The coordinator is added only when it is not null, and it is fetched a second time for
		// the add.
		if (_changeRequest.getChangeCoordinator(ctx) != null)
			_crUsers.add(_changeRequest.getChangeCoordinator(ctx));

		for(String assignee : _changeRequest.getAssignees(ctx)) {
			_crUsers.add(assignee);
		}

		// Get assignees Through Group
		StringList strBusSelectables = new StringList();
		// Selectable path from the change request through the technical assignee relation to group
		// proxies, then through group member relations to persons, returning each person's name.
		String busSelectBaseUserThroughGroup = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(ctx) + "].from[" + PLMJUnifiedChangeUtils.getRel_GroupMember(ctx) + "].to[" + PLMJUnifiedChangeUtils.getType_Person(ctx) + "].name";
		strBusSelectables.add(busSelectBaseUserThroughGroup);

		StringList assigneesThroughGroup = _changeRequest.getBusinessObject().select(ctx, strBusSelectables, false).getSelectDataList(busSelectBaseUserThroughGroup);
		_log.trace("assigneesThroughGroup : {}", assigneesThroughGroup);
		if (assigneesThroughGroup != null && !assigneesThroughGroup.isEmpty()) {
			_crUsers.addAll(assigneesThroughGroup);
		}
	}

	public void sendNotification(Context ctx) throws Exception {

		_log.trace("sendNotification for NotificationChangeRequestHold starts");

		// Returns before any recipients are gathered, so no reads happen without a change request.
		if(_changeRequest == null)
			return;
		getPeopleToNotify(ctx);

		_log.trace("usersToNotify : {}", _crUsers);
		_log.trace("reasonForHold : {}", _reasonForHold);

		ChangeRequest3DNotificationServices.sendCROnHoldNotification(ctx, _changeRequest.getBusinessObject(), new ArrayList<>(_crUsers), _reasonForHold);
		_log.trace("sendNotification for NotificationChangeRequestHold ends");
	}

	@Override
	public void computeListOfNotification(Context ctx, List<ICommonNotification> listOfNotifications) throws Exception {

		_log.trace("computeListOfNotification for NotificationChangeRequestHold starts");

		// The match is by type only. If the list already has a hold entry, this instance copies
		// that entry's users into its own set and is not added, so the list keeps the earlier
		// entry.
		for(ICommonNotification notification : listOfNotifications) {
			if(notification instanceof NotificationChangeRequestHold) {
				_log.trace("computeListOfNotification for NotificationChangeRequestHold ends, already existing notification");
				NotificationChangeRequestHold crHoldNotification = (NotificationChangeRequestHold)notification;
				_crUsers.addAll(crHoldNotification._crUsers);
				return;
			}
		}

		listOfNotifications.add(this);
		_log.trace("computeListOfNotification for NotificationChangeRequestHold ends, this was added to the list");
	}
}
