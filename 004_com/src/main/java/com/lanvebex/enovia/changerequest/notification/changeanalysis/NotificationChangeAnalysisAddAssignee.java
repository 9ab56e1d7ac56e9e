package com.lanvebex.enovia.changerequest.notification.changeanalysis;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeRequest3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Notifies people newly added as assignees of a change analysis. Instances of the same type in one
 * batch are merged.
 */
public class NotificationChangeAnalysisAddAssignee implements ICommonNotification {
	// Logger object to trace debug information against the server side components
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	ChangeAnalysis _changeAnalysis; // Target Change Analysis
	/**
	 * A set, so a user listed twice in the input is notified once.
	 */
	Set<String>     _chaUsers = new HashSet<>(); // List of users to notify

	/**
	 * Constructor
	 * @param changeAnalysis : Target Change Analysis
	 * @param users : List of users added as assignees
	 */
	public NotificationChangeAnalysisAddAssignee(ChangeAnalysis changeAnalysis, Collection<String> users) {
		_changeAnalysis = changeAnalysis;
		// Passing a null collection throws here.
		_chaUsers.addAll(users);
	}
	
	/**
	 * Constructor
	 * @param changeAnalysis : Target Change Analysis
	 * @param strComments : Json input string with the list of users added as assignees
	 * @throws Exception
	 */
	public NotificationChangeAnalysisAddAssignee(ChangeAnalysis changeAnalysis, String strComments) throws Exception {
		_changeAnalysis = changeAnalysis;
		// Reads every entry of the "Person" array; a missing key leaves the recipient set empty.
		JsonArray jsarr = FromJsonUtils.getJsonObjectFromInputString(strComments).getJsonArray("Person");
		if ( jsarr != null ) {
			for (int i =0;i<jsarr.size();i++) {
				_chaUsers.add(jsarr.getString(i));
			}
		}
	}

	/**
	 * Log users to be notified when they are added as assignees in the CHA history
	 */
	public void logHistory(Context matrixContext) throws Exception {
		
		// Convert list of input assignees in history format using Json format
		List<String> historyActions = (List<String>) (List) PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Person", _chaUsers);
		// Each returned string becomes one "NotifyAddedAssignee" history entry, which
		// ChangeAnalysisNotificationService parses back through the string constructor.
		Iterator<String> historyActionsIterator = historyActions.iterator();
		while (historyActionsIterator.hasNext()) {
			String value = historyActionsIterator.next();
			// Add "NotifyAddedAssignee" custom action, and the assignees in the comments of the history entry
			MqlUtil.mqlCommand(matrixContext, "modify bus $1 add history $2 comment $3",_changeAnalysis.getBusinessObject().getObjectId(matrixContext), "NotifyAddedAssignee", value);
		}
	}

	/**
	 * Gather data and send notification to users added as assignees
	 */
	public void sendNotification(Context matrixContext) throws Exception {
		_log.trace("sendNotification for NotificationChangeAnalysisAddAssignee starts");
		// Without a target there is nothing to attach the notification to, so nothing is sent.
		if ( _changeAnalysis == null )
			return;			
		ChangeRequest3DNotificationServices.sendCHAAddedAsAssigneeNotification(matrixContext, _changeAnalysis.getBusinessObject(), new ArrayList<String>(_chaUsers));


		_log.trace("sendNotification for NotificationChangeAnalysisAddAssignee ends");
	}

	/**
	 * Prepare a common batch of notification to reduce the number of messages sent
	 */
	@Override
	public void computeListOfNotification(Context matrixContext, List<ICommonNotification> lisOfNotification) throws Exception {
		_log.trace("computeListOfNotification for NotificationChangeAnalysisAddAssignee starts");

		// Only the first matching entry in the list is used. This instance's users are copied
		// into that entry, and this instance is then left out of the list.
		for (ICommonNotification existingNotification : lisOfNotification) {
			if ( existingNotification instanceof NotificationChangeAnalysisAddAssignee ) {
				_log.trace("computeListOfNotification for NotificationChangeAnalysisAddAssignee ends, already existing notification");
				NotificationChangeAnalysisAddAssignee changeAnalysisAddAssigneelNotification = (NotificationChangeAnalysisAddAssignee)existingNotification;
				// Aggregate the list of parties to notify
				changeAnalysisAddAssigneelNotification._chaUsers.addAll(this._chaUsers);
				return;
			}
		}
		lisOfNotification.add(this);
		_log.trace("computeListOfNotification for NotificationChangeAnalysisAddAssignee ends, this was added to the list");
	}
	
}
