/*
 * Adds affected-item pointers to an issue and collects the users who should be notified about each
 * addition. preProcessCreation must run first, because it creates the list that
 * createAndConnectSinglePointers appends to and it fills the set of users to notify.
 * getQueryParams merges the ids and selectables of every builder into one query. Each builder is
 * then checked against _queryResults, built, rejected if the issue's cache already holds an equal
 * item, connected to the issue, cached and recorded in history. updateIssueStamp moves the issue's
 * stamp to the context's current stamp and saves the business object.
 */
package com.lanvebex.enovia.issue.issuepointer.affecteditem;

import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.impl.people.IssuePeople;
import com.lanvebex.enovia.issue.issuepointer.template.IssuePointerAddProcessor;
import com.lanvebex.enovia.issue.notification.NotificationIssueAffectedItem;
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

public class AffectedItemAddProcessor extends IssuePointerAddProcessor<AffectedItemBuilder> {

	/**
	 * Holds the pointers connected in the current run. It stays null until preProcessCreation
	 * assigns it, so calling createAndConnectSinglePointers before that call fails on the add.
	 */
	private List<AffectedItem>	_createdAffectedItems;
	/**
	 * A set, so a user who is, for example, both an assignee and a follower appears once. This
	 * class never clears it, so names gathered by earlier runs on the same instance stay in it.
	 */
	private Set<String> _usersToNotify = new HashSet<>();

	public AffectedItemAddProcessor(Issue issue, Collection<AffectedItemBuilder> builders) {
		super(issue, builders);
	}
	
	@Override
	protected void createAndConnectSinglePointers(Context context, AffectedItemBuilder builder) throws Exception {
		_log.trace("createAndConnectSinglePointers [Affected Item] start");
		// The builder's own check throws a localized notice for bad input, for example an empty
		// resource list. A false result is turned into this generic error.
		if(builder.checkPointerIsValid(context, _queryResults) == false) throw new Exception("Internal Error");
		
		AffectedItem ai = builder.buildPointer(context, _issue);
		_log.trace("building affected item {}", ai.getResourceHandler());
		// Duplicates are found through the issue's in-memory cache and not by a database query.
		// The error carries the first resource URI and a localized notice text.
		if (_issue.containsAffectedItemCache(ai)) {
			throw new ECMErrorException(
                                ai.getResourceHandler().get(0).getURI(),
                                ChangeCommonServices.getFormattedNoticeFromObjectId(context, ai.getResourceHandler().get(0).getURI(), "emxIssueManagementStringResource", "IssueMdl.Notice.AlreadyConnectedAsAffectedItem")
                                );
		}

		
		// The item is cached only after the connection succeeds, so a failed connect leaves the
		// cache and the created list unchanged.
		ai.connectToIssue(context, _issue.getBusinessObject());
		_log.trace("connected to Issue");
		_issue.addAffectedItemCache(ai);
		_log.trace("added to cache");
		_createdAffectedItems.add(ai);
		
		// One history entry is logged per added pointer, each with the whole recipient list
		// gathered in preProcessCreation.
		new NotificationIssueAffectedItem(_issue, true, _usersToNotify.stream().collect(Collectors.toList())).logHistory(context);
		_log.trace("createAndConnectSinglePointers [Affected Item] end");
	}

	@Override
	protected void loadConnectedPointers(Context context) throws Exception {
		_issue.loadAffectedItems(context);
	}

	@Override
	public QueriesSelectParams getQueryParams(Context context) {
		QueriesSelectParams res = new QueriesSelectParams();
		// Each builder adds its own ids and type selectable, so one query covers all items added
		// in this run.
		for (AffectedItemBuilder b : _builderList) {
			b.populateQueryIds(res);
			b.populateTypeKindSelectable(res);
		}
		res.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, AffectedItemBuilder.getQuerySelectables(context));
		return res;
	}

	@Override
	protected void preProcessCreation(Context context) throws Exception {
		_createdAffectedItems = new ArrayList<>();
		
		// Issues under the "Issue Template" policy skip the people lists, but subscribers of the
		// add event are still merged in below.
		if(_issue.getPolicy().equals("Issue Template") == false) {
			IssuePeople people = _issue.getPeople(context);
			List<ECMPerson> coowners = people.getCoownersList();
			List<ECMPerson> assigneePersons = people.getAssigneeList();
			List<ECMGroupUser> assigneeGroups = people.getGroupAssigneeList();
			List<ECMPerson> followers = people.getFollowerList();
			List<ECMGroupUser> followerGroups = people.getGroupFollowerList();;

			for (ECMPerson p : coowners)
				_usersToNotify.add(p.getName()); 
			for (ECMPerson p : assigneePersons)
				_usersToNotify.add(p.getName());
			// Group assignees and group followers are expanded to the names of their associated
			// users.
			for (ECMGroupUser g : assigneeGroups)
				_usersToNotify.addAll(g.getAssociatedUsers());
			for (ECMPerson p : followers)
				_usersToNotify.add(p.getName());
			for (ECMGroupUser g : followerGroups)
				_usersToNotify.addAll(g.getAssociatedUsers());
		}

		_log.trace("usersToNotify before subscribers : {}", _usersToNotify); 

		ChangeCommonServices commonService = new ChangeCommonServices();
		Map<String, List<String>> eventNameToUser = commonService.getSubcribersForEvents(context, _issue.getPhysicalId());

		_log.trace("usersToNotify after subscribers : {}", _usersToNotify);

		// Only subscribers of the event named exactly "Issue Add Affected Item" are added.
		// Subscribers of any other event on the issue are ignored.
		for (Map.Entry<String, List<String>> entry : eventNameToUser.entrySet()) {
			String _eventName = entry.getKey();
			List<String> _users = entry.getValue();
			if ("Issue Add Affected Item".equals(_eventName)) {
				_usersToNotify.addAll(_users);
			}
		}
	}

	@Override
	protected void updateIssueStamp(Context context) throws Exception {
		// Moves the issue's stamps from its current value to the context's stamp, then writes the
		// business object so the change is stored.
		_issue.updateStampsFromTo(_issue.getceStamp(), context.getCEStamp());
		_issue.getBusinessObject().update(context);
	}

	@Override
	protected void checkLicense(Context context) throws Exception {
		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(context);
	}
	@Override
	protected void checkIssueAllowsPointerManagement(Context context) throws Exception {
		_issue.checkAccessForAffectedItemAction(context);
	}

}
