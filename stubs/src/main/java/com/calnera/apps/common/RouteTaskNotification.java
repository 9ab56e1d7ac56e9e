/*
 * Stand-in for the PLM platform's route notifications: the notifications that a route sends on the events of its
 * tasks. The applications extend it to send their own; the platform's default sends nothing more.
 */
package com.calnera.apps.common;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class RouteTaskNotification {

    public void sendNewTaskAssignment3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
    }

    public void sendNewTaskAssignment3DNotificationToDelegatedPerson(Context context, Map<String, String> taskAndRouteInfo) {
    }

    public void sendNewTaskAssignment3DNotificationUponTaskCompletion(Context context, Map<String, String> taskAndRouteInfo,
            List<String> toList) {
    }

    public void sendNotificationToDelegatedPersonUponTaskCompletion(Context context, Map<String, String> taskAndRouteInfo) {
    }

    public void sendAutoTaskCompletion3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
    }

    public void sendConnectedObjectFailed3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
    }

    public void sendPublishEvent3DNotification(Context context, Map<String, String> taskAndRouteInfo, String eventName,
            String eventComment, List<String> toList) {
    }

    public void sendDiscussionPublishEvent3DNotification(Context context, Map<String, String> taskAndRouteInfo, String discussion,
            List<String> toList) {
    }

    public void sendRouteChangeOwnership3DNotification(Context context, Map<String, String> taskAndRouteInfo) {
    }

    public void sendRouteCompletion3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
    }

    public void sendRouteDeletetion3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
    }

    public void sendRouteStartResume3DNotification(Context context, Map<String, String> taskAndRouteInfo, String startOrResume,
            List<String> toList) {
    }

    public void sendRouteStop3DNotification(Context context, Map<String, String> taskAndRouteInfo, boolean isTaskRejection,
            List<String> toList) {
    }

    public void sendTaskApproval3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
    }

    public void sendTaskRejection3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
    }

    public void sendTaskCommented3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
    }

    public void sendTaskDelegated3DNotificationToRouteOwner(Context context, Map<String, String> taskAndRouteInfo) {
    }

    public void sendTaskEscalation3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList,
            boolean isDue, boolean toRouteOwner) {
    }

    public void sendTaskReassignment3DNotification(Context context, Map<String, String> taskAndRouteInfo,
            List<String> newOwnerToList, List<String> oldOwnerToList) {
    }

    public void sendTaskReassignment3DNotificationToOldAssignee(Context context, Map<String, String> taskAndRouteInfo,
            List<String> oldOwnerToList) {
    }

    public void sendTaskReassignment3DNotificationToRouteOwner(Context context, Map<String, String> taskAndRouteInfo) {
    }

    public void sendTaskReviewInitiated3DNotification(Context context, Map<String, String> taskAndRouteInfo) {
    }

    public void sendTaskReviewCompleted3DNotification(Context context, Map<String, String> taskAndRouteInfo) {
    }

    public void sendUnassignedTask3DNotification(Context context, Map<String, String> taskAndRouteInfo, String autoDispatch) {
    }

    /** The link of the notification to the route's tasks: the platform's own pages, which are not here (none). */
    protected String getNotificationURL(Context context, Map<String, String> taskAndRouteInfo, String taskIds, String title)
            throws com.lanvebex.enovia.e6wv2.foundation.FoundationException {
        return "";
    }

    /** The link of the mail to the task: none (see getNotificationURL). */
    protected String getTaskURIForMail(Context context, Map<String, String> taskAndRouteInfo)
            throws com.lanvebex.enovia.e6wv2.foundation.FoundationException {
        return "";
    }

    /** The link of the mail to the route: none (see getNotificationURL). */
    protected String getRouteURIForMail(Context context, Map<String, String> taskAndRouteInfo)
            throws com.lanvebex.enovia.e6wv2.foundation.FoundationException {
        return "";
    }
}
