/*
 * Removes affected items from an issue and records a history notification for each removal, naming
 * the users who follow the issue. The remove hooks work in two phases: preProcessDeletion resets
 * the list of removed items and builds the set of users to notify, and
 * disconnectAndRemoveSinglePointer then disconnects one pointer at a time and reads that set.
 * preProcessDeletion must run before any single removal, because the removed-item list is only
 * created there and adding to it earlier would throw a NullPointerException.
 */
package com.lanvebex.enovia.issue.issuepointer.affecteditem;

import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.impl.people.IssuePeople;
import com.lanvebex.enovia.issue.issuepointer.template.IssuePointerRemoveProcessor;
import com.lanvebex.enovia.issue.notification.NotificationIssueAffectedItem;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

public class AffectedItemRemoveProcessor extends IssuePointerRemoveProcessor<AffectedItem> {

	/**
	 * Items disconnected by this processor, in removal order; reset to a new empty list by each
	 * preProcessDeletion call.
	 */
	private List<AffectedItem> _removedAffectedItem;
	/**
	 * User names gathered once per run; as a set, a person who is both co-owner and follower
	 * appears only once.
	 */
	private Set<String> _usersToNotify = new HashSet<String>();

	public AffectedItemRemoveProcessor(Issue issue, Collection<AffectedItem> pointers) {
		super(issue, pointers);
	}
	
	@Override
	protected void preProcessDeletion(Context context) throws Exception {
		_removedAffectedItem = new ArrayList<>(); 
		// When the issue's policy is "Issue Template", no people are gathered, so only event
		// subscribers found below can be notified.
		if(!_issue.getPolicy().equals("Issue Template")) {
			IssuePeople peoples = _issue.getPeople(context);
			
			List<ECMPerson> coowners = peoples.getCoownersList();
			List<ECMPerson> assignees = peoples.getAssigneeList();
			List<ECMGroupUser> groupAssignees = peoples.getGroupAssigneeList();
			List<ECMPerson> followers = peoples.getFollowerList();
			List<ECMGroupUser> groupFollowers = peoples.getGroupFollowerList();

			for(ECMPerson coOwn : coowners) {
				_usersToNotify.add(coOwn.getName());
			}

			for(ECMPerson assignee : assignees) {
				_usersToNotify.add(assignee.getName());
			}

			// Group assignees, and group followers below, add every user associated with the group
			// rather than the group's own name.
			for(ECMGroupUser groupAssignee : groupAssignees) {
				_usersToNotify.addAll(groupAssignee.getAssociatedUsers());
			}

			for(ECMPerson follower : followers) {
				_usersToNotify.add(follower.getName());
			}

			for(ECMGroupUser groupFollower : groupFollowers) {
				_usersToNotify.addAll(groupFollower.getAssociatedUsers());
			}
		}

		_log.trace("usersToNotify before subscribers : {}",_usersToNotify);
		ChangeCommonServices commonServices = new ChangeCommonServices();
		// Subscribers come back keyed by event name; only the "Issue Remove Affected Item" list is
		// merged, and subscribers to other events are ignored.
		Map<String, List<String>> subscribers = commonServices.getSubcribersForEvents(context, _issue.getPhysicalId());
		for(Map.Entry<String,List<String>> curSubscribers : subscribers.entrySet()) {
			String subscriptionType = curSubscribers.getKey();
			List<String> subscribersNames = curSubscribers.getValue();
			if("Issue Remove Affected Item".equals(subscriptionType)) {
				_usersToNotify.addAll(subscribersNames);
			}
		}
		_log.trace("usersToNotify after subscribers : {}",_usersToNotify);
	}
	
	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
	}

	@Override
	protected void checkIssueAllowsPointerManagement(Context context) throws Exception {
		_issue.checkAccessForAffectedItemAction(context);
	}

	@Override
	protected void loadConnectedPointers(Context context) throws Exception {
		_issue.loadAffectedItems(context);		
	}

	@Override
	protected void updateIssueStamp(Context context) throws Exception {
		// Moves the issue's stamps from its current stamp to the context's stamp, then writes the
		// business object so the change is saved.
		_issue.updateStampsFromTo(_issue.getceStamp(), context.getCEStamp());
		_issue.getBusinessObject().update(context);		
	}

	@Override
	public QueriesSelectParams getQueryParams(Context context) {
		// An empty parameter set, so removal runs no extra selects on the pointers.
		return new QueriesSelectParams();
	}

	@Override
	protected void disconnectAndRemoveSinglePointer(Context context, AffectedItem pointer) throws Exception {
		_log.trace("Issue disconnectAndRemoveSinglePointer [Affected Item] start");
		_log.trace("removing affected item {}",((IResourceHandler) pointer.getResourceHandler().get(0)).getURI());
		// An item missing from the issue's cache is rejected with a localized notice before
		// anything is disconnected, so loadConnectedPointers must have filled the cache first.
		if(!_issue.containsAffectedItemCache(pointer)) {
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(),"IssueMdl.Notice.NotConnectedAsAffectedItem"));
		}
		pointer.disconnectFromIssue(context);
		_issue.removeAffectedItemCache(pointer);
		_removedAffectedItem.add(pointer);
		//Add history log
		new NotificationIssueAffectedItem(_issue, false, _usersToNotify.stream().collect(Collectors.toList())).logHistory(context);
		_log.trace("Issue disconnectAndRemoveSinglePointer [Affected Item] end");

	}

}
