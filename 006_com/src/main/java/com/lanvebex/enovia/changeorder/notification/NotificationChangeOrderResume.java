/*
 * Builds, records and sends the notice that a change order was resumed. The resume reason comes
 * either from a raw string through the static factory or from the "Reason For Resume" JSON array
 * through the two-argument constructor. computeListOfNotification adds this object to the shared
 * final list only when no resume notification is already there. Later, logHistory writes the
 * reason into the change order's history, and sendNotification gathers recipients from the order's
 * people and group assignees before handing them, with the reason, to the 3D notification service.
 */
package com.lanvebex.enovia.changeorder.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.changeorder.impl.people.COPeople;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeOrder3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Notification for CO resume
 */
public class NotificationChangeOrderResume implements ICommonNotification {
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	ChangeOrder _changeOrder;
	Set<String> _coUsers = new HashSet<>();
	String _reasonForResume = "";
	
	/**
	 * Takes the string as the reason without JSON parsing; a null input leaves the reason as the
	 * empty string.
	 */
	public static NotificationChangeOrderResume createResumeNotification(ChangeOrder changeOrder, String _inputString) {
		NotificationChangeOrderResume resume = new NotificationChangeOrderResume();
		resume._changeOrder = changeOrder;
		if (_inputString!=null) resume._reasonForResume = _inputString;
		return resume;
	}

	/**
	 * Leaves _changeOrder null, so it must be set before logHistory, getPeopleToNotify or
	 * sendNotification, which all dereference it.
	 */
	public NotificationChangeOrderResume() {
	}
	
	public NotificationChangeOrderResume(ChangeOrder changeOrder, String inputString) throws Exception {
		_changeOrder = changeOrder;

		JsonArray reason = FromJsonUtils.getJsonObjectFromInputString(inputString).getJsonArray("Reason For Resume");
		// Only the first entry of the array is kept as the reason; a missing array leaves the
		// empty default.
		if (reason != null) _reasonForResume = reason.getString(0);
	}
	
	
	public void logHistory(Context context) throws Exception {
		// Wraps the single reason under the "Reason For Resume" key; each returned string becomes
		// one history entry named NotifyResumed on the change order.
		List<String> listEV6ActionKeys = PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Reason For Resume", Arrays.asList(_reasonForResume));
		for (String key : listEV6ActionKeys) {
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", new String[]{_changeOrder.getBusinessObject().getObjectId(context), "NotifyResumed", key});
		}
    }


	public void getPeopleToNotify (Context context) throws Exception {
		// A fresh set on each call keeps repeated sends from piling up recipients from earlier
		// calls.
		_coUsers = new HashSet<>();

		COPeople people = _changeOrder.getPeople(context);
		// The owner is always added and the coordinator only when one exists; the set drops a
		// person who is, for example, both owner and assignee.
		_coUsers.add(people.getOwner().getName());
		if (people.getChangeCoordinator()!=null) _coUsers.add(people.getChangeCoordinator().getName());
		_coUsers.addAll(people.getAssigneeList().stream().map(u -> u.getName()).collect(Collectors.toList()));
		
		//assignees through group
		StringList objectSelect = new StringList();
		String toTechnicalAssignee = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy(context)+"]";
		String toGroupMember = "from[" + PLMJUnifiedChangeUtils.getRel_GroupMember(context) + "].to[" + PLMJUnifiedChangeUtils.getType_Person(context)+"]";
		// The select path follows technical-assignee links to group proxies, then group-member
		// links to persons, and reads each person's name.
		String assigneesThroughGroupQuery = toTechnicalAssignee + "." + toGroupMember + ".name";
		objectSelect.add(assigneesThroughGroupQuery);
		StringList assigneesThroughGroup =  _changeOrder.getBusinessObject().select(context, objectSelect, false).getSelectDataList(assigneesThroughGroupQuery);
		_log.trace("assigneesThroughGroup : {}", assigneesThroughGroup);
		// A null or empty result leaves only the owner, coordinator and direct assignees.
		if (assigneesThroughGroup!=null && !assigneesThroughGroup.isEmpty()) _coUsers.addAll(assigneesThroughGroup);
	}

	public void sendNotification(Context context) throws Exception {
		_log.trace("sendNotification for NotificationChangeOrderResume starts");
		// Recipients are recomputed here, replacing whatever _coUsers held before.
		getPeopleToNotify(context);
		_log.trace("usersToNotify : {}", _coUsers);
		_log.trace("reasonForResume : {}", _reasonForResume);
		ChangeOrder3DNotificationServices.sendCOResumeNotification(context, _changeOrder.getBusinessObject(), new ArrayList<String>(_coUsers), _reasonForResume);
		_log.trace("sendNotification for NotificationChangeOrderResume ends");
	}
	
	
	/**
	 * Completes the list of final notification to be sent
	 * finalListOfNotification is the final list
	 * Here we update this list with our action
	 * <param name="context"> </param>
	 * <param name="finalListOfNotification"> the list of notifications that will be sent for a given Change </param>
	 */
	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> finalListOfNotification) throws Exception {
		_log.trace("computeListOfNotification for NotificationChangeOrderResume starts");

		// The list is scanned by type, so the first resume notification found is the one kept.
		for (ICommonNotification existingNotification : finalListOfNotification) {
			if (existingNotification instanceof NotificationChangeOrderResume) {
				_log.trace("computeListOfNotification for NotificationChangeOrderResume ends, already existing notification");
				NotificationChangeOrderResume existingChangeOrderResume = (NotificationChangeOrderResume)existingNotification;
				//simply add up the list of users
				_coUsers.addAll(existingChangeOrderResume._coUsers);
				// Returning before the add means this object is never placed in the list and will
				// not be sent itself.
				return;
			}
		}
		
		//No existing notification in the list
		//append action notification
		finalListOfNotification.add(this);
		
		_log.trace("computeListOfNotification for NotificationChangeOrderResume ends, this was added to the list");
	}
}
