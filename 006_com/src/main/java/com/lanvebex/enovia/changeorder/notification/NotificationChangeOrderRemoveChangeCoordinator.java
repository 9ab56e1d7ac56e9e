package com.lanvebex.enovia.changeorder.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeOrder3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * CO/CR removing ChangeCoordinator notification
 */
public class NotificationChangeOrderRemoveChangeCoordinator implements ICommonNotification {
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	ChangeOrder _changeOrder;
	Set<String> _coUsers = new HashSet<>();

	/**
	 * Constructor
	 * <param name="changeOrder"> the CO/CR on which the action is performed </param>
	 * <param name="usersToNotify"> the users removed as change coordinator </param>
	 */
	public NotificationChangeOrderRemoveChangeCoordinator(ChangeOrder changeOrder, Collection<String> usersToNotify) {
		_changeOrder = changeOrder;
		_coUsers.addAll(usersToNotify);
	}
	
	/**
	 * Constructor from a JSON input string
	 * <param name="changeOrder"> the CO on which the action is performed </param>
	 * <param name="inputString"> describe the action on the CO </param>
	 */
	public NotificationChangeOrderRemoveChangeCoordinator(ChangeOrder changeOrder, String inputString) throws Exception {
		_changeOrder = changeOrder;
		// A missing "Person" array leaves the user set empty. Users go into a set, so duplicates
		// in the input are sent only once.
		JsonArray coUsers = FromJsonUtils.getJsonObjectFromInputString(inputString).getJsonArray("Person");
		if (coUsers != null) {
			for (int i = 0; i<coUsers.size(); i++) {
				_coUsers.add(coUsers.getString(i));
			}
		}
	}
	
	
	public void logHistory(Context context) throws Exception {
		// One history entry is written per key returned for the users, so a CO may get several
		// "NotifyRemovedCoowner" lines for one removal.
		List<String> listEV6ActionKeys = PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Person", _coUsers);
		for (String key : listEV6ActionKeys) {
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", new String[]{_changeOrder.getBusinessObject().getObjectId(context), "NotifyRemovedCoowner", key});
		}
	} //logHistory


	public void sendNotification(Context context) throws Exception {
		_log.trace("sendNotification for NotificationChangeOrderRemoveChangeCoordinator starts");
		// Without a CO there is nothing to send to, so the call returns quietly and no
		// notification goes out.
		if (_changeOrder==null) return;
		ChangeOrder3DNotificationServices.sendCORemovedAsChangeCoordinatorNotification(context, new BusinessObject(_changeOrder.getBusinessObject()), new ArrayList<String>(_coUsers));
		_log.trace("sendNotification for NotificationChangeOrderRemoveChangeCoordinator ends");
	} //sendNotification
	
	
	/**
	 * Completes the list of final notification to be sent
	 * finalListOfNotification is the final list
	 * Here we update this list with our action
	 * <param name="context"> </param>
	 * <param name="finalListOfNotification"> the list of notifications that will be sent for a given Change </param>
	 */
	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> finalListOfNotification) throws Exception {
		_log.trace("computeListOfNotification for NotificationChangeOrderRemoveChangeCoordinator starts");

		// Only one remove-coordinator notification is kept per list: later ones merge their users
		// into the first and are not added themselves, so one message goes out with the combined
		// set.
		for (ICommonNotification existingNotification : finalListOfNotification) {
			if (existingNotification instanceof NotificationChangeOrderRemoveChangeCoordinator) {
				_log.trace("computeListOfNotification for NotificationChangeOrderRemoveChangeCoordinator ends, already existing notification");
				NotificationChangeOrderRemoveChangeCoordinator existingChangeOrderRemove = (NotificationChangeOrderRemoveChangeCoordinator)existingNotification;
				//simply add up the list of users
				existingChangeOrderRemove._coUsers.addAll(_coUsers);
				return;
			}
		}
		
		//No existing notification in the list
		//append action notification
		finalListOfNotification.add(this);
		
		_log.trace("computeListOfNotification for NotificationChangeOrderRemoveChangeCoordinator ends, this was added to the list");
	}
}
