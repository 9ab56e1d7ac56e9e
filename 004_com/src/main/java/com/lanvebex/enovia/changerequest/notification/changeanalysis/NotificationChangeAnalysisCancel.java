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

/**
 * This class calculates the notification data based on the previous History data, and it send the notification to the users
 * who need to be noticed.
 *
 */
public class NotificationChangeAnalysisCancel implements ICommonNotification {
	// Logger object to trace debug information against the server side components
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	/**
	 * Null unless set by the factory or constructor; sending is skipped while it is null.
	 */
	ChangeAnalysis       _changeAnalysis; // Target Change Analysis
	Set<String>         _chaUsers = new HashSet<>(); // List of users to notify
	/**
	 * Empty-string default keeps the reason non-null for history and notification.
	 */
	String              _reasonForCancel = ""; // Cancel reason

	/**
	 * Create a Change Analysis Cancel notification instance
	 * @param changeAnalysis : Target Change Analysis
	 * @param reasonForCancel : Reason for cancel
	 * @return
	 */
	public static NotificationChangeAnalysisCancel createCancelNotification(ChangeAnalysis changeAnalysis, String reasonForCancel) {
		NotificationChangeAnalysisCancel cancel = new NotificationChangeAnalysisCancel();
		cancel._changeAnalysis = changeAnalysis;
		// A null reason leaves the empty default in place.
		if ( reasonForCancel != null )
			cancel._reasonForCancel = reasonForCancel;
		return cancel;
	}

	/**
	 * Constructor
	 */
	public NotificationChangeAnalysisCancel() {
	}
	
	/**
	 * Constructor
	 * @param changeAnalysis : Target Change Analysis
	 * @param strComments : String with Reason for Cancel information in Json input format
	 * @throws Exception
	 */
	public NotificationChangeAnalysisCancel(ChangeAnalysis changeAnalysis, String strComments) throws Exception {
		_changeAnalysis = changeAnalysis;
		// Only element 0 of "Reason For Cancel" is used; an empty array throws, and a missing key
		// keeps the empty default.
		JsonArray jsarr = FromJsonUtils.getJsonObjectFromInputString(strComments).getJsonArray("Reason For Cancel");
		if ( jsarr != null ) {
			_reasonForCancel = jsarr.getString(0);
		}

	}

	/**
	 * Log Reason for Cancel in the CHA history
	 */
	public void logHistory(Context matrixContext) throws Exception {
		_log.trace("logHistory for NotificationChangeAnalysisCancel starts");
		// Convert list of input reason for cancel in history format using Json format
		List<String> historyActions = (List<String>) (List) PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Reason For Cancel", Arrays.asList(new String[]{_reasonForCancel}));
		// Each returned string is written as a separate "NotifyCancelled" history entry with the
		// same action name.
		Iterator<String> historyActionsIterator = historyActions.iterator();
		while (historyActionsIterator.hasNext()) {
			String value = historyActionsIterator.next();
			// Add "Cancelled" custom cas is type in the action, and reason for cancel in the comments of the history entry
			MqlUtil.mqlCommand(matrixContext, "modify bus $1 add history $2 comment $3",_changeAnalysis.getBusinessObject().getObjectId(matrixContext), "NotifyCancelled", value);
		}
		_log.trace("logHistory for NotificationChangeAnalysisCancel ends");
	}

	/**
	 * Find the list of users to notify for cancel
	 */
	public void getPeopleToNotify(Context matrixContext) throws Exception {
		_log.trace("getPeopleToNotify for NotificationChangeAnalysisCancel starts");

		// With no target the recipient set stays as it was.
		if ( _changeAnalysis != null ) {
			_chaUsers.add(_changeAnalysis.getOwner(matrixContext));
			_chaUsers.addAll(_changeAnalysis.getAssignees(matrixContext));
			
			// Group assignees are expanded to their member users now. A user reached by several
			// paths is added once, because _chaUsers is a set.
			for (ECMGroupUser group : _changeAnalysis.getInternalGroupAssigneeList(matrixContext)) {
				_chaUsers.addAll(group.getAssociatedUsers());
			}			
		}
		_log.trace("getPeopleToNotify for NotificationChangeAnalysisCancel ends");

	}

	/**
	 * Gather data and send Cancel notification to recipients
	 */
	public void sendNotification(Context matrixContext) throws Exception {
		_log.trace("sendNotification for NotificationChangeAnalysisCancel starts");
		// The null check comes before gathering recipients, unlike the hold and resume classes, so
		// a missing target returns quietly.
		if ( _changeAnalysis == null )
			return;			
		
		// Recipients are gathered at send time, so they reflect the owner and assignees at that
		// moment.
		getPeopleToNotify(matrixContext);
		
		_log.trace("_reasonForCancel : {}",_reasonForCancel);
		ChangeRequest3DNotificationServices.sendCHACancelNotification(matrixContext, _changeAnalysis.getBusinessObject(), new ArrayList<String>(_chaUsers), _reasonForCancel);
		_log.trace("sendNotification for NotificationChangeAnalysisCancel ends");
	}

	/**
	 * Prepare a common batch of notification to reduce the number of messages sent
	 */
	@Override
	public void computeListOfNotification(Context matrixContext, List<ICommonNotification> lisOfNotification) throws Exception {
		_log.trace("computeListOfNotification for NotificationChangeAnalysisCancel starts");

		// Copies the recipients of the first existing cancel entry for the same change analysis into
		// this instance, which is then not added. The list keeps its original entry.
		for (ICommonNotification existingNotification : lisOfNotification) {
			if ( existingNotification instanceof NotificationChangeAnalysisCancel
					&& isSameChangeAnalysis(matrixContext, ((NotificationChangeAnalysisCancel)existingNotification)._changeAnalysis) ) {
				_log.trace("computeListOfNotification for NotificationChangeAnalysisCancel ends, already existing notification");
				NotificationChangeAnalysisCancel changeAnalysisCancelNotification = (NotificationChangeAnalysisCancel)existingNotification;
				// Aggregate the list of parties to notify
				this._chaUsers.addAll(changeAnalysisCancelNotification._chaUsers);
				return;
			}
		}
		lisOfNotification.add(this);
		_log.trace("computeListOfNotification for NotificationChangeAnalysisCancel ends, this was added to the list");
	}

	private boolean isSameChangeAnalysis(Context matrixContext, ChangeAnalysis other) throws Exception {
		if ( _changeAnalysis == other )
			return true;
		if ( _changeAnalysis == null || other == null )
			return false;
		return _changeAnalysis.getBusinessObject().getObjectId(matrixContext).equals(other.getBusinessObject().getObjectId(matrixContext));
	}
	
}
