/*
 * Removes "resolved by" pointers from an issue by filling in the hooks of the inherited remove
 * template, mirroring the add processor. preProcessDeletion collects the recipients and creates
 * the result list, so it must run before disconnectAndRemoveSinglePointer. Each removal checks
 * that the pointer is cached, deletes its database link, drops it from the cache and logs a
 * notification. No query data is needed, so the query parameters stay empty.
 */
package com.lanvebex.enovia.issue.issuepointer.resolvedby;

import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.impl.people.IssuePeople;
import com.lanvebex.enovia.issue.issuepointer.template.IssuePointerRemoveProcessor;
import com.lanvebex.enovia.issue.notification.NotificationIssueResolvedBy;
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

public class ResolvedByRemoveProcessor extends IssuePointerRemoveProcessor<ResolvedBy> {

	/**
	 * Null until preProcessDeletion creates it. Adding a removed pointer before that hook would
	 * throw a NullPointerException.
	 */
	private List<ResolvedBy> _removedResolvedBy;
	/**
	 * A set, so a person reached through several roles or groups is notified once.
	 */
	private Set<String> _usersToNotify = new HashSet<>();

	public ResolvedByRemoveProcessor(Issue pointerOwner, Collection<ResolvedBy> pointers) {
		super(pointerOwner, pointers);
	}

	@Override
	protected void preProcessDeletion(Context context) throws Exception {
		_removedResolvedBy = new ArrayList<>();

		IssuePeople peopleIssue = _issue.getPeople(context);

		List<ECMPerson> owners = peopleIssue.getCoownersList();
		List<ECMPerson> assignedUsers = peopleIssue.getAssigneeList();
		List<ECMGroupUser> assignedGroups = peopleIssue.getGroupAssigneeList();
		List<ECMPerson> followUsers = peopleIssue.getFollowerList();
		List<ECMGroupUser> followGroups = peopleIssue.getGroupFollowerList();
		// Person names and all users of assigned or following groups are merged into one set of
		// recipients.
		for(ECMPerson ECMPerson : owners)
			_usersToNotify.add(ECMPerson.getName());
		for(ECMPerson ECMPerson : assignedUsers)
			_usersToNotify.add(ECMPerson.getName());
		for(ECMGroupUser ECMGroup : assignedGroups)
			_usersToNotify.addAll(ECMGroup.getAssociatedUsers());
		for(ECMPerson ECMPerson : followUsers)
			_usersToNotify.add(ECMPerson.getName());
		for(ECMGroupUser ECMGroup : followGroups)
			_usersToNotify.addAll(ECMGroup.getAssociatedUsers());

		// The result is cast without a check to a map from event name to subscriber names.
		Map<String, List<String>> mapEvent = (Map<String, List<String>>) new ChangeCommonServices().getSubcribersForEvents(context, _issue.getPhysicalId());
		for(Map.Entry<String, List<String>> entry : mapEvent.entrySet())
		{
			String typesubscription = entry.getKey();
			List<String> listSubscribers = entry.getValue();
			// Only subscribers of the "Issue Remove Resolved By" event are added.
			if ("Issue Remove Resolved By".equals(typesubscription))
			{
				_usersToNotify.addAll(listSubscribers);
			}
		}
	}

	@Override
	public QueriesSelectParams getQueryParams(Context context) {
		// Pointers to remove are already built, so no query selectables are requested.
		return new QueriesSelectParams();
	}

	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
	}

	@Override
	protected void checkIssueAllowsPointerManagement(Context context) throws Exception {
		_issue.checkAccessForResolvedByAction(context);
	}

	@Override
	protected void loadConnectedPointers(Context context) throws Exception {
		_issue.loadResolvedByItems(context);
	}

	@Override
	protected void updateIssueStamp(Context context) throws Exception {
		// Moves the issue's stamp to the context's current stamp, and the update call then
		// persists the change.
		_issue.updateStampsFromTo(_issue.getceStamp(), context.getCEStamp());
		_issue.getBusinessObject().update(context);
	}

	@Override
	protected void disconnectAndRemoveSinglePointer(Context context, ResolvedBy resolvedBy) throws Exception {
		_log.trace("Issue disconnectAndRemoveSinglePointer [Resolved By] start");
		_log.trace("removing resolved by {}", resolvedBy.getResourceHandler().getURI());

		// A pointer missing from the cache throws a localized notice before anything is
		// disconnected.
		if(!_issue.containsResolvedByCache(resolvedBy)) {
			throw new Exception(EnoviaResourceBundle.getProperty(context, "emxIssueManagementStringResource", context.getLocale(),"IssueMdl.Notice.NotConnectedAsResolvedBy"));
		}

		// The database link is deleted before the cache entry, so a failed delete keeps the cache
		// and the database in agreement.
		resolvedBy.disconnectFromIssue(context);

		_issue.removeResolvedByFromCache(resolvedBy);

		_removedResolvedBy.add(resolvedBy);
		// The false flag marks a removal, where the add processor passes true. One history entry
		// is logged for each removed pointer.
		NotificationIssueResolvedBy notification = new NotificationIssueResolvedBy(_issue, false, _usersToNotify.stream().collect(Collectors.toList()));
		notification.logHistory(context);
		_log.trace("Issue disconnectAndRemovePointers [Resolved By] end");
	}
}
