/*
 * Sends the owner and change coordinator of a change request a notification about its governed
 * changes being in approval or beyond. The constructor only keeps the change request. Recipients
 * are gathered in getPeopleToNotify, which sendNotification calls first. logHistory records a
 * NotifyChangeGovernedInApprovalOrBeyond entry with fixed text, the constant getNotification maps
 * back to this class. Only one such notification is kept in a pending list.
 */
package com.lanvebex.enovia.changerequest.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeRequest3DNotificationServices;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeRequestChangeGovernedInApprovalOrBeyond implements ICommonNotification {

	@SuppressWarnings("squid:S00115")
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	ChangeRequest _changeRequest;
	/**
	 * Public set of recipients; unlike in the cancel class it is not replaced before filling, so
	 * entries already present stay.
	 */
	public Set<String> _crUsers = new HashSet<>();
	
	public NotificationChangeRequestChangeGovernedInApprovalOrBeyond (ChangeRequest changeRequest) {
		super();
		_changeRequest = changeRequest;
	}

	public void logHistory(Context context) throws Exception  {
		_log.trace("logHistory for NotificationChangeRequestChangeGovernedInApprovalOrBeyond starts");
		String args[] = new String[] {_changeRequest.getBusinessObject().getObjectId(context), "NotifyChangeGovernedInApprovalOrBeyond", "to notify change request owner and change coordinator that all governed change are beyond in approval"};		
		MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", args);
		_log.trace("logHistory for NotificationChangeRequestChangeGovernedInApprovalOrBeyond ends");
	}
	
	public void getPeopleToNotify(Context context) throws Exception {
		_log.trace("getPeopleToNotify for NotificationChangeRequestChangeGovernedInApprovalOrBeyond starts");
		// With a null change request nothing is added; a missing coordinator is skipped.
		if (_changeRequest != null)  {
			_crUsers.add(_changeRequest.getOwner(context));
			if (_changeRequest.getChangeCoordinator(context) != null)
				_crUsers.add(_changeRequest.getChangeCoordinator(context));
		}
		_log.trace("getPeopleToNotify for NotificationChangeRequestChangeGovernedInApprovalOrBeyond ends");
	}
	
	public void sendNotification(Context context) throws Exception {
		_log.trace("sendNotification for NotificationChangeRequestChangeGovernedInApprovalOrBeyond starts");
		getPeopleToNotify(context);
		// The null check comes after getPeopleToNotify has run; with null, nothing is sent and
		// only the trace is logged.
		if (_changeRequest != null) {
		
			// With owner a and coordinator b, both are notified; if they are the same person, the
			// set holds one entry.
			List<String> oidList = new ArrayList<String>(_crUsers);
	
			ChangeRequest3DNotificationServices.sendCRChangeGovernedInApprovalOrBeyondNotification(context, _changeRequest.getBusinessObject(), oidList);
		}
		
		_log.trace("sendNotification for NotificationChangeRequestChangeGovernedInApprovalOrBeyond ends");
	}
	
	/**
	 * Appends this instance only when no notification of this class is listed yet; otherwise the
	 * listed one is kept and this one is dropped.
	 */
	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> notifications) throws Exception {
		_log.trace("computeListOfNotification for NotificationChangeRequestChangeGovernedInApprovalOrBeyond starts");
		for (ICommonNotification notification: notifications) {
			if (notification instanceof NotificationChangeRequestChangeGovernedInApprovalOrBeyond) {
				_log.trace("computeListOfNotification for NotificationChangeRequestChangeGovernedInApprovalOrBeyond ends, already existing notification");
				NotificationChangeRequestChangeGovernedInApprovalOrBeyond notificationECRRemove = (NotificationChangeRequestChangeGovernedInApprovalOrBeyond) notification;
				this._crUsers.addAll(notificationECRRemove._crUsers);
				return;
			}
		}
		notifications.add(this);
		_log.trace("computeListOfNotification for NotificationChangeRequestChangeGovernedInApprovalOrBeyond ends, this was added to the list");
	}

}
