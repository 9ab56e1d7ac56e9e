/*
 * Collects the users removed as assignees from a change analysis and notifies them. Users come in
 * as a collection or as the "Person" array of a JSON object, and are kept in a set so each is
 * listed once. computeListOfNotification folds every instance of this type into the first one
 * queued. logHistory writes one history entry per generated comment, and sendNotification passes
 * the set to ChangeRequest3DNotificationServices.
 */
package com.lanvebex.enovia.changerequest.notification.changeanalysis;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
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

public class NotificationChangeAnalysisRemoveAssignee implements ICommonNotification {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	ChangeAnalysis _changeAnalysis;
	Set<String> _chaUsers = new HashSet<>();

	public NotificationChangeAnalysisRemoveAssignee(ChangeAnalysis changeAnalysis, Collection<String> chaUsersString) {
		_changeAnalysis = changeAnalysis;
		_chaUsers.addAll(chaUsersString);
	}

	/**
	 * A JSON input without a "Person" key leaves the set empty. Each array element must be a JSON
	 * string, since JsonArray.getString throws ClassCastException otherwise.
	 */
	public NotificationChangeAnalysisRemoveAssignee(ChangeAnalysis changeAnalysis, String chaUserJSONString) throws Exception {
		_changeAnalysis = changeAnalysis;
		JsonObject jsObjectReadFromJSONString = FromJsonUtils.getJsonObjectFromInputString(chaUserJSONString);
		JsonArray crJSONArray = jsObjectReadFromJSONString.getJsonArray("Person");
		if(crJSONArray != null) {
			for(int i = 0; i < crJSONArray.size(); i++) {
				_chaUsers.add(crJSONArray.getString(i));
			}
		}
	}
	
	public void logHistory(Context context) throws Exception {
		// The helper turns the user set into one or more comment strings. Each becomes its own
		// NotifyRemovedAssignee history entry on the change analysis, which must be non-null here.
		Collection<String> msgs = PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Person", _chaUsers);
		for(String msg : msgs) {
			String[] args = new String[] { _changeAnalysis.getBusinessObject().getObjectId(context),
					"NotifyRemovedAssignee", msg };
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", args);
		}
	}

	public void sendNotification(Context context) throws Exception {
		_log.trace("sendNotification for " + this.getClass().getSimpleName() + " starts");
		if (_changeAnalysis == null) {
			return;
		}
		// A null change analysis sends nothing. The set is copied into a new list for the service
		// call.
		ChangeRequest3DNotificationServices.sendCHARemovedAsAssigneeNotification(context,
			_changeAnalysis.getBusinessObject(), new ArrayList<String>(_chaUsers));
		_log.trace("sendNotification for " + this.getClass().getSimpleName() + " ends");
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> alGeneratedNotifications)
			throws Exception {
		// Rule : all notifications will be send, and only one notification of this type will be added

		_log.trace("computeListOfNotification for " + this.getClass().getSimpleName() + " starts");

		// Merging is by type only: the first instance already in the list absorbs this one's
		// users, whatever its change analysis, and this one is not added. For example, an entry
		// holding u1 that meets this one holding u2 ends with u1 and u2, notified on the first
		// entry's change analysis.
		for (ICommonNotification notification : alGeneratedNotifications) {
			if (notification instanceof NotificationChangeAnalysisRemoveAssignee) {
				_log.trace("computeListOfNotification for " + this.getClass().getSimpleName()
						+ " ends, already existing notification");
				NotificationChangeAnalysisRemoveAssignee change3DForRemovedAssignees = (NotificationChangeAnalysisRemoveAssignee) notification;
				change3DForRemovedAssignees._chaUsers.addAll(_chaUsers);
				return;
			}
		}

		alGeneratedNotifications.add(this);
		_log.trace("computeListOfNotification for " + this.getClass().getSimpleName()
				+ " ends, this was added to the list");
	}

}
