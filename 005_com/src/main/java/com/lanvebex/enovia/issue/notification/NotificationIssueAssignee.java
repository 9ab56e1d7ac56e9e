/*
 * Carries the users and user groups to notify when they are assigned to or unassigned from an
 * issue, with one direction per instance. Instances come from explicit sets or from a history
 * comment with "Person" and "Group" arrays. logHistory writes both back in chunks as
 * NotifyAddedAssignee or NotifyRemovedAssignee entries, which the factory parses again.
 * computeListOfNotification merges same-direction instances, so sendNotification runs once per
 * direction. sendNotification expands each group into its members and sends only when the issue
 * has left its create state.
 */
package com.lanvebex.enovia.issue.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.FromJsonUtils;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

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

public class NotificationIssueAssignee implements ICommonNotification
{
    protected final static XLogger _log = XLoggerFactory.getXLogger("Issue");

    Issue _issue = null;
    boolean _isAdd = true;

    /**
     * Direct user names and user group names are kept apart because only groups are expanded into
     * members before sending. Both are sets, so merging never repeats a name.
     */
    Set<String> _ltUsers = new HashSet<>();
    Set<String> _ltUserGroups = new HashSet<>();

    String _commentAsJson = "";

    /**
     * Construct a new assignement notification
     * 
     * @param iIssue
     * @param iIsAdd
     * @param users
     * @param usersGroup
     */
    public NotificationIssueAssignee(Issue iIssue, boolean iIsAdd, Set<String> users, Set<String> usersGroup)
    {
        _issue = iIssue;
        _isAdd = iIsAdd;
        // The incoming sets are copied into this instance's own sets with addAll. Later changes to
        // the caller's sets do not reach this notification, and merges into this notification do
        // not reach the caller.
        if (users != null)
            _ltUsers.addAll(users); // make a copy to avoid loosing something
        if (usersGroup != null)
            _ltUserGroups.addAll(usersGroup); // make a copy to avoid loosing something
    }

    /**
     * Construct a new assignment notification from the json content
     * 
     * @param iIssue
     * @param iIsAdd
     * @param iComments
     * @throws Exception
     */
    public NotificationIssueAssignee(Context ctx, Issue iIssue, boolean iIsAdd, String iComments) throws Exception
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
        _log.trace("logHistory for NotificationIssueAssignee starts");
        // Nothing is written only when both sets are empty; one non-empty set is enough to log.
        if (((_ltUsers == null) || _ltUsers.isEmpty()) && ((_ltUserGroups == null) || _ltUserGroups.isEmpty())) // nothing to log
        {
            return;
        }

        // The counter carries across both loops, so one chunk can hold the last users and the
        // first groups. Users count their length plus 3, and groups count their length plus 1.
        int currentLengthOfComment = 0; // split the history comments once they exceed 180 characters
        JsonArrayBuilder userAdd = Json.createArrayBuilder(); // people
        JsonArrayBuilder userGroupsAdd = Json.createArrayBuilder(); // user group

        if (_ltUsers != null)
        {
            for (String user : _ltUsers)
            {
                currentLengthOfComment += user.length() + 3; // the 3 approximates the JSON separators
                userAdd.add(user);

                // Each flush writes both arrays, one of which may be empty, and then starts fresh
                // builders for both. For example, two 100-character user names count 103, then
                // 206, so both users go out in one entry with an empty Group array.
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
                        MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyAddedAssignee", comments});
                    }
                    else
                    {
                        MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyRemovedAssignee", comments});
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
                // Groups are counted from where the users left the counter, so a group can trigger
                // a flush that carries pending users along.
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
                        MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyAddedAssignee", comments});
                    }
                    else
                    {
                        MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyRemovedAssignee", comments});
                    }
                    currentLengthOfComment = 0; // reset the length
                    userAdd = Json.createArrayBuilder(); // new arrays
                    userGroupsAdd = Json.createArrayBuilder();

                }
            }
        }

        // Whatever is still pending after both loops, whether users, groups or both, goes out as
        // the last entry.
        if (currentLengthOfComment > 0)
        { // we have something between 1 and 180 to flush
            JsonObjectBuilder builder = Json.createObjectBuilder();
            builder.add("Person", userAdd);
            builder.add("Group", userGroupsAdd);
            String comments = builder.build().toString();
            _log.trace("comments : {}", comments);
            if (_isAdd)
            { // add users
                MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyAddedAssignee", comments});
            }
            else
            {
                MqlUtil.mqlCommand(ctx, "modify bus $1 add history $2 comment $3", new String[]{_issue.getBusinessObject().getObjectId(ctx), "NotifyRemovedAssignee", comments});
            }
        }
        _log.trace("logHistory for NotificationIssueAssignee ends");
    }

    public void sendNotification(Context ctx) throws Exception
    {
        _log.trace("sendNotification for NotificationIssueAssignee starts");
        // The directly assigned users and the users of every assigned user group all get the same notification

        _issue.loadIssueBasics(ctx);
        Set<String> usersToNotify = new HashSet<>();
        usersToNotify.addAll(_ltUsers); // first the directly assigned users
        // Each group is reloaded and expanded into its members, and the union removes duplicates,
        // so a user assigned both directly and through a group gets one notification. The
        // expansion runs even when the state check below then sends nothing.
        for (String userGroup : _ltUserGroups) // second the users from the user groups
        {
            IECMUserGroups.ECMUserGroup group = new IECMUserGroups.ECMUserGroup(userGroup);
            group.checkAndReloadUserGroup(ctx);
            usersToNotify.addAll(group.getAssociatedUsers());
        }
        _log.trace("usersToNotify : {}", usersToNotify);

        String current = _issue.getCurrent();
        // The create state name is looked up through the issue's own policy, so the check follows
        // whichever policy the issue uses.
        String stateCreate = PropertyUtil.getSchemaProperty(ctx, "policy", _issue.getPolicy(), "state_Create");

        // no notification while the issue is still in its create state
        if ((current != null) && !current.equals(stateCreate))
        {
            if (_isAdd)
            {
                Change3DNotificationServices.sendIssueAssignmentNotification(ctx, _issue.getBusinessObject(), usersToNotify.stream().collect(Collectors.toList()));
            }
            else
            {
                Change3DNotificationServices.sendIssueUnassignmentNotification(ctx, _issue.getBusinessObject(), usersToNotify.stream().collect(Collectors.toList()));
            }
        }
        _log.trace("sendNotification for NotificationIssueAssignee ends");
    }

    @Override
    public void computeListOfNotification(Context ctx, List<ICommonNotification> ltNotifications)
    {
        _log.trace("computeListOfNotification for NotificationIssueAssignee starts");
        // merge into an existing notification of the same kind and direction, otherwise add this one
        for (ICommonNotification existingNotification : ltNotifications)
        {
            // Only the first instance of this class with the same direction takes both sets, and
            // this instance is not added. An instance with the other direction is appended as its
            // own entry.
            if ((existingNotification instanceof NotificationIssueAssignee) && (((NotificationIssueAssignee) existingNotification)._isAdd == _isAdd))
            {
                ((NotificationIssueAssignee) existingNotification)._ltUsers.addAll(_ltUsers); // the users
                ((NotificationIssueAssignee) existingNotification)._ltUserGroups.addAll(_ltUserGroups); // the user groups
                _log.trace("computeListOfNotification for NotificationIssueAssignee ends, this was added to an existing notification");
                return;
            }

        }

        ltNotifications.add(this);
        _log.trace("computeListOfNotification for NotificationIssueAssignee ends, this was added to the list");
    }

}
