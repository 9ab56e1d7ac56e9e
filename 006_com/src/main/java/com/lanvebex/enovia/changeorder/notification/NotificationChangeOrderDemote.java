/*
 * Sends a notification when a change order is demoted, carrying the state named in the demote
 * history entry. The state is cut out of the entry at construction. Nothing is written to history
 * and no merging happens, so each demote entry yields its own notification.
 */
package com.lanvebex.enovia.changeorder.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.changeorder.servicesimpl.ChangeOrderServices;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeOrderDemote implements ICommonNotification
{
	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	ChangeOrder _changeOrder = null;
	String _coCurrentState = "";
	
	public NotificationChangeOrderDemote( Context context, ChangeOrder changeOrder, String strHistory )
	{
		_changeOrder = changeOrder;
		// Takes the text from just past "state:" and one more character up to just before the
		// first "was". For "demote state: In Work was x", the start is 7+7=14 and the end is
		// 22-1=21, which gives "In Work". Both markers must be present, or substring throws.
		_coCurrentState = strHistory.substring( strHistory.indexOf("state:") + 7, strHistory.indexOf("was") - 1 ).trim();
		
		_log.trace("currentState : {}", _coCurrentState );
	}
	
	// not implemented. Do Not log this in the Change Order history
	@Override
	public void logHistory(Context context) throws Exception 
	{
	}

	@Override
	public void sendNotification(Context context) throws Exception 
	{
		ChangeOrderServices.sendCODemoteNotification( context, _changeOrder, _coCurrentState );
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> notificationDataList) throws Exception
	{
		_log.trace("computeListOfNotification for NotificationChangeOrderDemote starts");
		
		// Added without checking the list for an earlier demote notification.
		notificationDataList.add(this);
		
		_log.trace("computeListOfNotification for NotificationChangeOrderDemote ends");		
	}

}
