/*
 * Notifies users who were added as change coordinators of a change order, and records that
 * addition in the change order history. The users come either from a collection or from a JSON
 * string whose "Person" array lists their names. Both routes fill one set, so duplicate names
 * collapse. computeListOfNotification folds this object into an earlier instance of the same
 * class, so a list built through it holds one such notification carrying every added user.
 */
package com.lanvebex.enovia.changeorder.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeOrder3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeOrderAddChangeCoordinator implements ICommonNotification
{
	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	ChangeOrder _changeOrder = null;
	/**
	 * Holds user names without order, and the order stays lost when the set is copied to a list
	 * for sending.
	 */
	Set<String> _coUsers = new HashSet<>();
	
	public NotificationChangeOrderAddChangeCoordinator( ChangeOrder changeOrder, Collection<String> addedUsers )
	{
		_changeOrder = changeOrder;
		_coUsers.addAll( addedUsers );
	}
	
	public NotificationChangeOrderAddChangeCoordinator( ChangeOrder changeOrder, String addedUsers ) throws Exception 
	{
		_changeOrder = changeOrder;
		
		// When the "Person" key is missing, getJsonArray returns null and the set stays empty.
		// Each array element must be a JSON string, because getString throws ClassCastException
		// otherwise.
		JsonObject addedCoUsersJsonObject = FromJsonUtils.getJsonObjectFromInputString( addedUsers );
		JsonArray coordinatorsJsonArray = addedCoUsersJsonObject.getJsonArray("Person");
		
		if ( coordinatorsJsonArray != null )
		{
			for (int i = 0; i < coordinatorsJsonArray.size(); i++ )
			{
				_coUsers.add( coordinatorsJsonArray.getString(i) );
			}
		}
	}
	
	@Override
	public void logHistory(Context context) throws Exception 
	{
		// One history entry is written for each comment string returned. Each entry is tagged
		// "NotifyAddedCoowner", the constant that ChangeOrderNotificationService maps back to this
		// class.
		List<String> listStrHistory = PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Person", _coUsers);

		for (String historyComment : listStrHistory) 	
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", 
					new String[] { _changeOrder.getBusinessObject().getObjectId(context), "NotifyAddedCoowner", historyComment });	
	}

	@Override
	public void sendNotification(Context context) throws Exception 
	{
		_log.trace("sendNotification for NotificationChangeOrderAddChangeCoordinator starts");

		if (_changeOrder == null)
			return;

		// The business object is wrapped in a new BusinessObject, and the set is copied to a list
		// before both are handed to the notification service.
		ChangeOrder3DNotificationServices.sendCOAddedAsChangeCoordinatorNotification( context, new BusinessObject( _changeOrder.getBusinessObject() ), new ArrayList<>(_coUsers) );
		
		_log.trace("sendNotification for NotificationChangeOrderAddChangeCoordinator ends");
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> notificationDataList) throws Exception
	{
		_log.trace("computeListOfNotification for NotificationChangeOrderAddChangeCoordinator starts");

		for (ICommonNotification existingNotification : notificationDataList )
		{
			// Only the first matching instance in the list is used. The users of this object are
			// copied into it, and this object is then discarded and never added to the list.
			if ( existingNotification instanceof NotificationChangeOrderAddChangeCoordinator ) 
			{
				_log.trace("computeListOfNotification for NotificationChangeOrderAddChangeCoordinator ends, already existing notification");

				NotificationChangeOrderAddChangeCoordinator notChangeRequest = (NotificationChangeOrderAddChangeCoordinator) existingNotification;

				notChangeRequest._coUsers.addAll( _coUsers );

				return;
			}
		}

		notificationDataList.add(this);

		_log.trace("computeListOfNotification for NotificationChangeOrderAddChangeCoordinator ends, this was added to the list");
	}

}
