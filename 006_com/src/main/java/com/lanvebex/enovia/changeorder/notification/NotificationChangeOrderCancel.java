/*
 * Notifies everyone involved in a change order that it was cancelled, passing along the reason
 * stored on the change order. The reason is read once, at construction, from the "Reason For
 * Cancel" attribute. The recipients are gathered only when sendNotification runs:
 * getPeopleToNotify rebuilds the user set from the owner, coordinator, assignees and followers,
 * plus members of groups linked as technical assignees or followers. logHistory records a fixed
 * comment under "NotifyCancelled".
 */
package com.lanvebex.enovia.changeorder.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changeorder.impl.ChangeOrder;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeOrder3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeOrderCancel implements ICommonNotification
{
	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

	ChangeOrder _changeOrder = null;
	Set<String> _coUsers = new HashSet<>();
	/**
	 * Stays empty when the change order has no "Reason For Cancel" attribute.
	 */
	String _reasonForCancel = "";

	public NotificationChangeOrderCancel ( Context context, ChangeOrder changeOrder ) throws Exception
	{
		_changeOrder = changeOrder;
		
		// Attributes are scanned in order, and the loop stops at the first one with exactly that
		// name.
		for (Iterator attributeIterator = _changeOrder.getAttributes( context ).iterator(); attributeIterator.hasNext(); )
		{
			Attribute attribute = (Attribute) attributeIterator.next();
			if ( attribute.getName().equals( "Reason For Cancel" ) )
			{
				_reasonForCancel = attribute.getValue();
				break;
			}
		}
	}

	@Override
	public void logHistory(Context context) throws Exception 
	{
		_log.trace("logHistory for NotificationChangeOrderCancel starts");

		MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", 
				new String[] { _changeOrder.getBusinessObject().getObjectId(context), "NotifyCancelled", "to notify change order members that change order is cancelled" });	

		_log.trace("logHistory for NotificationChangeOrderCancel ends");
	}

	/**
	 * add all people from the following attributes :
	// Owner
	// Change Coordinator
	// Assignee List
	// Follower List
	// and all group members reached through "technical assignee" and "follower" groups
	// 
	 * @param context
	 */
	public void getPeopleToNotify( Context context ) throws Exception
	{
		if (_changeOrder == null)
			return;

		// The set is replaced rather than cleared, so any users it held before are dropped,
		// including those copied in by computeListOfNotification. The recipients then come from
		// the change order alone.
		_coUsers = new HashSet<>();

	// add all users from explicit connections : owner, change coordinator, assignees, followers
		_coUsers.add( _changeOrder.getOwner(context) );

		// getChangeCoordinator is called twice: once for the null test and once for the value.
		if ( _changeOrder.getChangeCoordinator(context) != null )
			_coUsers.add( _changeOrder.getChangeCoordinator(context));

		// The HashSet keeps a person listed in more than one role only once, such as an owner who
		// is also a follower.
		_coUsers.addAll( _changeOrder.getAssignees( context ));
		_coUsers.addAll( _changeOrder.getFollowers( context) );

	// add all group members in the group objects that are members in "technical assignee", "follower" relationships
		StringList selectionList = new StringList();

		// This select path runs from the change order across the technical assignee relationship
		// to a group proxy, then across the group member relationship to each person, and returns
		// their names. With two linked groups of three members each, it yields up to six names.
		String strAssigneesThroughGroup = "from[" + PLMJUnifiedChangeUtils.getRel_TechnicalAssignee( context ) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy( context ) 
																			+ "].from[" + PLMJUnifiedChangeUtils.getRel_GroupMember( context ) + "].to[" + PLMJUnifiedChangeUtils.getType_Person( context ) + "].name";			
		selectionList.add( strAssigneesThroughGroup );

		String strFollowersThroughGroup = "from[" + PLMJUnifiedChangeUtils.getRel_Follower( context ) + "].to[" + PLMJUnifiedChangeUtils.getType_GroupProxy( context ) 
																			+ "].from[" + PLMJUnifiedChangeUtils.getRel_GroupMember( context ) + "].to[" + PLMJUnifiedChangeUtils.getType_Person( context ) + "].name";			
		selectionList.add( strFollowersThroughGroup );

		// Both paths are evaluated in a single select call on the change order's business object.
		BusinessObjectWithSelect bows = _changeOrder.getBusinessObject().select( context, selectionList, false );

		StringList assigneesThroughGroup = bows.getSelectDataList( strAssigneesThroughGroup );

		_log.trace("assigneesThroughGroup : {}", assigneesThroughGroup );

		StringList followersThroughGroup = bows.getSelectDataList( strFollowersThroughGroup );

		_log.trace("followersThroughGroup : {}", followersThroughGroup );

		// A path that reaches no person may give null or an empty list, and both cases are
		// skipped.
		if ( assigneesThroughGroup != null && !assigneesThroughGroup.isEmpty() )
			_coUsers.addAll( assigneesThroughGroup );

		if ( followersThroughGroup != null && !followersThroughGroup.isEmpty() )
			_coUsers.addAll( followersThroughGroup );
	}

	@Override
	public void sendNotification(Context context) throws Exception 
	{
		_log.trace("sendNotification for NotificationChangeOrderCancel starts");

		// Recipients are collected before the null check below. getPeopleToNotify returns at once
		// on a null change order, and then this method returns as well.
		getPeopleToNotify( context );

		if (_changeOrder == null)
			return;

		_log.trace("usersToNotify : {}", _coUsers );
		_log.trace("reasonForCancel : {}", _reasonForCancel );

		ChangeOrder3DNotificationServices.sendCOCancelNotification( context, _changeOrder.getBusinessObject(), new ArrayList<>( _coUsers ), _reasonForCancel);

		_log.trace("sendNotification for NotificationChangeOrderCancel ends");
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> notificationDataList) throws Exception
	{
		_log.trace("computeListOfNotification for NotificationChangeOrderCancel starts");

		for (ICommonNotification existingNotification : notificationDataList )
		{
			if ( existingNotification instanceof NotificationChangeOrderCancel ) 
			{
				_log.trace("computeListOfNotification for NotificationChangeOrderCancel ends, already existing notification");

				NotificationChangeOrderCancel notChangeRequest = (NotificationChangeOrderCancel) existingNotification;

				// Here the users of the earlier instance are copied into this object, which is
				// then not added. The earlier instance stays in the list with its own set
				// unchanged.
				_coUsers.addAll( notChangeRequest._coUsers );

				return;
			}
		}

		notificationDataList.add(this);

		_log.trace("computeListOfNotification for NotificationChangeOrderCancel ends, this was added to the list");
	}
}
