/*
 * Sends an ownership change notification for one change request, identified by its physical id. It
 * writes no history. computeListOfNotification keeps only the first entry of this type in a list,
 * and because the check is by type rather than by change request, an entry for another change
 * request also stops this one from being added.
 */
package com.lanvebex.enovia.changerequest.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.List;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Notification of owner change for CR
 */
public class NotificationChangeRequestOwnershipChange implements ICommonNotification {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	ChangeRequest _changeRequest;

	public NotificationChangeRequestOwnershipChange(ChangeRequest changeRequest) {
		_changeRequest = changeRequest;
	}

	public void logHistory(Context ctx) throws Exception {
		// Nothing here
	}

	public void sendNotification(Context ctx) throws Exception {
		ChangeCommonServices changeServices = new ChangeCommonServices();
		// The service takes an array of ids, so a single-element array is passed here.
		changeServices.sendownershipChangeNotification(ctx, new String[] {_changeRequest.getPhysicalId()});
	}

	@Override
	public void computeListOfNotification(Context ctx, List<ICommonNotification> listOfNotifications) throws Exception {
		_log.trace("computeListOfNotification for NotificationChangeRequestOwnershipChange starts");

		for(ICommonNotification notification : listOfNotifications) {
			if(notification instanceof NotificationChangeRequestOwnershipChange) {
				_log.trace("computeListOfNotification for NotificationChangeRequestOwnershipChange ends, already existing notification");
				return;
			}
		}

		listOfNotifications.add(this);
		_log.trace("computeListOfNotification for NotificationChangeRequestOwnershipChange ends, this was added to the list");
	}

}
