/*
 * Adds "resolved by" pointers to an issue by filling in the hooks of the inherited add template:
 * license and access checks, loading the pointers already connected, a preparation step, creating
 * and connecting one pointer per builder, and a stamp update. preProcessCreation gathers every
 * person to notify and creates the result list. createAndConnectSinglePointers then validates each
 * builder against the inherited query results, rejects duplicates, connects the pointer, caches it
 * and logs a notification. The query parameters come from the builders plus the shared selectables
 * of ResolvedByBuilder.
 */
package com.lanvebex.enovia.issue.issuepointer.resolvedby;

import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.impl.people.IssuePeople;
import com.lanvebex.enovia.issue.issuepointer.template.IssuePointerAddProcessor;
import com.lanvebex.enovia.issue.notification.NotificationIssueResolvedBy;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMGroupUser;
import com.lanvebex.enovia.unifiedchange.changedata.ECMPerson;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

public class ResolvedByAddProcessor extends IssuePointerAddProcessor<ResolvedByBuilder> {

	/**
	 * Null until preProcessCreation creates it, so createAndConnectSinglePointers would throw a
	 * NullPointerException if that hook had not run first.
	 */
	private List<ResolvedBy> _createdResolvedBy;
	/**
	 * A set, so a person reached through several roles or groups is notified once.
	 */
	private Set<String> _usersToNotify = new HashSet<>();

	public ResolvedByAddProcessor(Issue issue, final Collection<ResolvedByBuilder> builders) {
		super(issue, builders);
	}

	@Override
	public QueriesSelectParams getQueryParams(Context context) {
		QueriesSelectParams params = new QueriesSelectParams();
		for(ResolvedByBuilder builder : _builderList) {
			// Each builder adds its own ids and its type-kind selectable to the same parameter
			// object.
			builder.populateQueryIds(params);
			builder.populateTypeKindSelectable(params);
		}
		// The shared object selectables are added once after the loop, not once per builder.
		params.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, ResolvedByBuilder.getQuerySelectables(context));
		return params;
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
	protected void preProcessCreation(Context context) throws Exception {
		_createdResolvedBy = new ArrayList<>();

		// Co-owners, assignees and followers, both single users and groups, all become recipients.
		IssuePeople peopleIssue = _issue.getPeople(context);

		List<ECMPerson> owners = peopleIssue.getCoownersList();
		List<ECMPerson> assignedUsers = peopleIssue.getAssigneeList();
		List<ECMGroupUser> assignedGroups = peopleIssue.getGroupAssigneeList();
		List<ECMPerson> followUsers = peopleIssue.getFollowerList();
		List<ECMGroupUser> followGroups = peopleIssue.getGroupFollowerList();
		// Persons add their name and groups add all their associated users. For example, owner u1,
		// follower u1 and a group holding u1 and u2 give the set {u1, u2}.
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
			// Only subscribers of the "Issue Add Resolved By" event are added. Lists for other
			// events are ignored.
			if ("Issue Add Resolved By".equals(typesubscription))
			{
				_usersToNotify.addAll(listSubscribers);
			}
		}
	}

	@Override
	protected void updateIssueStamp(Context context) throws Exception {
		// Moves the issue's stamp to the context's current stamp, and the update call then writes
		// the change to the business object.
		_issue.updateStampsFromTo(_issue.getceStamp(), context.getCEStamp());
		_issue.getBusinessObject().update(context);
	}

	@Override
	protected void createAndConnectSinglePointers(Context context, ResolvedByBuilder builder) throws Exception {
		_log.trace("createAndConnectSinglePointers [ResolvedBy] start");
		// An invalid pointer stops the whole creation with a generic exception.
		if(!builder.checkPointerIsValid(context, _queryResults)) {
			throw new Exception("Internal Error");
		}

		ResolvedBy resolvedBy = builder.buildPointer(context, _issue);
		_log.trace("building resolved by {}", resolvedBy.getResourceHandler());
		// A pointer already in the issue's cache is rejected with a localized notice tied to its
		// resource URI. Nothing has been connected at that point.
		if(_issue.containsResolvedByCache(resolvedBy)) {
			throw new ECMErrorException(resolvedBy.getResourceHandler().getURI(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,_issue.getPhysicalId(), "emxIssueManagementStringResource", "IssueMdl.Notice.AlreadyConnectedAsResolvedBy"));
		}

		// The pointer is connected in the database before it goes into the cache, so a failed
		// connect leaves the cache unchanged.
		resolvedBy.connectToIssue(context, _issue.getBusinessObject());
		_log.trace("connected to Issue");

		_issue.addResolvedByToCache(resolvedBy);
		_log.trace("added to cache");

		_createdResolvedBy.add(resolvedBy);
		// Builds one notification for each created pointer from a list copy of the recipient set.
		// Three builders therefore log three history entries.
		NotificationIssueResolvedBy notification = new NotificationIssueResolvedBy(_issue, true, _usersToNotify.stream().collect(Collectors.toList()));
		notification.logHistory(context);
		_log.trace("createAndConnectSinglePointers [ResolvedBy] end");
	}
}
