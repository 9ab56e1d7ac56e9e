/*
 * Turns one change order history entry into the notification object that handles it, or returns
 * null when the entry matches no known case. getNotification pulls two pieces out of the entry:
 * the text after "comment:" and the text between the first "(" and the first ")". When that
 * bracketed constant is present, it alone picks the class; the entry's prefix is checked only when
 * there are no brackets.
 */
package com.lanvebex.enovia.changeorder.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeOrderNotificationService
{
	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");
	
	/**
	 * returns a notification object based on the input parameters
	 * @param context
	 * @param changeOrder
	 * @param strHistory
	 * @return
	 * @throws Exception
	 */
	public ICommonNotification getNotification(Context context, ChangeOrder changeOrder, String strHistory) throws Exception
	{
		_log.trace("ChangeOrderNotificationService.getNotification starts for strHistory: {}", strHistory);

		// If "comment:" is absent, indexOf gives -1 and the start becomes 7, so the comments are
		// everything from index 7 on rather than an empty string.
		String strComments = strHistory.substring( strHistory.indexOf("comment:") + 8, strHistory.length() ).trim();
		
		String notificationConst = null;
		// Both brackets must appear, and the first ")" must come after the first "(", otherwise
		// substring throws.
		if ( strHistory.indexOf("(") != -1 && strHistory.indexOf(")") != -1 )
			notificationConst = strHistory.substring( strHistory.indexOf("(")+1, strHistory.indexOf(")") ).trim();
		
		_log.trace("strComments: {}", strComments);
		_log.trace("notificationConst: {}", notificationConst);

		// A constant that matches none of the five names falls through to null without trying the
		// prefix checks below.
		if ( notificationConst != null ) 
		{
			if( notificationConst.equals("NotifyRemovedCoowner") ) 
			{
				return new NotificationChangeOrderRemoveChangeCoordinator( changeOrder, strComments );
			}
			
			if( notificationConst.equals("NotifyAddedCoowner") ) 
			{
				return new NotificationChangeOrderAddChangeCoordinator( changeOrder, strComments );
			}

			if( notificationConst.equals("NotifyOnHold") ) 
			{
				return new NotificationChangeOrderHold( changeOrder, strComments );
			}

			if( notificationConst.equals("NotifyResumed") ) 
			{
				return new NotificationChangeOrderResume( changeOrder, strComments );
			}

			if( notificationConst.equals("NotifyCancelled") ) 
			{
				// The cancel notification reads its reason from the change order's attributes, so
				// the parsed comments are not passed to it.
				return new NotificationChangeOrderCancel( context, changeOrder );
			}
		}
		else
		{
			// These entries are passed whole so that each notification can parse its own details,
			// such as the state in a demote entry.
			if( strHistory.startsWith("promote") )
				return new NotificationChangeOrderPromote( changeOrder, strHistory );
			
			if( strHistory.startsWith("demote") )
				return new NotificationChangeOrderDemote( context, changeOrder, strHistory );

			if( strHistory.startsWith("change owner") )
				return new NotificationChangeOrderOwnershipChange( changeOrder );
		}
		
		return null;
	}
}
