/*
 * Carries the people to notify when affected items are added to or removed from an issue, with one
 * direction per instance. An instance is built either from a list of users or from the JSON
 * history comment that the factory extracts. logHistory writes the users back as history entries
 * named NotifyAffectedItemAdded or NotifyAffectedItemRemoved, which the factory turns into
 * instances again. computeListOfNotification folds instances of the same direction into one list
 * entry, so calling sendNotification on the list entries sends each direction once to the union of
 * users.
 */
package com.lanvebex.enovia.issue.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.lanvebex.enovia.unifiedchange.services.IssueTemplate3DNotificationServices;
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

public class NotificationIssueAffectedItem implements ICommonNotification {
    protected final static XLogger _log = XLoggerFactory.getXLogger("Issue");

    Issue _issue = null;
    boolean _isAdd = true;

    /**
     * Only the "Person" names are kept. Because this is a set, duplicate names are dropped,
     * including names merged in from other instances.
     */
    Set<String> _userToNotify = new HashSet<>(); // just users, no user groups

    String _commentAsJson = "";

    /**
     * Construct a new affected item notification
     * 
     * @param iIssue
     * @param iIsAdd
     * @param users
     */
    public NotificationIssueAffectedItem(Issue iIssue, boolean iIsAdd, List<String> users) {
        _issue = iIssue;
        _isAdd = iIsAdd;
        if (users != null)
            _userToNotify.addAll(users);
    }

    /**
     * Construct a new affected item notification from the json content
     * 
     * @param iIssue
     * @param iIsAdd
     * @param iComments
     * @throws Exception
     */
    public NotificationIssueAffectedItem(Issue iIssue, boolean iIsAdd, String iComments) throws Exception {
        _issue = iIssue;
        _isAdd = iIsAdd;
        _commentAsJson = iComments;
        // Only a "Person" array of strings is read. When the key is absent, getJsonArray returns
        // null and the instance has no users; a non-string element makes getString throw.
        JsonArray users = FromJsonUtils.getJsonObjectFromInputString(_commentAsJson).getJsonArray("Person");

        if (users != null) {
            for (int i = 0; i < users.size(); i++) {
                _userToNotify.add(users.getString(i));
            }
        }
    }

    public void logHistory(Context ctx) throws Exception {
        _log.trace("logHistory for NotificationIssueAffectedItem starts");
        // An empty set writes no history entry at all.
        if (_userToNotify == null || _userToNotify.isEmpty()) // nothing to log
        {
            return;
        }

        int currentLengthOfComment = 0; // split the history comments once they exceed 180 characters
        JsonArrayBuilder userAdd = Json.createArrayBuilder(); // people

        // Each name is added before the length is checked, so the name that passes 180 goes into
        // the chunk being flushed. With 60-character names the counter reads 63, 126, 189, and the
        // third name triggers a flush of three names. Set iteration order decides which names
        // share a chunk.
        for (String user : _userToNotify) {
            currentLengthOfComment += user.length() + 3; // the 3 approximates the JSON separators
            userAdd.add(user);

            if (currentLengthOfComment > 180) {
                // flush
                JsonObjectBuilder builder = Json.createObjectBuilder();
                builder.add("Person", userAdd);
                
                // Each chunk is written as {"Person":[...]}, the same shape the JSON constructor
                // reads back.
                String comments = builder.build().toString();
                _log.trace("comments : {}", comments);
                if (_isAdd) // add users
                {
                    MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyAffectedItemAdded", comments});
                } else {
                    MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyAffectedItemRemoved", comments});
                }
                currentLengthOfComment = 0; // reset the length
                userAdd = Json.createArrayBuilder(); // new arrays

            }

        }

        // A positive counter means at least one name was added after the last flush. If the last
        // name landed exactly on a flush, the counter is zero and this step is skipped.
        if (currentLengthOfComment > 0) // we have something between 1 and 180 to flush
        {
            JsonObjectBuilder builder = Json.createObjectBuilder();
            builder.add("Person", userAdd);

            String comments = builder.build().toString();
            _log.trace("comments : {}", comments);
            if (_isAdd) // add users
            {
                MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyAffectedItemAdded", comments});
            } else {
                MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyAffectedItemRemoved", comments});
            }
        }
        _log.trace("logHistory for NotificationIssueAffectedItem ends");
    }

    public void sendNotification(Context ctx) throws Exception {
        _log.trace("sendNotification for NotificationIssueAffectedItem starts");
    	
        // The service calls receive a new list built from a separate set filled with this
        // instance's users.
        Set<String> usersToNotify = new HashSet<>();
        
        usersToNotify.addAll(_userToNotify);
        
        _log.trace("usersToNotify : {}", usersToNotify);

        // Issues whose policy is exactly "Issue Template" go to the template notification service,
        // and every other policy goes to the general change notification service. In either case,
        // the direction chooses the add or remove message.
        if (_issue.getPolicy().equals("Issue Template")) {
        	if (_isAdd) {
                IssueTemplate3DNotificationServices.sendIssueTemplateAddAffectedItemNotification(ctx, _issue.getBusinessObject(), usersToNotify.stream().collect(Collectors.toList()));
            } else {
                IssueTemplate3DNotificationServices.sendIssueTemplateRemoveAffectedItemNotification(ctx, _issue.getBusinessObject(), usersToNotify.stream().collect(Collectors.toList()));
            }
        }
        else{
        if (_isAdd) {
            Change3DNotificationServices.sendIssueAddAffectedItemNotification(ctx, _issue.getBusinessObject(), usersToNotify.stream().collect(Collectors.toList()));
        } else {
            Change3DNotificationServices.sendIssueRemoveAffectedItemNotification(ctx, _issue.getBusinessObject(), usersToNotify.stream().collect(Collectors.toList()));
        }

        _log.trace("sendNotification for NotificationIssueAffectedItem ends");
        }
    }

    @Override
    public void computeListOfNotification(Context ctx, List<ICommonNotification> ltNotifications) {
        _log.trace("computeListOfNotification for NotificationIssueAffectedItem starts");
        // merge into an existing notification of the same kind and direction, otherwise add this one
        for (ICommonNotification existingNotification : ltNotifications) {
            if ((existingNotification instanceof NotificationIssueAffectedItem) //
                    && (((NotificationIssueAffectedItem) existingNotification)._isAdd == _isAdd)) {
                ((NotificationIssueAffectedItem) existingNotification)._userToNotify.addAll(_userToNotify); // the users
                _log.trace("computeListOfNotification for NotificationIssueAffectedItem ends, already existing notification");
                return;
            }
        }

        ltNotifications.add(this);
        _log.trace("computeListOfNotification for NotificationIssueAffectedItem ends, this was added to the list");
    }

}
