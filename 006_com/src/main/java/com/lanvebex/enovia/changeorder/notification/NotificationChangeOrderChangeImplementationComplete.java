/*
 * When a change order's implementation completes, notifies each change request it implements that
 * passes a completeness check. sendNotification looks the change requests up by the change order's
 * physical id and checks each one on its own. Nothing is written to history.
 * computeListOfNotification keeps at most one instance of this class per list.
 */
package com.lanvebex.enovia.changeorder.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;

import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeOrderChangeImplementationComplete implements ICommonNotification
{
	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");
	ChangeOrder _changeOrder = null;

	public NotificationChangeOrderChangeImplementationComplete(ChangeOrder changeOrder )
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
		_log.trace("sendNotification for NotificationChangeOrderChangeImplementationComplete starts");

		// Returns early when the lookup yields null or no change request at all.
		Set<String> implementedChangeRequests = ChangeCommonServices.retrieveImplementedChangeRequests( context, _changeOrder.getPhysicalId() );

		if ( implementedChangeRequests == null || implementedChangeRequests.isEmpty() )
			return;

		for ( String changeRequest : implementedChangeRequests)
		{
			// A new report is created for each change request, so errors found for one request do
			// not block the notice for the next.
			ECMReport ecmReport = new ECMReport();
			ChangeCommonServices.checkImplementingChangesCompleteOrCancelledCR( context, changeRequest, ecmReport );

			// The notification for this change request is sent only when the check recorded no
			// error in its report.
			if ( ecmReport.errorIsEmpty() )
			{
				ChangeCommonServices.sendChangeRequestImplementedChangeNotification( context, changeRequest );
			}
		}

		_log.trace("sendNotification for NotificationChangeOrderChangeImplementationComplete ends");
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> notificationDataList) throws Exception
	{
		_log.trace("computeListOfNotification for NotificationChangeOrderChangeImplementationComplete starts");

		for (ICommonNotification existingNotification : notificationDataList )
		{
			// Only the class is compared, so a second instance is dropped even if it refers to a
			// different change order.
			if ( existingNotification instanceof NotificationChangeOrderChangeImplementationComplete ) 
			{
				_log.trace("computeListOfNotification for NotificationChangeOrderChangeImplementationComplete ends, already existing notification");

				return;
			}
		}

		notificationDataList.add(this);

		_log.trace("computeListOfNotification for NotificationChangeOrderChangeImplementationComplete ends, this was added to the list");
	}
}
