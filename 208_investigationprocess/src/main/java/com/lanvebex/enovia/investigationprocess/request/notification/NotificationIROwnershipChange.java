/*
 * Notifies the current owner and coordinator of an Investigation Request that its ownership
 * changed, attaching the transfer comments stored for the request. Recipients are looked up when
 * sendNotification runs, not when the object is built, and no history is written.
 * computeListOfNotification keeps only the first instance in a list, so one ownership-change
 * message goes out however many history lines produced it.
 */
package com.lanvebex.enovia.investigationprocess.request.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.investigationprocess.notificationservices.InvestigationRequest3DNotificationServices;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Put in place the job of notifying users (owner + coordinator) about the owner change
 *
 *
 */
public class NotificationIROwnershipChange implements ICommonNotification {

	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	
	
	InvestigationRequest _ir;
	
	
	public NotificationIROwnershipChange(InvestigationRequest ir) {
		_ir = ir;
	}
	
	@Override
	public void logHistory(Context context) throws Exception {
		//nothing to log for an ownership change
	}
	

	private List<String> getUsersToNotify(Context context) throws Exception {
		
		// A set, so that one person who is both owner and coordinator receives one message; a null
		// name is skipped, and a null request gives an empty list.
		Set<String> listOfUsers = new HashSet<String>();
		if(_ir!=null) {
			if(_ir.getPeople(context).getOwner().getName() != null) listOfUsers.add(_ir.getPeople(context).getOwner().getName());
			if(_ir.getPeople(context).getCoordinator().getName() != null) listOfUsers.add(_ir.getPeople(context).getCoordinator().getName());
		}
		
		return new ArrayList<String>(listOfUsers);
	}
	
	@Override
	public void sendNotification(Context context) throws Exception {		
		
	    List<String> listOfNotifiedUsers = getUsersToNotify(context);
		//Send notification
		InvestigationRequest3DNotificationServices.sendInvestigationRequestOwnershipChangeNotification(context,
				_ir.getBusinessObject(), listOfNotifiedUsers, new ChangeCommonServices().getTransferComments(context, _ir.getPhysicalId()));
		
		
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> listNotifications) throws Exception {
		_log.trace("computeListOfNotification for NotificationInvestigationRequestOwnershipChange starts");
		for(ICommonNotification existingNotification: listNotifications) {
			if(existingNotification instanceof NotificationIROwnershipChange) {
				_log.trace("computeListOfNotification for NotificationInvestigationRequestOwnershipChange ends, already existing notification");
				// Nothing is merged into the existing instance, because it reads the recipients
				// from the request itself at send time.
				return;
			}
		}
		//otherwise will add the notification
		listNotifications.add(this);
		_log.trace("computeListOfNotification for NotificationInvestigationRequestOwnershipChange ends, this was added to the list");
	}
	
}
