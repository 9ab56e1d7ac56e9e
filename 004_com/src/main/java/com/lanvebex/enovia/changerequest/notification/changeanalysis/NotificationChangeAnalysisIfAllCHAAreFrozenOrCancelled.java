/*
 * Queues, records and sends a notification tied to one change analysis, aimed at the change
 * requests that own it. computeListOfNotification keeps at most one instance of this type in the
 * shared list. logHistory writes a fixed history entry on the change analysis. sendNotification
 * walks each owning change request and hands it to ChangeRequestServices, which builds and sends
 * the actual notification.
 */
package com.lanvebex.enovia.changerequest.notification.changeanalysis;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.changerequest.impl.changeanalysis.ChangeAnalysis;
import com.lanvebex.enovia.changerequest.servicesimpl.ChangeRequestServices;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeAnalysisIfAllCHAAreFrozenOrCancelled implements ICommonNotification {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	/**
	 * May be null: sendNotification then does nothing. logHistory dereferences it without a check,
	 * so it needs a non-null value.
	 */
	ChangeAnalysis _changeAnalysis;

	public NotificationChangeAnalysisIfAllCHAAreFrozenOrCancelled(ChangeAnalysis changeAnalysis) {
		_changeAnalysis = changeAnalysis;
	}

	public void logHistory(Context context) throws Exception {
		_log.trace("logHistory for NotificationChangeAnalysisIfAllChangeAnalysesAreFrozenOrCancelled starts");
		// The MQL command takes the object id, history action and comment as $1 to $3 from this
		// array, in that order.
		String[] args = new String[] { _changeAnalysis.getBusinessObject().getObjectId(context),
				"NotifyFrozenOrCancel",
				"to notify change request owner and change coordinator that all change analysises are frozen or cancelled" };
		MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", args);
		_log.trace("logHistory for NotificationChangeAnalysisIfAllChangeAnalysesAreFrozenOrCancelled ends");
	}

	public void sendNotification(Context context) throws Exception {
		_log.trace("sendNotification for NotificationChangeAnalysisIfAllChangeAnalysesAreFrozenOrCancelled starts");

		if (_changeAnalysis != null) {
			List<String> owningCRs = _changeAnalysis.getOwningChangeRequestIds(context);
			// An empty list of owning change requests means nothing is sent. Each id is loaded
			// fresh from the database before the service call.
			for(String crId : owningCRs) {
				ChangeRequest owningCR = ChangeRequest.loadExistingChangeRequestFromDatabase(context, crId);
				ChangeRequestServices.sendNotificationForChangeRequestIfAllChangeAnalysesAreFrozenOrCancelled(context, owningCR);
			}
			
		}
		
		_log.trace("sendNotification for NotificationChangeAnalysisIfAllChangeAnalysesAreFrozenOrCancelled ends");

		return;

	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> alGeneratedNotifications)
			throws Exception {
		// Rule : all notifications will be send, and only one notification of this type will be added
		_log.trace("computeListOfNotification for NotificationChangeAnalysisIfAllChangeAnalysesAreFrozenOrCancelled starts");

		// The check is by type only, not by change analysis. If the list already holds one from
		// another change analysis, this one is dropped, so in each list only the first instance's
		// change analysis gets its owning requests notified.
		for (ICommonNotification notification : alGeneratedNotifications) {
			if (notification instanceof NotificationChangeAnalysisIfAllCHAAreFrozenOrCancelled) {
				_log.trace("computeListOfNotification for NotificationChangeAnalysisIfAllChangeAnalysesAreFrozenOrCancelled"
						+ " ends, already existing notification");
				return;
			}
		}

		alGeneratedNotifications.add(this);
		_log.trace("computeListOfNotification for NotificationChangeAnalysisIfAllChangeAnalysesAreFrozenOrCancelled"
				+ " ends, this was added to the list");
	}
}
