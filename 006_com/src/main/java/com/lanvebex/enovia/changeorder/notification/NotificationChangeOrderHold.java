/*
 * Notifies the people working on a change order that it is on hold, with the reason for the hold,
 * and records that reason in history. An instance comes either from createHoldNotification, which
 * is given the reason directly, or from the history-string constructor. That constructor reads the
 * reason from a "Reason For Hold" JSON array, the same key logHistory passes when writing its
 * comment. Recipients are gathered at send time by getPeopleToNotify: the owner, the change
 * coordinator, the assignees and the members of technical assignee groups, but not followers.
 */
package com.lanvebex.enovia.changeorder.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.changeorder.impl.people.COPeople;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeOrder3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeOrderHold implements ICommonNotification
{
	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");
	
	ChangeOrder _changeOrder = null;
	Set<String> _coUsers = new HashSet<>();
	/**
	 * Stays empty unless a reason is given, and createHoldNotification keeps it empty for a null
	 * reason.
	 */
	String _reasonForHold = "";
	
	public static NotificationChangeOrderHold createHoldNotification( ChangeOrder changeOrder, String reasonForHold )
	{
		NotificationChangeOrderHold notification = new NotificationChangeOrderHold();
		
		notification._changeOrder = changeOrder;
		
		if ( reasonForHold != null )
			notification._reasonForHold = reasonForHold;
		
		return notification;
	}
	
	/**
	 * Leaves the change order null; createHoldNotification fills the fields afterwards. A change
	 * order must be set before sending, because sendNotification and getPeopleToNotify use it
	 * without a null check.
	 */
	public NotificationChangeOrderHold()
	{		
	}
	
	public NotificationChangeOrderHold( ChangeOrder changeOrder, String strHistory) throws Exception 
	{
		_changeOrder = changeOrder;
		
		JsonObject jsonObj = FromJsonUtils.getJsonObjectFromInputString( strHistory );
		
		JsonArray jsonArray = jsonObj.getJsonArray( "Reason For Hold" );
		
		// Only the first array element is used, and an array that is present but empty makes
		// getString(0) throw IndexOutOfBoundsException.
		if ( jsonArray != null )
			_reasonForHold = jsonArray.getString(0);
	}
	
	@Override
	public void logHistory(Context context) throws Exception 
	{
		// The reason is wrapped as a one-element list so the shared helper can build the JSON
		// comment strings. Each string is written as its own history entry under "NotifyOnHold",
		// which ChangeOrderNotificationService maps back to this class.
		List<String> listStrHistory = PLMJUnifiedChangeUtils.getHistoryCommentsJSONString("Reason For Hold", Arrays.asList( new String[] {  _reasonForHold }) );

		for (String historyComment : listStrHistory) 	
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", 
					new String[] { _changeOrder.getBusinessObject().getObjectId(context), "NotifyOnHold", historyComment });	

	}

	/**
	 * add all people from the following attributes :
	 * // Owner																				
	 * // Change Coordinator
	 * // Assignee List
	 * // and all group members reached through "technical assignee" groups
	 * @param context
	 */
	public void getPeopleToNotify( Context context ) throws Exception
	{
		// The set is replaced on each call, so users merged in earlier are dropped and the
		// recipients reflect the change order at send time.
		_coUsers = new HashSet<>();

	// add all users from explicit connections : technical assignee, owner, change coordinator
		COPeople coPeoples = _changeOrder.getPeople(context);
		
		// The people record must have an owner, because getName is called on it directly.
		_coUsers.add( coPeoples.getOwner().getName() );

		if ( coPeoples.getChangeCoordinator() != null )
			_coUsers.add( coPeoples.getChangeCoordinator().getName() );
		
		// Assignee persons are reduced to their names before joining the set, where a person who
		// holds several roles appears once.
		_coUsers.addAll(  coPeoples.getAssigneeList().stream().map( person -> person.getName() ).collect( Collectors.toList() ) );

	// add all group members in the group objects that are members in the "technical assignee" relationship
		StringList selectionList = new StringList();

		// Only the technical assignee path is read here, so members of follower groups are not
		// part of this notification.
		String strAssigneesThroughGroup = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee( context ) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy( context ) 
																			+ "].from[" + PLMJUnifiedChangeUtils.getRel_GroupMember( context ) + "].to[" + PLMJUnifiedChangeUtils.getType_Person( context ) + "].name";			
		selectionList.add( strAssigneesThroughGroup );

		BusinessObjectWithSelect bows = _changeOrder.getBusinessObject().select( context, selectionList, false );

		StringList assigneesThroughGroup = bows.getSelectDataList( strAssigneesThroughGroup );

		_log.trace("assigneesThroughGroup : {}", assigneesThroughGroup );

		if ( assigneesThroughGroup != null && !assigneesThroughGroup.isEmpty() )
			_coUsers.addAll( assigneesThroughGroup );
	}

	@Override
	public void sendNotification(Context context) throws Exception 
	{
		_log.trace("sendNotification for NotificationChangeOrderHold starts");

		getPeopleToNotify( context );

		_log.trace("usersToNotify : {}", _coUsers );
		_log.trace("reasonForHold : {}", _reasonForHold );

		ChangeOrder3DNotificationServices.sendCOOnHoldNotification( context, _changeOrder.getBusinessObject(), new ArrayList<>( _coUsers ), _reasonForHold);
		
		_log.trace("sendNotification for NotificationChangeOrderHold ends");
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> notificationDataList) throws Exception
	{
		_log.trace("computeListOfNotification for NotificationChangeOrderHold starts");
		
		for (ICommonNotification existingNotification : notificationDataList )
		{
			if ( existingNotification instanceof NotificationChangeOrderHold ) 
			{
				_log.trace("computeListOfNotification for NotificationChangeOrderHold ends, already existing notification");
				
				NotificationChangeOrderHold notChangeRequest = (NotificationChangeOrderHold) existingNotification;
				
				// The earlier instance's users are copied into this object, which is not added,
				// and the earlier instance stays in the list as it was.
				_coUsers.addAll( notChangeRequest._coUsers );
				
				return;
			}
		}
		
		notificationDataList.add(this);
		
		_log.trace("computeListOfNotification for NotificationChangeOrderHold ends, this was added to the list");
	}

}
