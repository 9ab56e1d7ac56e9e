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
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeAnalysisHold implements ICommonNotification {
	// Logger object to trace debug information against the server side components
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	ChangeAnalysis       _changeAnalysis; // Target Change Analysis
	/**
	 * A set, so an owner who is also an assignee or group member is notified once.
	 */
	Set<String>         _chaUsers = new HashSet<>(); // List of users to notify
	/**
	 * Empty-string default keeps the reason non-null.
	 */
	String              _reasonForHold = ""; // Hold reason

	/**
	 * Create a Change Analysis Hold notification instance
	 * @param changeAnalysis : Target Change Analysis
	 * @param reasonForHold : Reason for hold
	 * @return
	 */
	public static NotificationChangeAnalysisHold createHoldNotification(ChangeAnalysis changeAnalysis, String reasonForHold) {
		NotificationChangeAnalysisHold hold = new NotificationChangeAnalysisHold();
		hold._changeAnalysis = changeAnalysis;
		// A null reason leaves the empty default.
		if ( reasonForHold != null )
			hold._reasonForHold = reasonForHold;
		return hold;
	}

	/**
	 * Constructor
	 */
	public NotificationChangeAnalysisHold() {
	}
	
	/**
	 * Constructor
	 * @param changeAnalysis : Target Change Analysis
	 * @param strComments : String with Reason for Hold information in Json input format
	 * @throws Exception
	 */
	public NotificationChangeAnalysisHold(ChangeAnalysis changeAnalysis, String strComments) throws Exception {
		_changeAnalysis = changeAnalysis;
		// Only the first "Reason For Hold" element is read; an empty array throws, and a missing
		// key keeps the empty default.
		JsonArray jsarr = FromJsonUtils.getJsonObjectFromInputString(strComments).getJsonArray("Reason For Hold");
		if ( jsarr != null ) {
			_reasonForHold = jsarr.getString(0);
		}
	}

	/**
	 * Log Reason for Hold in the CHA history
	 */
	public void logHistory(Context matrixContext) throws Exception {
		// Convert list of input reason for hold in history format using Json format
		List<String> historyActions = (List<String>) (List) PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Reason For Hold", Arrays.asList(new String[]{_reasonForHold}));
		// One "NotifyOnHold" history entry per returned string; the service maps that action back
		// to this class.
		Iterator<String> historyActionsIterator = historyActions.iterator();
		while (historyActionsIterator.hasNext()) {
			String value = historyActionsIterator.next();
			// Add "Hold" custom cas is type in the action, and reason for hold in the comments of the history entry
			MqlUtil.mqlCommand(matrixContext, "modify bus $1 add history $2 comment $3",_changeAnalysis.getBusinessObject().getObjectId(matrixContext), "NotifyOnHold", value);
		}
	}

	/**
	 * Find the list of users to notify for hold
	 */
	public void getPeopleToNotify(Context matrixContext) throws Exception {
		_log.trace("getPeopleToNotify for NotificationChangeAnalysisHold starts");

		// With no target nothing is added to the recipient set.
		if ( _changeAnalysis != null ) {
			_chaUsers.add(_changeAnalysis.getOwner(matrixContext));
			_chaUsers.addAll(_changeAnalysis.getAssignees(matrixContext));
			
			for (ECMGroupUser group : _changeAnalysis.getInternalGroupAssigneeList(matrixContext)) {
				_chaUsers.addAll(group.getAssociatedUsers());
			}			
		}
		_log.trace("getPeopleToNotify for NotificationChangeAnalysisHold ends");

	}

	/**
	 * Gather data and send Hold notification to recipients
	 */
	public void sendNotification(Context matrixContext) throws Exception {
		_log.trace("sendNotification for NotificationChangeAnalysisHold starts");
		// Runs before the null check, but getPeopleToNotify itself checks for null, so a missing
		// target simply sends nothing.
		getPeopleToNotify(matrixContext);
		if ( _changeAnalysis == null )
			return;			
		_log.trace("usersToNotify : {}",_chaUsers);
		_log.trace("reasonForHold : {}",_reasonForHold);
		
		ChangeRequest3DNotificationServices.sendCHAOnHoldNotification(matrixContext, _changeAnalysis.getBusinessObject(), new ArrayList<String>(_chaUsers), _reasonForHold);
		_log.trace("sendNotification for NotificationChangeAnalysisHold ends");
	}

	/**
	 * Prepare a common batch of notification to reduce the number of messages sent
	 */
	@Override
	public void computeListOfNotification(Context matrixContext, List<ICommonNotification> lisOfNotification) throws Exception {
		_log.trace("computeListOfNotification for NotificationChangeAnalysisHold starts");

		// Merges the first existing hold entry for the same target into this instance, which is not
		// added. The list keeps its original entry.
		for (ICommonNotification existingNotification : lisOfNotification) {
			if ( existingNotification instanceof NotificationChangeAnalysisHold && isSameTarget(matrixContext, (NotificationChangeAnalysisHold)existingNotification) ) {
				_log.trace("computeListOfNotification for NotificationChangeAnalysisHold ends, already existing notification");
				NotificationChangeAnalysisHold changeAnalysisHoldNotification = (NotificationChangeAnalysisHold)existingNotification;
				// Aggregate the list of parties to notify
				this._chaUsers.addAll(changeAnalysisHoldNotification._chaUsers);
				return;
			}
		}
		lisOfNotification.add(this);
		_log.trace("computeListOfNotification for NotificationChangeAnalysisHold ends, this was added to the list");
	}

	private boolean isSameTarget(Context matrixContext, NotificationChangeAnalysisHold other) throws Exception {
		if ( _changeAnalysis == null || other._changeAnalysis == null )
			return _changeAnalysis == other._changeAnalysis;
		return _changeAnalysis.getBusinessObject().getObjectId(matrixContext).equals(other._changeAnalysis.getBusinessObject().getObjectId(matrixContext));
	}
	
}
