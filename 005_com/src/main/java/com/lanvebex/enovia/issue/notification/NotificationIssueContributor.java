/*
 * Carries the users and user groups to notify when they are added or removed as contributors of an
 * issue, with one direction per instance. Instances come from explicit sets or from a history
 * comment with "Person" and "Group" arrays. logHistory writes both back in chunks as
 * NotifyAddedContributor or NotifyRemovedContributor entries, which the factory parses again.
 * computeListOfNotification merges same-direction instances. sendNotification then expands each
 * group into its members and sends to the union whatever state the issue is in.
 */
package com.lanvebex.enovia.issue.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArray;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationIssueContributor implements ICommonNotification
{
    protected final static XLogger _log = XLoggerFactory.getXLogger("Issue");

    Issue _issue = null;
    boolean _isAdd = true;

    /**
     * Group names are kept apart from direct users and are expanded into members only when
     * sending. As sets, both drop duplicates when instances merge.
     */
    Set<String> _ltUsers = new HashSet<>();
    Set<String> _ltUserGroups = new HashSet<>();

    String _commentAsJson = "";

    /**
     * Construct a new contributor notification
     * 
     * @param iIssue
     * @param iIsAdd
     * @param users
     * @param usersGroup
     */
    public NotificationIssueContributor(Issue iIssue, boolean iIsAdd, Set<String> users, Set<String> usersGroup)
    {
        _issue = iIssue;
        _isAdd = iIsAdd;
        // The incoming sets are copied with addAll, so later changes to the caller's sets and
        // merges into this instance stay independent of each other.
        if (users != null)
            _ltUsers.addAll(users); // make a copy to avoid losing something
        if (usersGroup != null)
            _ltUserGroups.addAll(usersGroup); // make a copy to avoid losing something
    }

    /**
     * Construct a new contributor notification from the json content
     * 
     * @param iIssue
     * @param iIsAdd
     * @param iComments
     * @throws Exception
     */
    public NotificationIssueContributor(Context ctx, Issue iIssue, boolean iIsAdd, String iComments) throws Exception
    {
        _issue = iIssue;
        _isAdd = iIsAdd;
        _commentAsJson = iComments;
        // Either array may be absent; then getJsonArray gives null and that set stays empty.
        // Elements must be strings for getString to succeed.
        JsonObject jsonInput = FromJsonUtils.getJsonObjectFromInputString(_commentAsJson);
        
        JsonArray users = jsonInput.getJsonArray("Person");
        JsonArray userGroup = jsonInput.getJsonArray("Group");

        if (users != null)
        {
            for (int i = 0; i < users.size(); i++)
            {
                _ltUsers.add(users.getString(i));
            }
        }

        if (userGroup != null)
        {
            for (int i = 0; i < userGroup.size(); i++)
            {
                _ltUserGroups.add(userGroup.getString(i));
            }
        }
    }

    public void logHistory(Context ctx) throws Exception
    {
        _log.trace("logHistory for NotificationIssueContributor starts");
        // Nothing is written only when both sets are empty; one non-empty set is enough to log.
        if (((_ltUsers == null) || _ltUsers.isEmpty()) && ((_ltUserGroups == null) || _ltUserGroups.isEmpty())) // nothing to log
        {
            return;
        }

        // The counter runs on from the user loop into the group loop, so a chunk can mix both
        // kinds. Users count their length plus 3, and groups count their length plus 1.
        int currentLengthOfComment = 0; // split the history comments once they exceed 180 characters
        JsonArrayBuilder userAdd = Json.createArrayBuilder(); // people
        JsonArrayBuilder userGroupsAdd = Json.createArrayBuilder(); // user group

        if (_ltUsers != null)
        {
            for (String user : _ltUsers)
            {
                currentLengthOfComment += user.length() + 3; // the 3 approximates the JSON separators
                userAdd.add(user);

                // For example, names of 90 characters count 93, then 186, so two users fill an
                // entry. That entry's Group array is empty because groups are only added in the
                // next loop.
                if (currentLengthOfComment > 180)
                {
                    // flush
                    JsonObjectBuilder builder = Json.createObjectBuilder();
                    builder.add("Person", userAdd);
                    builder.add("Group", userGroupsAdd);
                    String comments = builder.build().toString();
                    _log.trace("comments : {}", comments);
                    if (_isAdd)
                    { // add users
                        MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyAddedContributor", comments});
                    }
                    else
                    {
                        MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyRemovedContributor", comments});
                    }
                    currentLengthOfComment = 0; // reset the length
                    userAdd = Json.createArrayBuilder(); // new arrays
                    userGroupsAdd = Json.createArrayBuilder();
                }

            }
        }

        if (_ltUserGroups != null)
        {
            for (String userGroup : _ltUserGroups)
            {
                // A group can push the shared counter past 180 and flush users that are still
                // pending together with the groups.
                currentLengthOfComment += userGroup.length() + 1; // the 1 approximates the separator
                userGroupsAdd.add(userGroup);

                if (currentLengthOfComment > 180)
                {
                    // flush
                    JsonObjectBuilder builder = Json.createObjectBuilder();
                    builder.add("Person", userAdd);
                    builder.add("Group", userGroupsAdd);
                    String comments = builder.build().toString();
                    _log.trace("comments : {}", comments);
                    if (_isAdd)
                    { // add users
                        MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyAddedContributor", comments});
                    }
                    else
                    {
                        MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyRemovedContributor", comments});
                    }
                    currentLengthOfComment = 0; // reset the length
                    userAdd = Json.createArrayBuilder(); // new arrays
                    userGroupsAdd = Json.createArrayBuilder();

                }
            }
        }

        // The last partial chunk is written here, whether it holds users, groups or both.
        if (currentLengthOfComment > 0)
        { // we have something between 1 and 180 to flush
            JsonObjectBuilder builder = Json.createObjectBuilder();
            builder.add("Person", userAdd);
            builder.add("Group", userGroupsAdd);
            String comments = builder.build().toString();
            _log.trace("comments : {}", comments);
            if (_isAdd)
            { // add users
                MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyAddedContributor", comments});
            }
            else
            {
                MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyRemovedContributor", comments});
            }
        }
        _log.trace("logHistory for NotificationIssueContributor ends");
    }

    public void sendNotification(Context ctx) throws Exception
    {
        _log.trace("sendNotification for NotificationIssueContributor starts");
        // The direct contributors and the users of every contributing user group all get the same notification

        Set<String> usersToNotify = new HashSet<>();
        usersToNotify.addAll(_ltUsers); // first the direct users
        // Each group is reloaded and expanded into its members. The set union gives a user who is
        // both direct and in a group a single notification.
        for (String userGroup : _ltUserGroups) // second the users from the user groups
        {
            IECMUserGroups.ECMUserGroup group = new IECMUserGroups.ECMUserGroup(userGroup);
            group.checkAndReloadUserGroup(ctx);
            usersToNotify.addAll(group.getAssociatedUsers());
        }
        _log.trace("usersToNotify : {}", usersToNotify);

        // The direction alone chooses between the added and removed contributor messages.
        if (_isAdd) {
            Change3DNotificationServices.sendIssueAddedAsContributorNotification(ctx, _issue.getBusinessObject(), usersToNotify.stream().collect(Collectors.toList()));
        } else
        {
            Change3DNotificationServices.sendIssueRemovedAsContributorNotification(ctx, _issue.getBusinessObject(), usersToNotify.stream().collect(Collectors.toList()));
        }
        _log.trace("sendNotification for NotificationIssueContributor ends");
    }

    @Override
    public void computeListOfNotification(Context ctx, List<ICommonNotification> ltNotifications)
    {
        _log.trace("computeListOfNotification for NotificationIssueContributor starts");
        // merge into an existing notification of the same kind and direction, otherwise add this one
        for (ICommonNotification existingNotification : ltNotifications)
        {
            // Only the first instance of this class with the same direction absorbs both sets, and
            // this instance is then left out of the list. An instance with the other direction is
            // appended separately.
            if ((existingNotification instanceof NotificationIssueContributor) && (((NotificationIssueContributor) existingNotification)._isAdd == _isAdd))
            {
                ((NotificationIssueContributor) existingNotification)._ltUsers.addAll(_ltUsers); // the users
                ((NotificationIssueContributor) existingNotification)._ltUserGroups.addAll(_ltUserGroups); // the user groups
                _log.trace("computeListOfNotification for NotificationIssueContributor ends, this was added to an existing notification");
                return;
            }

        }

        ltNotifications.add(this);
        _log.trace("computeListOfNotification for NotificationIssueContributor ends, this was added to the list");

    }
}
