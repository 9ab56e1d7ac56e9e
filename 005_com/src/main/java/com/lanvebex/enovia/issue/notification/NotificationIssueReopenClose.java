/*
 * Records and sends notifications when an issue is reopened or closed. An instance is built either
 * from a user list or by parsing a JSON comment whose "Person" array holds user names. logHistory
 * writes that same {"Person":[...]} shape as a history comment on the issue, so a stored comment
 * can be fed back into the second constructor. sendNotification merges the users with subscribers
 * of the "Issue Maturity Transition" event and picks one of three services from the reopen flag
 * and the current state. computeListOfNotification keeps only this instance among pending maturity
 * and reopen/close notifications.
 */
package com.lanvebex.enovia.issue.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationIssueReopenClose implements ICommonNotification {
    protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	Issue _issue = null;
	/**
	 * True selects the reopen paths (NotifyReopen history, reopening services); false selects the
	 * close paths.
	 */
	boolean _isReopen = true;
	/**
	 * The second constructor appends to this empty list, while the first replaces it with the
	 * caller's list, which may be null; sendNotification needs it non-null because of addAll.
	 */
	List<String> _userToNotify = new ArrayList<>();
    /**
     * Only the JSON constructor sets this; otherwise it stays empty.
     */
    String _commentAsJson = "";

	/**
	 * Constructor for close/reopen notification
	 * @param issue
	 * @param isReopen
	 * @param userToNotify
	 */
	public NotificationIssueReopenClose(Issue issue, boolean isReopen, List<String> userToNotify) {
		_issue = issue;
		_isReopen = isReopen;
		// The caller's list is stored by reference, so later changes the caller makes to it are
		// seen here.
		_userToNotify = userToNotify;
	}
	
	/**
	 * constructor from comment as Json
	 * @param issue
	 * @param isReopen
	 * @param commentAsJson
	 * @throws Exception
	 */
	public NotificationIssueReopenClose(Issue issue, boolean isReopen, String commentAsJson) throws Exception {
		_issue = issue;
		_isReopen = isReopen;
		_commentAsJson = commentAsJson;
		
		// getJsonArray returns null when "Person" is absent, leaving no users; each element must
		// be a JSON string or getString throws.
		JsonArray jsonArray = FromJsonUtils.getJsonObjectFromInputString(_commentAsJson)
				.getJsonArray("Person");
		
		if (jsonArray != null) {
			for (int i = 0; i<jsonArray.size(); i++) {
				_userToNotify.add(jsonArray.getString(i));
			}
		}		
	}
	

	public void logHistory(Context context) throws Exception {
    	_log.trace("logHistory for NotificationIssueReopenClose starts");
		
		JsonObjectBuilder jsonobject = Json.createObjectBuilder();
		JsonArrayBuilder array = Json.createArrayBuilder();
		// A null list still writes a history entry, with an empty array: {"Person":[]}.
		if (_userToNotify != null) {
			for (String person : _userToNotify) {
				array.add(person);
			}
		}

		jsonobject.add("Person", array);

		String strCommentsJson = jsonobject.build().toString();
		
		_log.trace("comments : {}" , strCommentsJson);
		
		// The action name NotifyReopen or NotifyClose distinguishes the two events, and the
		// comment carries the users, e.g. {"Person":["u1","u2"]}.
		if (_isReopen) {
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", _issue.getBusinessObject().getObjectId(context), "NotifyReopen", strCommentsJson);
		} else {
			MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", _issue.getBusinessObject().getObjectId(context), "NotifyClose", strCommentsJson);
		}
		
   		_log.trace("logHistory for NotificationIssueReopenClose ends");
	}
	
	public void sendNotification(Context context) throws Exception {
    	_log.trace("sendNotification for NotificationIssueReopenClose starts");

    	// Merge with Subscribers
    	Set<String> usersToNotify = new HashSet<>();
		// A set drops users who are both listed and subscribed; the order of the list passed to
		// the services is therefore not fixed.
		usersToNotify.addAll(_userToNotify);

		_log.trace("usersToNotify before subscribers retrieval : {}", _userToNotify);
		Map<String, List<String>> mapSubscribers = new ChangeCommonServices().getSubcribersForEvents(context, _issue.getPhysicalId());
		for (Map.Entry<String, List<String>> entry : mapSubscribers.entrySet()) {
			String event = entry.getKey();
			List<String> users = entry.getValue();
			// Only subscribers of this event are added; lists for any other event are ignored.
			if ("Issue Maturity Transition".equals(event)) {
				usersToNotify.addAll(users);
			}
		}
		_log.trace("usersToNotify after subscribers : {}", usersToNotify);

		String strCurrent = _issue.getCurrent();
    	_log.trace("strCurrent : {}", strCurrent);
    	// Resolves the policy's symbolic state_Active to its real state name so it can be compared
    	// with the issue's current state.
    	String strActive = PropertyUtil.getSchemaProperty(context, "policy", _issue.getPolicy(), "state_Active");
    	_log.trace("strActive : {}", strActive);

    	if (_isReopen) {
        	// A reopen that leaves the issue in the active state uses the in-work variant; any
        	// other current state uses the general reopening notification.
        	if (strActive.equals(strCurrent)) {
				Change3DNotificationServices.sendIssueReOpeningNotificationForInWork(context, _issue.getBusinessObject(), usersToNotify
					.stream()
					.collect(Collectors.toList()));
        	} else {
				Change3DNotificationServices.sendIssueReOpeningNotification(context, _issue.getBusinessObject(), usersToNotify
					.stream()
					.collect(Collectors.toList()));
        	}
    	} else {
			Change3DNotificationServices.sendIssueClosureNotification(context, _issue.getBusinessObject(), usersToNotify
					.stream()
					.collect(Collectors.toList()));
    	}
		
		
   		_log.trace("sendNotification for NotificationIssueReopenClose ends");
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> collectionNotification) {
    	_log.trace("computeListOfNotification for NotificationIssueReopenClose starts");
    	
    	// Every pending maturity notification and every earlier reopen/close notification is
    	// removed before this one is appended, so afterwards the list holds exactly one instance
    	// of this class. The list must support removal through its iterator.
    	Iterator<ICommonNotification> iterator = collectionNotification.iterator();
    	
    	while(iterator != null && iterator.hasNext()) {
    		ICommonNotification current = iterator.next();
    		
    		if (current instanceof NotificationIssueMaturity) {
    			iterator.remove();
    		} else if (current instanceof NotificationIssueReopenClose) {
    			// Remove all previous Reopened or Closed notifications: only the last one is kept
    			iterator.remove();
    		}    		
    	}
    	
    	// Add the current notification
    	collectionNotification.add(this);

    	_log.trace("computeListOfNotification for NotificationIssueReopenClose ends, this was added to the list");
	}

}
