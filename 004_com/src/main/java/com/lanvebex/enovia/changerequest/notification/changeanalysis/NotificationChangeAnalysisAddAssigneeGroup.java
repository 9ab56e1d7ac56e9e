package com.lanvebex.enovia.changerequest.notification.changeanalysis;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeRequest3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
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
 * Notifies members of groups added as assignees of a change analysis. Groups are stored by name
 * and resolved to users only when sending.
 */
public class NotificationChangeAnalysisAddAssigneeGroup implements ICommonNotification {
	// Logger object to trace debug information against the server side components
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	ChangeAnalysis       _changeAnalysis; // Target Change Analysis
	/**
	 * Holds group names, not users; membership is read at send time.
	 */
	Set<String>         _chaUserGroups = new HashSet<>(); // List of groups whose members are notified

	/**
	 * Constructor
	 * @param changeAnalysis : Target Change Analysis
	 * @param groupNames : List of groups added as assignees
	 */
	public NotificationChangeAnalysisAddAssigneeGroup(ChangeAnalysis changeAnalysis, Collection<String> groupNames) {
		_changeAnalysis = changeAnalysis;
		_chaUserGroups.addAll(groupNames);
	}

	/**
	 * Constructor
	 * @param changeAnalysis : Target Change Analysis
	 * @param strComments : Json input string with the list of groups added as assignees
	 * @throws Exception
	 */
	public NotificationChangeAnalysisAddAssigneeGroup(ChangeAnalysis changeAnalysis, String strComments) throws Exception {
		_changeAnalysis = changeAnalysis;
		// Reads every entry of the "Group" array; a missing key leaves the group set empty, so no
		// one is notified.
		JsonArray jsarr = FromJsonUtils.getJsonObjectFromInputString(strComments).getJsonArray("Group");
		if ( jsarr != null ) {
			for (int i =0;i<jsarr.size();i++) {
				_chaUserGroups.add(jsarr.getString(i));
			}
		}
	}

	/**
	 * Log groups to be notified when they are added as assignees in the CHA history
	 */
	public void logHistory(Context matrixContext) throws Exception {
		
		// Convert list of input assignee groups in history format using Json format
		List<String> historyActions = (List<String>) (List) PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Group", _chaUserGroups);
		Iterator<String> historyActionsIterator = historyActions.iterator();
		while (historyActionsIterator.hasNext()) {
			String value = historyActionsIterator.next();
			// Records the groups under "NotifyAddedGroupAssignee", which
			// ChangeAnalysisNotificationService maps back to this class.
			MqlUtil.mqlCommand(matrixContext, "modify bus $1 add history $2 comment $3",_changeAnalysis.getBusinessObject().getObjectId(matrixContext), "NotifyAddedGroupAssignee", value);
		}
	}

	/**
	 * Gather data and send notification to group members
	 */
	public void sendNotification(Context matrixContext) throws Exception {
		_log.trace("sendNotification for NotificationChangeAnalysisAddAssigneeGroup starts");
		// The basics are loaded only when a target exists, just before its business object is used
		// for sending.
		if ( _changeAnalysis == null )
			return;			
		else 
			_changeAnalysis.loadChangeAnalysisBasics(matrixContext);
		
		// A set, so a user who belongs to several added groups receives one notification.
		Set<String>         usersToNotify = new HashSet<String>();
		
		for (String strGroup : _chaUserGroups) {
			// Each group is loaded by name at send time, so its current membership decides who is
			// notified.
			ECMGroupUser groupUser = ECMGroupUser.loadUserGroup(matrixContext, strGroup);
			usersToNotify.addAll(groupUser.getAssociatedUsers());
		}

		ChangeRequest3DNotificationServices.sendCHAAddedAsAssigneeNotification(matrixContext, _changeAnalysis.getBusinessObject(), new ArrayList<String>(usersToNotify));
		_log.trace("sendNotification for NotificationChangeAnalysisAddAssigneeGroup ends");
	}

	/**
	 * Prepare a common batch of notification to reduce the number of messages sent
	 */
	@Override
	public void computeListOfNotification(Context matrixContext, List<ICommonNotification> lisOfNotification) throws Exception {
		_log.trace("computeListOfNotification for NotificationChangeAnalysisAddAssigneeGroup starts");

		// Merges group names from this instance into the first existing entry; this instance is not added.
		// The listed entry then holds the groups of both.
		for (ICommonNotification existingNotification : lisOfNotification) {
			if ( existingNotification instanceof NotificationChangeAnalysisAddAssigneeGroup ) {
				_log.trace("computeListOfNotification for NotificationChangeAnalysisAddAssigneeGroup ends, already existing notification");
				NotificationChangeAnalysisAddAssigneeGroup changeAnalysisAddAssigneeGroupnotification = (NotificationChangeAnalysisAddAssigneeGroup)existingNotification;
				// Aggregate the list of groups to notify members
				changeAnalysisAddAssigneeGroupnotification._chaUserGroups.addAll(this._chaUserGroups);
				return;
			}
		}
		lisOfNotification.add(this);
		_log.trace("computeListOfNotification for NotificationChangeAnalysisAddAssigneeGroup ends, this was added to the list");
	}
	
}
