/*
 * Maps one history entry of a disposition to the notification to send for it. Text inside
 * parentheses is read as a notification constant, and an entry that has one gets no notification.
 * An entry without one is matched on its leading words to a promote, demote or ownership-change
 * notification. Any other entry gives null, so callers must handle a missing notification.
 */
package com.lanvebex.enovia.investigationprocess.disposition.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.investigationprocess.disposition.Disposition;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DispositionNotificationFactory {
	
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	
	/**
	 * Builds the notification matching the given history entry.
	 */
	public ICommonNotification getNotification(Context context, Disposition disposition, String strHistory ) throws Exception{
		_log.trace("DispositionNotificationService.getNotification starts for strHistory: {}",strHistory);
		// Takes the text after the comment: marker; it is only traced and plays no part in the
		// choice.
		String strComments = strHistory.substring(strHistory.indexOf("comment:")+8, strHistory.length()).trim();
		String notificationConstant = null;
		if ((strHistory.indexOf("(")!=-1) && (strHistory.indexOf(")")!=-1)) {
			notificationConstant =  strHistory.substring(strHistory.indexOf("(")+1, strHistory.indexOf(")")).trim();
		}
		_log.trace("strComments: {}",strComments);
		_log.trace("notificationConst: {}",notificationConstant);
		
		if (notificationConstant==null) {
			//#Promote Disposition
			if( strHistory.startsWith("promote")){
				return new NotificationDispositionPromote(context, disposition, strHistory);
			} 
			
			//#Demote Disposition
			else if( strHistory.startsWith("demote")){
				return new NotificationDispositionDemote(context, disposition, strHistory);
			}
			
			//#Transfer Ownership Disposition
			else if( strHistory.startsWith("change owner")){
				return new NotificationDispositionOwnershipChange( disposition);
			}
			else {
				_log.trace("no match found for history {}",strHistory);
			}
		}
		return null;
	}
}
