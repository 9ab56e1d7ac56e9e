package com.lanvebex.enovia.investigationprocess.disposition.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.notificationservices.Disposition3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Notification for ownership change to disposition.
 * 
 *
 */
public class NotificationDispositionOwnershipChange implements ICommonNotification{
	
	/**
	 * This class logs under "ChangeOrder", unlike the other disposition notifications.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");
	Disposition _disposition = null;
	
	public NotificationDispositionOwnershipChange( Disposition disposition) {
		_disposition = disposition;
	}
	

	@Override
	public void logHistory(Context context) throws Exception {
		return;
	}

	/**
	 * @param context The input Context object.
	 * 
	 * @return list of people to notify for ownership change.
	 * @throws Exception throws exception
	 */
	private List<String> getUsersToNotify(Context context) throws Exception {
		Set<String> userList;
		userList = new HashSet<String>();
		// The null checks cover only the names. A missing people object, owner or coordinator
		// throws before the check is reached.
		if((_disposition != null) && (_disposition.getPeople(context).getOwner().getName() != null)) {
			userList.add(_disposition.getPeople(context).getOwner().getName());
		}
		// Each check and add re-fetches people through the holder chain, so every lookup runs
		// twice.
		if((_disposition != null) && (_disposition.getDispositionHolder().getScopeHolder().getPeople(context).getCoordinator().getName() != null)) {
			userList.add(_disposition.getDispositionHolder().getScopeHolder().getPeople(context).getCoordinator().getName());
		}
		return new ArrayList<String>(userList);
	}
	
	/**
	 * This method sends the notification to the disposition owner and the scope coordinator.
	 * @param context The input Context object.
	 * @throws Exception throws exception 
	 */
	@Override
	public void sendNotification(Context context) throws Exception {
		List <String> userList = getUsersToNotify(context);
		// Transfer comments are read at send time, keyed by the disposition's physical id.
		Disposition3DNotificationServices.sendDispositionOwnershipChangeNotification(context, _disposition.getBusinessObject(), userList,new ChangeCommonServices().getTransferComments(context,this._disposition.getPhysicalId()));
		return;
	}	

	@Override
	public void computeListOfNotification(Context context,
			List<ICommonNotification> notificationList) throws Exception {
		_log.trace("computeListOfNotification for NotificationDispositionOwnershipChange starts");
		
		// At most one ownership-change notification is kept per list, whatever disposition it
		// belongs to.
		for (ICommonNotification comNotification : notificationList) {
			if (comNotification instanceof NotificationDispositionOwnershipChange) {
				_log.trace("computeListOfNotification for NotificationDispositionOwnershipChange ends, already existing notification");
				return;
			}
		}
		notificationList.add(this);
		_log.trace("computeListOfNotification for NotificationDispositionOwnershipChange ends, this was added to the list");
		return;
	}
}
