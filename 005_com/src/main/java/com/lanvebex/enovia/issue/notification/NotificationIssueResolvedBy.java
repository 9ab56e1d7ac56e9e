/*
 * Records and sends notifications when resolved-by users are added to or removed from an issue.
 * Users are held in a set, filled from a list or from the "Person" array of a JSON comment, so
 * duplicate names collapse. logHistory writes them as one or more history comments of limited
 * size. sendNotification passes them to the add or remove service. computeListOfNotification
 * merges this instance into a pending one with the same add/remove flag instead of adding a second
 * entry.
 */
package com.lanvebex.enovia.issue.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationIssueResolvedBy implements ICommonNotification {
    protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	Issue _issue = null;
	/**
	 * Selects the Added or Removed history names and services, and is the key used when merging
	 * pending notifications.
	 */
	boolean _isAdd = true;
	/**
	 * Set iteration order is unspecified, so which users share a history chunk can vary between
	 * runs.
	 */
	Set<String> _userToNotify = new HashSet<>();
    String _commentAsJson = "";

	/**
	 * Constructor for resolved by notification
	 * @param issue
	 * @param isAdd
	 * @param userToNotify
	 */
	public NotificationIssueResolvedBy(Issue issue, boolean isAdd, List<String> userToNotify) {
		_issue = issue;
		_isAdd = isAdd;
		// A null list leaves the set empty, and logHistory then writes nothing.
		if (userToNotify != null) {
			_userToNotify.addAll(userToNotify);
		}
	}
	
	/**
	 * constructor from comment as Json
	 * @param issue
	 * @param isAdd
	 * @param commentAsJson
	 * @throws Exception
	 */
	public NotificationIssueResolvedBy(Issue issue, boolean isAdd, String commentAsJson) throws Exception {
		_issue = issue;
		_isAdd = isAdd;
		_commentAsJson = commentAsJson;
		
		// A missing "Person" key gives a null array and no users; non-string elements make
		// getString throw.
		JsonArray jsonArray = FromJsonUtils.getJsonObjectFromInputString(_commentAsJson)
				.getJsonArray("Person");
		
		if (jsonArray != null) {
			for (int i = 0; i<jsonArray.size(); i++) {
				_userToNotify.add(jsonArray.getString(i));
			}
		}		
	}
	

	public void logHistory(Context context) throws Exception {
    	_log.trace("logHistory for NotificationIssueResolvedBy starts");
		
    	// Despite its name, this counts the characters used by the current chunk: each name adds
    	// its length plus 3.
    	int remainingSpace = 0;
		JsonArrayBuilder array = null;
		// With no users nothing is written, and the closing trace is skipped too.
		if ((_userToNotify == null) || _userToNotify.isEmpty()) {
			// Do nothing: no need to add comments
		} else {
			array = Json.createArrayBuilder();
			// Split the users into several history entries so that each comment stays short
			for (String person : _userToNotify) {
				remainingSpace += person.length() + 3;
				array.add(person);
				// The limit is checked after the name is added, so a chunk can exceed 180 by one
				// name. Example: names of 57 characters add 60 each; after three the total is 180,
				// which is not over the limit, so the fourth makes 240 and the chunk of four is
				// written.
				if (remainingSpace > 180) {
					JsonObjectBuilder jsonobject = Json.createObjectBuilder();
					jsonobject.add("Person", array);
					String strCommentsJson = jsonobject.build().toString();
					_log.trace("comments : {}" , strCommentsJson);
					if (_isAdd) {
						MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", _issue.getBusinessObject().getObjectId(context), "NotifyResolvedByAdded", strCommentsJson);
					} else {
						MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", _issue.getBusinessObject().getObjectId(context), "NotifyResolvedByRemoved", strCommentsJson);
					}
					// Starts a fresh counter and array for the next chunk.
					remainingSpace = 0;
					array = Json.createArrayBuilder();
				}
			}
			// Flushes the last partial chunk; if the final name just closed a chunk, the counter
			// is 0 and no empty entry is written.
			if (remainingSpace > 0) {
				JsonObjectBuilder jsonobject = Json.createObjectBuilder();
				jsonobject.add("Person", array);
				String strCommentsJson = jsonobject.build().toString();
				_log.trace("comments : {}" , strCommentsJson);
				if (_isAdd) {
					MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", _issue.getBusinessObject().getObjectId(context), "NotifyResolvedByAdded", strCommentsJson);
				} else {
					MqlUtil.mqlCommand(context, "modify bus $1 add history $2 comment $3", _issue.getBusinessObject().getObjectId(context), "NotifyResolvedByRemoved", strCommentsJson);
				}
			}
	
   			_log.trace("logHistory for NotificationIssueResolvedBy ends");
		}
	}
	
	public void sendNotification(Context context) throws Exception {
    	_log.trace("sendNotification for NotificationIssueResolvedBy starts");

		Set<String> usersToNotify = new HashSet<>();
		usersToNotify.addAll(_userToNotify);

		_log.trace("_userToNotify : {}", _userToNotify);

		if (_isAdd) {
			Change3DNotificationServices.sendIssueAddResolvedByNotification(context, _issue.getBusinessObject(), usersToNotify
				.stream()
				.collect(Collectors.toList()));
		} else {
			Change3DNotificationServices.sendIssueRemoveResolvedByNotification(context, _issue.getBusinessObject(), usersToNotify
				.stream()
				.collect(Collectors.toList()));
		}
		
		
   		_log.trace("sendNotification for NotificationIssueResolvedBy ends");
	}

	@Override
	public void computeListOfNotification(Context context, List<ICommonNotification> collectionNotification) {
    	_log.trace("computeListOfNotification for NotificationIssueResolvedBy starts");
    	
    	// The first pending notification with the same flag absorbs this one's users and this
    	// instance is not added. Example: add{a} then add{b} leaves one entry with {a,b}, while
    	// remove{a} stays a separate entry.
    	for(ICommonNotification current : collectionNotification) {
    		if (current instanceof NotificationIssueResolvedBy && ((NotificationIssueResolvedBy)current)._isAdd == _isAdd) {
    			// Merge the users into the existing notification of the same kind
    			((NotificationIssueResolvedBy)current)._userToNotify.addAll(_userToNotify);
		    	_log.trace("computeListOfNotification for NotificationIssueResolvedBy ends, already existing notification");
    			return;
    		}
    	}
    	
    	// Add the current notification
    	collectionNotification.add(this);

    	_log.trace("computeListOfNotification for NotificationIssueResolvedBy ends, this was added to the list");
	}

}
