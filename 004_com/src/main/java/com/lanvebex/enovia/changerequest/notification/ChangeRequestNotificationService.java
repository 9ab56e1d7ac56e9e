/*
 * Turns one history entry of a change request into the notification object that reports it.
 * getNotification first cuts out the comment text after "comment:" and any constant between the
 * first "(" and ")". A constant picks one of ten notification types. Without parentheses, the
 * start of the entry picks promote, demote or owner change. Most types receive the comment text,
 * and some of them parse it as JSON. The cancel, promote and demote types take the context
 * instead, and an entry that matches nothing gives null.
 */
package com.lanvebex.enovia.changerequest.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeRequestNotificationService {

	@SuppressWarnings("squid:S00115")
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	// Builds the notification matching a history entry: the notification constant is read between
	// parentheses, the comments after "comment:"
	public ICommonNotification getNotification(Context context, ChangeRequest changeRequest, String strHistory) throws Exception {
		_log.trace("ChangeRequestNotificationService.getNotification starts for strHistory: {}", strHistory);
		ICommonNotification notification = null;

		// 8 is the length of "comment:", so the text starts right after the marker; for "...
		// comment: {"Person":["u1"]}" the trimmed result is {"Person":["u1"]}.
		String strComments = strHistory.substring(strHistory.indexOf("comment:") + 8, strHistory.length()).trim();
		String notificationConst = null;
		// Only the first "(" and the first ")" count, and both must be present; "x (NotifyOnHold)
		// y" yields "NotifyOnHold".
		if (strHistory.indexOf("(") != -1 && strHistory.indexOf(")") != -1)
			notificationConst = strHistory.substring(strHistory.indexOf("(")+1, strHistory.indexOf(")")).trim();
		_log.trace("strComments: {}", strComments);
		_log.trace("notificationConst: {}", notificationConst);
		// A constant that matches none of the names below leaves notification null, and unlike the
		// prefix branch nothing is logged for it.
		if (notificationConst != null) {
			if (notificationConst.equals("NotifyRemovedCoowner"))
				notification = new NotificationChangeRequestRemoveChangeCoordinator(changeRequest, strComments);
			else if (notificationConst.equals("NotifyAddedCoowner"))
				notification = new NotificationChangeRequestAddChangeCoordinator(changeRequest, strComments);
			else if (notificationConst.equals("NotifyOnHold"))
				notification = new NotificationChangeRequestHold(changeRequest, strComments);
			else if (notificationConst.equals("NotifyResumed"))
				notification = new NotificationChangeRequestResume(changeRequest, strComments);
			else if (notificationConst.equals("NotifyCancelled"))
				notification = new NotificationChangeRequestCancel(context, changeRequest);
			else if (notificationConst.equals("NotifyAddedAssignee"))
				notification = new NotificationChangeRequestAddAssignee(changeRequest, strComments);
			else if (notificationConst.equals("NotifyRemovedAssignee"))
				notification = new NotificationChangeRequestRemoveAssignee(changeRequest, strComments);
			else if (notificationConst.equals("NotifyAddedGroupAssignee"))
				notification = new NotificationChangeRequestAddAssigneeGroup(changeRequest, strComments);
			else if (notificationConst.equals("NotifyRemovedGroupAssignee"))
				notification = new NotificationChangeRequestRemoveAssigneeGroup(changeRequest, strComments);
			else if (notificationConst.equals("NotifyChangeGovernedInApprovalOrBeyond"))
				notification = new NotificationChangeRequestChangeGovernedInApprovalOrBeyond(changeRequest);
		} else {
			// Prefix checks are case-sensitive and see the untrimmed entry; promote and demote
			// notifications get the whole entry rather than the comment text.
			if (strHistory.startsWith("promote"))
				notification = new NotificationChangeRequestPromote(context, changeRequest, strHistory);
			else if (strHistory.startsWith("demote"))
				notification = new NotificationChangeRequestDemote(context, changeRequest, strHistory);
			else if (strHistory.startsWith("change owner"))
				notification = new NotificationChangeRequestOwnershipChange(changeRequest);
			else
				_log.trace("no match found for history {}", strHistory);
		}
			
		
		// Callers get null when neither a constant nor a prefix matched, so they must check the
		// result before using it.
		return notification;	
	}
}
