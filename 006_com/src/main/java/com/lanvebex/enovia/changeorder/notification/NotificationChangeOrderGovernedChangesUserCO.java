/*
 * Sends the notification for a change order whose governed changes are in work, delegating by the
 * change order's physical id. No history is written. computeListOfNotification keeps only the
 * first instance of this class in a list, whatever change order it refers to.
 */
package com.lanvebex.enovia.changeorder.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.changeorder.servicesimpl.ChangeOrderServices;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeOrderGovernedChangesUserCO implements ICommonNotification
{
	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	ChangeOrder _changeOrder = null;

	public NotificationChangeOrderGovernedChangesUserCO(ChangeOrder changeOrder )
	{
		_changeOrder = changeOrder;
	}

	@Override
	public void logHistory(Context context) throws Exception 
	{
	}

	@Override
	public void sendNotification(Context context) throws Exception 
	{
		_log.trace("computeListOfNotification for NotificationChangeOrderGovernedChangesUserCO starts");

		// _changeOrder must be set, because getPhysicalId is called without a null check.
		ChangeOrderServices.sendGoverningChangeInWorkNotification( context, _changeOrder.getPhysicalId() );

		_log.trace("computeListOfNotification for NotificationChangeOrderGovernedChangesUserCO ends");
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> notificationDataList) throws Exception
	{
		_log.trace("computeListOfNotification for NotificationChangeOrderGovernedChangesUserCO starts");

		for (ICommonNotification existingNotification : notificationDataList )
		{
			// The match is on class alone, so the instance already in the list wins and this one
			// is discarded.
			if ( existingNotification instanceof NotificationChangeOrderGovernedChangesUserCO ) 
			{
				_log.trace("computeListOfNotification for NotificationChangeOrderGovernedChangesUserCO ends, already existing notification");

				return;
			}
		}

		notificationDataList.add(this);

		_log.trace("computeListOfNotification for NotificationChangeOrderGovernedChangesUserCO ends, this was added to the list");
	}

}
