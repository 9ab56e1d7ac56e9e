/*
 * Sends the ownership change notification for a change order when its history shows a change of
 * owner. The work is delegated to a new ChangeCommonServices instance, which is given the change
 * order's physical id; no history is written here. computeListOfNotification keeps a single
 * instance of this class per list, so several ownership changes in one batch produce one send.
 */
package com.lanvebex.enovia.changeorder.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeOrderOwnershipChange implements ICommonNotification
{
	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	ChangeOrder _changeOrder = null;

	public NotificationChangeOrderOwnershipChange(ChangeOrder changeOrder )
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
		_log.trace("computeListOfNotification for NotificationChangeOrderOwnershipChange starts");

		ChangeCommonServices changeCommon = new ChangeCommonServices();

		// The id is wrapped as a one-element array, because the service method takes an array of
		// physical ids.
		changeCommon.sendownershipChangeNotification( context, new String[] { _changeOrder.getPhysicalId() } );

		_log.trace("computeListOfNotification for NotificationChangeOrderOwnershipChange ends");
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> notificationDataList) throws Exception
	{
		_log.trace("computeListOfNotification for NotificationChangeOrderOwnershipChange starts");

		for (ICommonNotification existingNotification : notificationDataList )
		{
			// The match is on class only, so an instance for another change order already in the
			// list also keeps this one out.
			if ( existingNotification instanceof NotificationChangeOrderOwnershipChange ) 
			{
				_log.trace("computeListOfNotification for NotificationChangeOrderOwnershipChange ends, already existing notification");

				return;
			}
		}

		notificationDataList.add(this);

		_log.trace("computeListOfNotification for NotificationChangeOrderOwnershipChange ends, this was added to the list");
	}

}
