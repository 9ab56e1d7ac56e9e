/*
 * Maps one history entry of an issue to the notification object that replays it. The caller passes
 * the history text, and getNotification picks the notification class and direction from the first
 * keyword it finds. The constructor receives the JSON that follows the "comment:" marker, which is
 * the same text the notification classes' logHistory methods write under those keywords. The
 * method returns null when no keyword matches, so callers must handle a missing notification.
 */
package com.lanvebex.enovia.issue.notification;

import com.lanvebex.enovia.changecommon.interfaces.ICommonNotification;
import com.lanvebex.enovia.issue.impl.Issue;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class IssueNotificationFactory
{
    /**
     * Every notification class here logs under the same "Issue" logger name, so one logger setting
     * controls tracing for the whole flow.
     */
    protected final static XLogger _log = XLoggerFactory.getXLogger("Issue");

    /**
     * Get the notification corresponding to the string that is in the HISTORY of the issue
     */
    public ICommonNotification getNotification(Context ctx, Issue iIssue, String iHistoryComment) throws Exception
    {
        _log.trace("IssueNotificationFactory.getNotification starts for strHistory: {}", iHistoryComment);

        // The 8 skipped below is the length of "comment:". For "... comment: {"Person":["u1"]}"
        // the trimmed result is {"Person":["u1"]}. The caller is expected to pass text that
        // contains the marker.
        int iIndexOfComment = iHistoryComment.indexOf("comment:");
        String strComments = iHistoryComment.substring(iIndexOfComment + 8, iHistoryComment.length()).trim();

        _log.trace("strComments: {}", strComments);

        // The keywords are tested in order with contains, so the first match wins. Each
        // Added/Removed or Close/Reopen pair maps to one class, with true for add or reopen and
        // false for remove or close.
        if (iHistoryComment.contains("NotifyAddedCoowner"))
        {
            return new NotificationIssueCoowner(ctx, iIssue, true, strComments);
        }
        else if (iHistoryComment.contains("NotifyRemovedCoowner"))
        {
            return new NotificationIssueCoowner(ctx, iIssue, false, strComments);
        }
        else if (iHistoryComment.contains("NotifyAddedAssignee"))
        {
            return new NotificationIssueAssignee(ctx, iIssue, true, strComments);
        }
        else if (iHistoryComment.contains("NotifyRemovedAssignee"))
        {
            return new NotificationIssueAssignee(ctx, iIssue, false, strComments);
        }
        else if (iHistoryComment.contains("NotifyAddedContributor"))
        {
            return new NotificationIssueContributor(ctx, iIssue, true, strComments);
        }
        else if (iHistoryComment.contains("NotifyRemovedContributor"))
        {
            return new NotificationIssueContributor(ctx, iIssue, false, strComments);
        }
        else if (iHistoryComment.contains("NotifyAddedFollower"))
        {
            return new NotificationIssueFollower(ctx, iIssue, true, strComments);
        }
        else if (iHistoryComment.contains("NotifyRemovedFollower"))
        {
            return new NotificationIssueFollower(ctx, iIssue, false, strComments);
        }
        else if (iHistoryComment.contains("NotifyAffectedItemAdded"))
        {
            return new NotificationIssueAffectedItem(iIssue, true, strComments);
        }
        else if (iHistoryComment.contains("NotifyAffectedItemRemoved"))
        {
            return new NotificationIssueAffectedItem(iIssue, false, strComments);
        }
        else if (iHistoryComment.contains("NotifyResolvedByAdded"))
        {
            return new NotificationIssueResolvedBy(iIssue, true, strComments);
        }
        else if (iHistoryComment.contains("NotifyResolvedByRemoved"))
        {
            return new NotificationIssueResolvedBy(iIssue, false, strComments);
        }
        else if (iHistoryComment.contains("promote"))
        {
            return new NotificationIssueMaturity(ctx, iIssue, true, iHistoryComment);
        }
        else if (iHistoryComment.contains("demote"))
        {
            return new NotificationIssueMaturity(ctx, iIssue, false, iHistoryComment);
        }
        else if (iHistoryComment.contains("NotifyClose"))
        {
            return new NotificationIssueReopenClose(iIssue, false, strComments);
        }
        else if (iHistoryComment.contains("NotifyReopen"))
        {
            return new NotificationIssueReopenClose(iIssue, true, strComments);
        }

        // Null is returned for an entry that produces no notification.
        return null;
    }

}
