/*
 * Turns one change analysis history entry into the matching notification object, or null if none
 * applies. The notification constant in parentheses picks the class, and the text after "comment:"
 * goes to that class's constructor to be parsed. A history entry starting with "promote" is the
 * fallback when no constant matches.
 */
package com.lanvebex.enovia.changerequest.notification.changeanalysis;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAnalysisNotificationService {
	// Logger object to trace debug information against the server side components
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	/**
	 * Build the notification matching a history entry, or null if none applies
	 */
	public ICommonNotification getNotification(Context context, ChangeAnalysis changeAnalysis , String strHistory) throws Exception {
		_log.trace("ChangeAnalysisNotificationService.getNotification starts for strHistory: {}" ,strHistory );
		// "comment:" is 8 characters long, so s + 8 starts just past it. If the marker is missing,
		// s is -1 and the text is taken from index 7 onward.
		int s = strHistory.indexOf("comment:");
		String strComments =  strHistory.substring(s + 8, strHistory.length()).trim();
		String notificationConst = null;
		// Notification constant is written between parentheses
		if (strHistory.indexOf("(") != -1 && strHistory.indexOf(")") != -1 ) {
			// Only the first "(" and the first ")" are used. If ")" comes before "(", substring
			// throws StringIndexOutOfBoundsException.
			int start = strHistory.indexOf("(");
			int end   = strHistory.indexOf(")");
			notificationConst = strHistory.substring(start+1, end).trim();
		}
		
		_log.trace("strComments: {}",strComments );
		_log.trace("notificationConst: {}",notificationConst );

		// The constants are matched case-sensitively. An unknown constant falls through to the
		// promote check. NotifyFrozenOrCancel takes no comment text.
		if ( notificationConst != null ) {
			if ( notificationConst.equals("NotifyOnHold"))
				return new NotificationChangeAnalysisHold(changeAnalysis, strComments);		
			if ( notificationConst.equals("NotifyResumed"))
				return new NotificationChangeAnalysisResume(changeAnalysis, strComments);
			if ( notificationConst.equals("NotifyAddedAssignee"))
				return new NotificationChangeAnalysisAddAssignee(changeAnalysis, strComments);
			if ( notificationConst.equals("NotifyRemovedAssignee"))
				return new NotificationChangeAnalysisRemoveAssignee(changeAnalysis, strComments);
			if ( notificationConst.equals("NotifyAddedGroupAssignee"))
				return new NotificationChangeAnalysisAddAssigneeGroup(changeAnalysis, strComments);
			if ( notificationConst.equals("NotifyRemovedGroupAssignee"))
				return new NotificationChangeAnalysisRemoveAssigneeGroup(changeAnalysis, strComments);
			if ( notificationConst.equals("NotifyCancelled"))
				return new NotificationChangeAnalysisCancel(changeAnalysis, strComments);
			if ( notificationConst.equals("NotifyFrozenOrCancel"))
				return new NotificationChangeAnalysisIfAllCHAAreFrozenOrCancelled(changeAnalysis);
		
		} 
		
			
		// The whole history string is passed here, not only the comment part, so the promote
		// notification does its own parsing.
		if ( strHistory.startsWith("promote"))
			return new NotificationChangeAnalysisPromote(context, changeAnalysis, strHistory);
		
		return null;
	}

}
