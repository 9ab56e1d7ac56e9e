/*
 * Notifies everyone linked to a change request that it was cancelled, along with the reason stored
 * on it. The reason is read once in the constructor, while the recipients are collected only when
 * sendNotification runs. Recipients are the owner, the change coordinator, followers, assignees,
 * and persons reached through groups set as followers or assignees. logHistory records a
 * NotifyCancelled entry with a fixed comment, which getNotification turns back into this class.
 * Only one cancel notification is kept in a pending list.
 */
package com.lanvebex.enovia.changerequest.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changerequest.impl.ChangeRequest;
import com.lanvebex.enovia.unifiedchange.change3dnotification.ChangeRequest3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationChangeRequestCancel implements ICommonNotification {

	@SuppressWarnings("squid:S00115")
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	ChangeRequest _changeRequest;
	/**
	 * Recipients; public, and rebuilt from scratch by getPeopleToNotify.
	 */
	public Set<String> _crUsers = new HashSet<>();
	/**
	 * Stays empty when the change request has no "Reason For Cancel" attribute.
	 */
	String _reasonForCancel = "";
	
	public NotificationChangeRequestCancel(Context context, ChangeRequest changeRequest) throws Exception {
		super();
		_changeRequest = changeRequest;
		// Scans the attributes in order and stops at the first one named exactly "Reason For
		// Cancel"; the name comparison is case-sensitive.
		AttributeList attributes = _changeRequest.getAttributes(context);
		Iterator<Attribute> itX = attributes.iterator();
		while (itX.hasNext()) {
			Attribute attribute = itX.next();
			if (attribute.getName().equals("Reason For Cancel")) {
				_reasonForCancel = attribute.getValue();
				break;
			}
		}
	}

	public void getPeopleToNotify(Context context) throws Exception {
		// Starts from a new set, so recipients held before this call are replaced by those read
		// from the change request.
		_crUsers = new HashSet<>();
		_crUsers.add(_changeRequest.getOwner(context));
		// A missing coordinator is skipped instead of putting null into the set.
		if (_changeRequest.getChangeCoordinator(context) != null)
			_crUsers.add(_changeRequest.getChangeCoordinator(context));
		_crUsers.addAll(_changeRequest.getFollowers(context));
		for (String assignee: _changeRequest.getAssignees(context))
			_crUsers.add(assignee);
		// Persons reached through groups set as followers or assignees
		StringList selectStmts = new StringList();
		// Walks follower links to group proxies, then group membership links to persons, and
		// selects their names; the assignee key does the same through the technical assignee
		// relationship.
		String sFollowerKey = "from["+PLMJUnifiedChangeUtils.getRel_Follower(context)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(context)+"].from["+PLMJUnifiedChangeUtils.getRel_GroupMember(context)+"].to["+PLMJUnifiedChangeUtils.getType_Person(context)+"].name";
		String sAssigneeKey = "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)+"].to["+PLMJUnifiedChangeUtils.getType_GroupProxy(context)+"].from["+PLMJUnifiedChangeUtils.getRel_GroupMember(context)+"].to["+PLMJUnifiedChangeUtils.getType_Person(context)+"].name";
		selectStmts.add(sFollowerKey);
		selectStmts.add(sAssigneeKey);
		// Both paths are selected in one call on the business object.
		BusinessObjectWithSelect selectable = _changeRequest.getBusinessObject().select(context, selectStmts, false);
		StringList followersThroughGroup = selectable.getSelectDataList(sFollowerKey);
		_log.trace("followersThroughGroup : {}", followersThroughGroup);
		// Null or empty results add nothing; owner a, follower b and a follower group with members
		// b and c give {a, b, c}.
		if (followersThroughGroup != null && !followersThroughGroup.isEmpty())
			_crUsers.addAll(followersThroughGroup);
		StringList assigneesThroughGroup = selectable.getSelectDataList(sAssigneeKey);
		_log.trace("assigneesThroughGroup : {}", assigneesThroughGroup);
		if (assigneesThroughGroup != null && !assigneesThroughGroup.isEmpty())
			_crUsers.addAll(assigneesThroughGroup);
	}

	public void logHistory(Context context) throws Exception  {
		_log.trace("logHistory for NotificationChangeRequestCancel starts");
		// The comment is fixed text and holds no user list, unlike the assignee and coordinator
		// variants.
		String args[] = new String[] {_changeRequest.getBusinessObject().getObjectId(context), "NotifyCancelled", "to notify change request members that change request is cancelled"};		
		MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", args);
		_log.trace("logHistory for NotificationChangeRequestCancel ends");
	}
	
	public void sendNotification(Context context) throws Exception {
		_log.trace("sendNotification for NotificationChangeRequestCancel starts");
		// Recipients are recomputed on every send, right before the list is built.
		getPeopleToNotify(context);
		if (_changeRequest == null)
			return;
		_log.trace("_crUsers : {}", _crUsers);
		_log.trace("_reasonForCancel : {}", _reasonForCancel);
		
		List<String> oidList = new ArrayList<String>(_crUsers);

		ChangeRequest3DNotificationServices.sendCRCancelNotification(context, _changeRequest.getBusinessObject(), oidList, _reasonForCancel);

		_log.trace("sendNotification for NotificationChangeRequestCancel ends");
	}
	
	/**
	 * If a cancel notification is already listed, this one is not added, so the list keeps a
	 * single cancel notification.
	 */
	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> notifications) throws Exception {
		_log.trace("computeListOfNotification for NotificationChangeRequestCancel starts");
		for (ICommonNotification notification: notifications) {
			if (notification instanceof NotificationChangeRequestCancel) {
				_log.trace("computeListOfNotification for NotificationChangeRequestCancel ends, already existing notification");
				NotificationChangeRequestCancel notificationECRCancel = (NotificationChangeRequestCancel) notification;
				this._crUsers.addAll(notificationECRCancel._crUsers);
				return;
			}
		}
		notifications.add(this);
		_log.trace("computeListOfNotification for NotificationChangeRequestCancel ends, this was added to the list");
	}

}
