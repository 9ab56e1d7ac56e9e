/*
 * Records and notifies users who were removed as coordinators of an Investigation Request,
 * mirroring the add-coordinator notification. It gathers the users from a collection or from the
 * "Person" array of a JSON history comment. It writes them back as NotifyRemovedCoowner history
 * entries and sends the removed-as-coordinator message. All instances in a pending list are merged
 * into the first one, so users get a single message.
 */
package com.lanvebex.enovia.investigationprocess.request.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.investigationprocess.notificationservices.InvestigationRequest3DNotificationServices;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationIRRemoveCoordinator implements ICommonNotification {

	protected static final XLogger _log =XLoggerFactory.getXLogger("InvestigationRequest");
	
	InvestigationRequest _investigationRequest;
	/**
	 * Holds user identifiers as given by the caller or read from the JSON array; as a set,
	 * duplicates collapse.
	 */
	Set<String> _irUsers = new HashSet<String> ();
	
	public NotificationIRRemoveCoordinator(InvestigationRequest investigationRequest, Collection<String> users) {
		_investigationRequest = investigationRequest;
		_irUsers.addAll(users);
	}
	
	public NotificationIRRemoveCoordinator(InvestigationRequest investigationRequest, String strInput) throws Exception {
		_investigationRequest = investigationRequest;
		// If the JSON object has no "Person" array, the instance has no users, and sending still
		// calls the service with an empty list.
		JsonArray listOfIds = FromJsonUtils.getJsonObjectFromInputString(strInput).getJsonArray("Person");
		if(listOfIds != null) {
			for(int i=0;i<listOfIds.size(); i++) {
				_irUsers.add(listOfIds.getString(i));
			}
		}
	}
	
	
	@Override
	public void logHistory(Context context) throws Exception {
		List<String> historyList = PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Person", _irUsers);
		for(String str:historyList) {
			// One history entry is written for each chunk from the utility, tagged
			// NotifyRemovedCoowner, which is the constant the factory matches to recreate this
			// class.
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", 
					_investigationRequest.getBusinessObject().getObjectId(context),
					"NotifyRemovedCoowner",
					str);	
		}
	}

	@Override
	public void sendNotification(Context context) throws Exception {
		_log.trace("sendNotification for NotificationInvestigationRequestRemoveCoordinator starts");
		// A null request skips sending, and only the start trace is logged.
		if(_investigationRequest == null) {
			return;
		}
		InvestigationRequest3DNotificationServices.sendInvestigationRequestRemovedAsCoordinatorNotification(context,
				_investigationRequest.getBusinessObject(), new ArrayList<String>(_irUsers));
		_log.trace("sendNotification for NotificationInvestigationRequestRemoveCoordinator ends");
	}

	
	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> listNotifications) throws Exception {
		_log.trace("computeListOfNotification for NotificationInvestigationRequestRemoveCoordinator starts");
		for(ICommonNotification existingNotification: listNotifications) {
			if(existingNotification instanceof NotificationIRRemoveCoordinator) {
				_log.trace("computeListOfNotification for NotificationInvestigationRequestRemoveCoordinator ends, already existing notification");
				NotificationIRRemoveCoordinator notification = (NotificationIRRemoveCoordinator) existingNotification;
				// Example: the pending list has an instance with {a} and this one carries {b};
				// after the call the listed instance holds {a, b} and this one is discarded.
				notification._irUsers.addAll(_irUsers);
				return;
			}
		}
		//otherwise will add the notification
		listNotifications.add(this);
		_log.trace("computeListOfNotification for NotificationInvestigationRequestRemoveCoordinator ends, this was added to the list");
	}

	
}
