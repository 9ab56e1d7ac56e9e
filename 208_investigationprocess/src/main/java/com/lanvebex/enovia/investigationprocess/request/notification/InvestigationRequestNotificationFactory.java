package com.lanvebex.enovia.investigationprocess.request.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Builds the notification object matching a history line stored on an Investigation Request.<br>
 * 
 * The factory first checks the notification constant written between parentheses, then the history action.<br>
 */
public class InvestigationRequestNotificationFactory {

	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	
	/**
	 * Receives a string that contains an history comment stored on an object, and returns the according object.
	 * @param strHistory
	 * @return the notification object that analyzing the history comment (null if not found)
	 * @throws Exception 
	 */
	public ICommonNotification getNotification(matrix.db.Context context, InvestigationRequest investigationRequest,String strHistory) throws Exception {
		_log.trace("InvestigationRequestNotificationService.getNotification starts for strHistory: {}", strHistory);
		
		// Takes everything after "comment:" (8 characters). If "comment:" is absent, indexOf gives
		// -1 and the substring starts at index 7, so a short line without it throws.
		String strComments = strHistory.substring(strHistory.indexOf("comment:")+8, strHistory.length()).trim();
		//parameters coming from existing History comment format
		String notificationConst = null;
		
		// The constant is the text between the first "(" and the first ")". When ")" comes before
		// "(", substring throws.
		if(strHistory.indexOf("(")!=-1 && strHistory.indexOf(")")!=-1)
		{
			notificationConst = strHistory.substring(strHistory.indexOf("(")+1,strHistory.indexOf(")")).trim();
		}

		_log.trace("strComments: {}",strComments);
		_log.trace("notificationConst: {}",notificationConst);
		// A parenthesised constant takes precedence: an unknown constant returns null without
		// checking "change owner" or "add interface".
		if(notificationConst != null) {			
			if(notificationConst.equals("NotifyRemovedCoowner")){
				return new NotificationIRRemoveCoordinator(investigationRequest, strComments);
			}
			else if(notificationConst.equals("NotifyAddedCoowner")) {
				return new NotificationIRAddCoordinator(investigationRequest, strComments);
			}
		} else {
			if(strHistory.startsWith("change owner")) {
				return new NotificationIROwnershipChange(investigationRequest);
			}
			else {
				// For interface history lines, the comment holds "current~previous" state
				// descriptions, which NotificationIRBusinessStateMove parses.
				if(strHistory.startsWith("add interface")) {
					return new NotificationIRBusinessStateMove(context,investigationRequest, strComments);
				}
				else{
					_log.trace("no match found for history {}",strHistory);
				}
			}
		}		
		// Null means this history line yields no notification.
		return null;		
	}
	
	
}
