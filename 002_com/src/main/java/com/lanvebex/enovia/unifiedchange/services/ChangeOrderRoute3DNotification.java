/*
 * Sends dashboard and mail notifications for route and task events on a change order, one public
 * method per event. Each sending method reads user logins and ids from the taskAndRouteInfo map
 * and selects a fixed set of attributes from the object named by ROUTE_CONTENT_IDS. It then
 * gathers recipients into a set, usually without the acting user, and builds a message-values map
 * through one of the private static helpers at the end. It wraps that map, a DashboardNotification
 * and an AdvancedMail in NotificationParameters and calls
 * Change3DNotificationServices.send3DNotification only when at least one recipient remains. Two
 * static select lists are built lazily and shared by every instance, and each sending method
 * catches and logs its own exceptions.
 */
package com.lanvebex.enovia.unifiedchange.services;

import com.lanvebex.enovia.unifiedchange.change3dnotification.DashboardNotification;
import com.lanvebex.enovia.unifiedchange.change3dnotification.NotificationParameters;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMail;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLoginText;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailText;
import com.lanvebex.enovia.unifiedchange.changedata.HelperUtils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.calnera.apps.common.RouteTaskNotification;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class allows Change Order Route 3D notification capabilities
 */
public class ChangeOrderRoute3DNotification extends RouteTaskNotification {

    /**
     * Every instance shares this one logger named "ChangeOrder". The sending methods log their
     * steps at trace level only, while caught exceptions go through catching, so routine detail
     * appears only when trace is enabled for this logger.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");

    /**
     * Cached select expressions used by the route-level methods (stop, deletion and resume). The
     * field stays null until getChangeOrderRouteNotificationSelectables is first called; after
     * that the same list is returned to every caller.
     */
    private static StringList _coRouteNotificationSelectables = null;

    /**
     * Lazy accessor: the null check is not synchronized, and only the fill is. When the fill runs
     * it assigns a fresh list holding the same seven expressions, so the content a caller gets
     * back does not depend on which call filled it.
     */
    private static StringList getChangeOrderRouteNotificationSelectables(Context context) {
        if(null == _coRouteNotificationSelectables) {
            fillChangeOrderRouteNotificationSelectables(context);
        }
        return _coRouteNotificationSelectables;
    }
    /**
     * Builds the seven expressions read later through getSelectData: title, name, physical id,
     * owner, description, severity and estimated completion date. The physical id keys the
     * notification, the owner feeds the recipient set and the "owner" message value, and the other
     * values go into the message maps.
     */
    private static synchronized void fillChangeOrderRouteNotificationSelectables(Context context) {
        _coRouteNotificationSelectables = new StringList();
        _coRouteNotificationSelectables.add("attribute[Title]");
        _coRouteNotificationSelectables.add("name");
        _coRouteNotificationSelectables.add("physicalid");
        _coRouteNotificationSelectables.add("owner");
        _coRouteNotificationSelectables.add("description");
        _coRouteNotificationSelectables.add("attribute[Severity]");
        // The ".generic" suffix is part of the lookup key. Every message-value helper reads the
        // date with exactly this string, so changing it here without changing those reads would
        // leave dueDate null in every message.
        _coRouteNotificationSelectables.add("attribute[Estimated Completion Date].generic");
    }
    /**
     * Cached select expressions for the task-level methods. The list holds the same seven
     * expressions as the route list in a different order, so both lists supply every value the
     * message-value helpers read.
     */
    private static StringList _coTaskNotificationSelectables = null;

    /**
     * Same lazy pattern as the route accessor: unsynchronized null check, synchronized fill, and
     * the cached list returned from then on.
     */
    private static StringList getTaskNotificationSelectables(Context context) {
        if(null == _coTaskNotificationSelectables) {
            fillTaskNotificationSelectables(context);
        }
        return _coTaskNotificationSelectables;
    }
    /**
     * The order differs from the route list, but every read in this class looks values up by
     * expression string, so order has no effect on the results here.
     */
    private static synchronized void fillTaskNotificationSelectables(Context context) {
        _coTaskNotificationSelectables = new StringList();
        _coTaskNotificationSelectables.add("attribute[Title]");
        _coTaskNotificationSelectables.add("name");
        _coTaskNotificationSelectables.add("description");
        _coTaskNotificationSelectables.add("attribute[Severity]");
        _coTaskNotificationSelectables.add("owner");
        _coTaskNotificationSelectables.add("physicalid");
        _coTaskNotificationSelectables.add("attribute[Estimated Completion Date].generic");
    }

    /**
     * Notifies the people in toList that a task was assigned. Unlike the approval and rejection
     * methods, it does not remove the acting user, so a sender who is also in toList receives the
     * notification. The mail body holds the assignment login text, the task-title component and
     * then the change-order description.
     */
    public void sendNewTaskAssignment3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
        _log.trace("sendNewTaskAssignment3DNotification starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo, toList);
        try {
            // The value is passed to the BusinessObject constructor as a single object id. If the
            // key is absent, routeID is null, and any exception raised by the constructor or by
            // select ends in the catch block without sending anything.
            String routeID = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String actingUser = taskAndRouteInfo.get("SENDER_USER");
            String taskName = taskAndRouteInfo.get("TASK_NAME");

            BusinessObject boRoute = new BusinessObject(routeID);

            // A single select reads all seven values. Every later read in this method and in the
            // helper uses coBoWS rather than querying the object again.
            BusinessObjectWithSelect coBoWS = boRoute.select(context, getTaskNotificationSelectables(context), false);

            // The physical id becomes the object key given to the notification builder below.
            String ecmManagedRevisionID = coBoWS.getSelectData("physicalid");

            Set<String> peopleToNotify = new HashSet<String>();
            // A null toList makes addAll throw a NullPointerException, which is caught and logged
            // below, so nothing is sent. The set drops duplicate logins: for toList [u1, u2, u1]
            // it ends up with two recipients.
            peopleToNotify.addAll(toList);
            _log.trace("peopleToNotify: {}", peopleToNotify);
            // The set is copied into a list for setUsersToNotify. Because the source is a HashSet,
            // the recipient order is unspecified.
            List<String> uniqueToList = new ArrayList<String>(peopleToNotify);

            // The helper is declared to throw Exception. A failure there, for example while
            // resolving a full name, skips everything after this line and ends in the catch block.
            Map<String, String> messageValues = getTaskAssignmentMessageValues(context, coBoWS, actingUser, taskName);

            // The dashboard entry uses the task-assignment template constant. The person icon is
            // taken from the acting user's login, not from the recipient.
            DashboardNotification dashboardNotif = new DashboardNotification(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_TASK_ASSIGNMENT);
            dashboardNotif.setLoginForPersonIcon(actingUser);

            // The subject and body come from separate constants. The body components are appended
            // in this order: the login text naming the acting user, the task title, and then
            // whatever addMailChangeOrderDescription adds.
            AdvancedMail advancedMail = new AdvancedMail(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT);
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT, actingUser));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            Change3DNotificationServices.addMailChangeOrderDescription(coBoWS, advancedMail);

            // The builder is keyed by the CHANGEORDER application and the selected physical id. It
            // fixes the UI notification type, the approvals category, the message map and the
            // recipient list before build.
            NotificationParameters notifParameters = new NotificationParameters.NotificationParametersBuilder(
                    NotificationParameters.Application.CHANGEORDER, ecmManagedRevisionID)
                            .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                            .setCategory("eno3dnotification.ecm.changeorder.approvals")
                            .setMessageValuesMap(messageValues)
                            .setUsersToNotify(uniqueToList).build();

            // Add Dashboard notification to the notification parameters
            notifParameters.setDashboardNotification(dashboardNotif);

            // Add an advanced mail to the notification parameters
            notifParameters.setAdvancedMail(advancedMail);

            // Sending happens only when the deduplicated list is non-empty. Everything above still
            // runs, so a select or name-resolution failure is still logged even when nobody would
            // have been notified.
            if (uniqueToList != null && !uniqueToList.isEmpty()) {
                Change3DNotificationServices.send3DNotification(context, notifParameters);
            }

        } catch (Exception e) {
            // The exception is logged at trace level and through catching and is then swallowed.
            // Callers cannot tell from the return whether a notification went out.
            _log.trace("Error in sendNewTaskAssignment3DNotification");
            _log.catching(e);
        }
    }

    /**
     * Follows the same recipient, message and mail logic as sendNewTaskAssignment3DNotification,
     * line for line. A change to one of the two methods needs the same change in the other to keep
     * both events consistent.
     */
    public void sendNewTaskAssignment3DNotificationUponTaskCompletion(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
        _log.trace("sendNewTaskAssignment3DNotificationUponTaskCompletion starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo, toList);
        try {
            String routeID = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String actingUser = taskAndRouteInfo.get("SENDER_USER");
            String actingRouteOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String taskName = taskAndRouteInfo.get("TASK_NAME");

            BusinessObject boRoute = new BusinessObject(routeID);

            BusinessObjectWithSelect coBoWS = boRoute.select(context, getTaskNotificationSelectables(context), false);

            String ecmManagedRevisionID = coBoWS.getSelectData("physicalid");

            Set<String> peopleToNotify = new HashSet<String>();
            // As in the plain assignment method, a null toList throws here and is logged, and
            // duplicates collapse while the acting user stays in the set.
            peopleToNotify.addAll(toList);
            _log.trace("peopleToNotify: {}", peopleToNotify);
            List<String> uniqueToList = new ArrayList<String>(peopleToNotify);

            Map<String, String> messageValues = getTaskAssignmentMessageValues(context, coBoWS, actingUser, taskName);

            DashboardNotification dashboardNotif = new DashboardNotification(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_TASK_ASSIGNMENT);
            dashboardNotif.setLoginForPersonIcon(actingUser);

            AdvancedMail advancedMail = new AdvancedMail(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT);
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT, actingUser));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            Change3DNotificationServices.addMailChangeOrderDescription(coBoWS, advancedMail);

            NotificationParameters notifParameters = new NotificationParameters.NotificationParametersBuilder(
                    NotificationParameters.Application.CHANGEORDER, ecmManagedRevisionID)
                            .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                            .setCategory("eno3dnotification.ecm.changeorder.approvals")
                            .setMessageValuesMap(messageValues)
                            .setUsersToNotify(uniqueToList).build();

            // Add Dashboard notification to the notification parameters
            notifParameters.setDashboardNotification(dashboardNotif);

            // Add an advanced mail to the notification parameters
            notifParameters.setAdvancedMail(advancedMail);

            // Sends only when at least one recipient remains after deduplication.
            if (uniqueToList != null && !uniqueToList.isEmpty()) {
                Change3DNotificationServices.send3DNotification(context, notifParameters);
            }

        } catch (Exception e) {
            _log.trace("Error in sendNewTaskAssignment3DNotificationUponTaskCompletion");
            _log.catching(e);
        }
    }

    /**
     * Notifies the people in toList that a task was approved. The approver, the SENDER_USER value,
     * is excluded from the recipients, and the comment typed on approval is read from
     * APPROVE_COMMENTS.
     */
    public void sendTaskApproval3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
        _log.trace("sendTaskApproval3DNotification starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo, toList);
        try {
            String routeID = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String actingUser = taskAndRouteInfo.get("SENDER_USER");
            String taskName = taskAndRouteInfo.get("TASK_NAME");
            // If the key is absent, taskComment is null and is stored as a null value in the
            // message map.
            String taskComment = taskAndRouteInfo.get("APPROVE_COMMENTS");

            BusinessObject boRoute = new BusinessObject(routeID);

            BusinessObjectWithSelect coBoWS = boRoute.select(context, getTaskNotificationSelectables(context), false);

            String ecmManagedRevisionID = coBoWS.getSelectData("physicalid");

            Set<String> peopleToNotify = new HashSet<String>();
            peopleToNotify.addAll(toList);
            // The acting user is removed only when the value is non-empty. For toList [u1, u2]
            // with SENDER_USER u1 the list becomes [u2]. When the approver is the only entry, the
            // list is empty and nothing is sent.
            if (actingUser != null && !actingUser.isEmpty())
                peopleToNotify.removeIf(person -> person.equals(actingUser));

            _log.trace("peopleToNotify: {}", peopleToNotify);
            List<String> uniqueToList = new ArrayList<String>(peopleToNotify);

            // Uses the helper that adds a TaskComment key, unlike the assignment and completion
            // helpers.
            Map<String, String> messageValues = getTaskNotificationMessageValues(context, coBoWS, actingUser, taskName, taskComment);

            DashboardNotification dashboardNotif = new DashboardNotification(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_TASK_APPROVAL);
            dashboardNotif.setLoginForPersonIcon(actingUser);

            // The mail body order is: approval login text, comment component, task-title
            // component, and then the change-order description.
            AdvancedMail advancedMail = new AdvancedMail(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL);
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL, actingUser));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            Change3DNotificationServices.addMailChangeOrderDescription(coBoWS, advancedMail);

            NotificationParameters notifParameters = new NotificationParameters.NotificationParametersBuilder(
                    NotificationParameters.Application.CHANGEORDER, ecmManagedRevisionID)
                            .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                            .setCategory("eno3dnotification.ecm.changeorder.approvals")
                            .setMessageValuesMap(messageValues)
                            .setUsersToNotify(uniqueToList).build();

            // Add Dashboard notification to the notification parameters
            notifParameters.setDashboardNotification(dashboardNotif);
            notifParameters.setAdvancedMail(advancedMail);

            // Sends only when someone other than the approver remains.
            if (uniqueToList != null && !uniqueToList.isEmpty()) {
                Change3DNotificationServices.send3DNotification(context, notifParameters);

            }

        } catch (Exception e) {
            _log.trace("Error in sendTaskApproval3DNotification");
            _log.catching(e);
        }
    }

    /**
     * Mirrors sendTaskApproval3DNotification with rejection constants. It reads the comment from
     * REJECT_COMMENTS instead of APPROVE_COMMENTS, and recipient handling is the same: toList
     * deduplicated, without the acting user.
     */
    public void sendTaskRejection3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
        _log.trace("sendTaskRejection3DNotification starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo, toList);
        try {
            String routeID = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String actingUser = taskAndRouteInfo.get("SENDER_USER");
            String taskName = taskAndRouteInfo.get("TASK_NAME");
            String taskComment = taskAndRouteInfo.get("REJECT_COMMENTS");

            BusinessObject boRoute = new BusinessObject(routeID);

            // Uses the task select list. Its values feed the same getTaskNotificationMessageValues
            // helper that the approval path uses.
            BusinessObjectWithSelect coBoWS = boRoute.select(context, getTaskNotificationSelectables(context), false);

            String ecmManagedRevisionID = coBoWS.getSelectData("physicalid");

            Set<String> peopleToNotify = new HashSet<String>();
            peopleToNotify.addAll(toList);
            // Example: toList [u1, u2, u2] with SENDER_USER u2 gives [u1]. A null toList has
            // already thrown a NullPointerException on the line above, which ends in the catch
            // block.
            if (actingUser != null && !actingUser.isEmpty())
                peopleToNotify.removeIf(person -> person.equals(actingUser));
            _log.trace("peopleToNotify: {}", peopleToNotify);
            List<String> uniqueToList = new ArrayList<String>(peopleToNotify);

            Map<String, String> messageValues = getTaskNotificationMessageValues(context, coBoWS, actingUser, taskName, taskComment);

            DashboardNotification dashboardNotif = new DashboardNotification(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_TASK_REJECTION);
            dashboardNotif.setLoginForPersonIcon(actingUser);

            AdvancedMail advancedMail = new AdvancedMail(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION);
            // The rejection login text names the acting user. The comment and title components
            // follow in the same order as in the approval mail.
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION, actingUser));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            Change3DNotificationServices.addMailChangeOrderDescription(coBoWS, advancedMail);

            NotificationParameters notifParameters = new NotificationParameters.NotificationParametersBuilder(
                    NotificationParameters.Application.CHANGEORDER, ecmManagedRevisionID)
                            .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                            .setCategory("eno3dnotification.ecm.changeorder.approvals")
                            .setMessageValuesMap(messageValues)
                            .setUsersToNotify(uniqueToList).build();

            // Add Dashboard notification to the notification parameters
            notifParameters.setDashboardNotification(dashboardNotif);

            // Add an advanced mail to the notification parameters
            notifParameters.setAdvancedMail(advancedMail);

            // Sends only when the recipient list is non-empty.
            if (uniqueToList != null && !uniqueToList.isEmpty()) {
                Change3DNotificationServices.send3DNotification(context, notifParameters);
            }

        } catch (Exception e) {
            _log.trace("Error in sendTaskRejection3DNotification");
            _log.catching(e);
        }
    }

    public void sendRouteCompletion3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
    }

    /**
     * Notifies about a stopped route. The recipients are the union of the selected owner, the
     * ROUTE_OWNER login and toList, minus the acting user. Unlike the task methods, this one
     * checks toList for null, so a null list does not stop the notification.
     */
    public void sendRouteStop3DNotification(Context context, Map<String, String> taskAndRouteInfo,
            boolean routeStopDueToTaskRejection, List<String> toList) {
        _log.trace("sendRouteStop3DNotification starts, taskAndRouteInfo: {}, routeStopDueToTaskRejection:{}, toList:{}",
                taskAndRouteInfo, routeStopDueToTaskRejection, toList);
        try {
            String routeID = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String actingRouteOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String actingUser = taskAndRouteInfo.get("SENDER_USER");

            BusinessObject boRoute = new BusinessObject(routeID);

            // Uses the route select list. Either list would supply the owner and physical id read
            // here, since both hold the same expressions.
            BusinessObjectWithSelect coBoWS = boRoute.select(context, getChangeOrderRouteNotificationSelectables(context), false);

            String owner = coBoWS.getSelectData("owner");

            // Null or empty logins are skipped so they never become recipients. Example: owner u1,
            // ROUTE_OWNER u1, toList [u2, u3] and SENDER_USER u3 give the recipients {u1, u2}.
            Set<String> peopleToNotify = new HashSet<String>();
            if(owner != null && !owner.isEmpty())
                peopleToNotify.add(owner);
            if(actingRouteOwner != null && !actingRouteOwner.isEmpty())
                peopleToNotify.add(actingRouteOwner);
            if(toList != null && !toList.isEmpty())
                peopleToNotify.addAll(toList);
            if (actingUser != null && !actingUser.isEmpty())
                peopleToNotify.removeIf(person -> person.equals(actingUser));

            _log.trace("peopleToNotify: {}", peopleToNotify);
            List<String> uniqueToList = new ArrayList<String>(peopleToNotify);

            // The route helper puts no TaskTitle or TaskComment, because this event concerns the
            // route rather than a single task.
            Map<String, String> messageValues = getRouteNotificationMessageValues(context, coBoWS, actingUser);

            DashboardNotification dashboardNotif = new DashboardNotification(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_ROUTE_STOP);
            dashboardNotif.setLoginForPersonIcon(actingUser);

            // The mail has only the route-stop login text followed by the change-order
            // description, with no task-title component.
            AdvancedMail advancedMail = new AdvancedMail(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_STOP);
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_ROUTE_STOP, actingUser));
            Change3DNotificationServices.addMailChangeOrderDescription(coBoWS, advancedMail);

            // The physical id is read inline here instead of being held in a local, but it is the
            // same selected value the task methods use.
            NotificationParameters notifParameters = new NotificationParameters.NotificationParametersBuilder(
                    NotificationParameters.Application.CHANGEORDER, coBoWS.getSelectData("physicalid"))
                            .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                            .setCategory("eno3dnotification.ecm.changeorder.approvals")
                            .setMessageValuesMap(messageValues)
                            .setUsersToNotify(uniqueToList).build();

            // Add Dashboard notification to the notification parameters
            notifParameters.setDashboardNotification(dashboardNotif);

            // Add an advanced mail to the notification parameters
            notifParameters.setAdvancedMail(advancedMail);

            // Sends only when the union minus the acting user is non-empty.
            if (uniqueToList != null && !uniqueToList.isEmpty()) {
                Change3DNotificationServices.send3DNotification(context, notifParameters);
            }

        } catch (Exception e) {
            _log.trace("Error in sendRouteStop3DNotification");
            _log.catching(e);
        }
    }

    /**
     * Notifies about a deleted route, with the same recipient rules as the route-stop method. The
     * select below needs the object named by ROUTE_CONTENT_IDS to still be readable when this
     * runs; otherwise the select fails and only the catch block's log results.
     */
    public void sendRouteDeletetion3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
        _log.trace("sendRouteDeletetion3DNotification starts, taskAndRouteInfo: {}", taskAndRouteInfo);

        try {
            String routeID = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String actingRouteOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String actingUser = taskAndRouteInfo.get("SENDER_USER");

            //Fetch the relevant CO route data
            BusinessObject boRoute = new BusinessObject(routeID);
            BusinessObjectWithSelect coBoWS = boRoute.select(context, getChangeOrderRouteNotificationSelectables(context), false);
            String owner = coBoWS.getSelectData("owner");

            //Get all people to be notified
            Set<String> peopleToNotify = new HashSet<String>();
            // Builds the union of owner, ROUTE_OWNER and toList, skipping null or empty values. It
            // then removes the acting user, so a deletion performed by the owner does not notify
            // that owner.
            if(owner != null && !owner.isEmpty())
                peopleToNotify.add(owner);
            if(actingRouteOwner != null && !actingRouteOwner.isEmpty())
                peopleToNotify.add(actingRouteOwner);
            if(toList != null && !toList.isEmpty())
                peopleToNotify.addAll(toList);
            if (actingUser != null && !actingUser.isEmpty())
                peopleToNotify.removeIf(person -> person.equals(actingUser));
            _log.trace("peopleToNotify: {}", peopleToNotify);

            List<String> uniqueToList = new ArrayList<String>(peopleToNotify);
            // Uses the same route helper as the stop and resume events, so all three carry
            // identical message keys.
            Map<String, String> messageValues = getRouteNotificationMessageValues(context, coBoWS, actingUser);

            // The dashboard template and mail subject are the deletion constants. The icon again
            // uses the acting user's login.
            DashboardNotification dashboardNotif = new DashboardNotification(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_ROUTE_DELETE);
            dashboardNotif.setLoginForPersonIcon(actingUser);

            AdvancedMail advancedMail = new AdvancedMail(
            PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_DELETE);
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(
            PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_ROUTE_DELETE, actingUser));
            Change3DNotificationServices.addMailChangeOrderDescription(coBoWS, advancedMail);

            NotificationParameters notifParameters = new NotificationParameters.NotificationParametersBuilder(
                    NotificationParameters.Application.CHANGEORDER, coBoWS.getSelectData("physicalid"))
                            .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                            .setCategory("eno3dnotification.ecm.changeorder.approvals")
                            .setMessageValuesMap(messageValues)
                            .setUsersToNotify(uniqueToList).build();

            // Add Dashboard notification and advanced mail to the notification parameters
            notifParameters.setDashboardNotification(dashboardNotif);
            notifParameters.setAdvancedMail(advancedMail);

            // Sends only when at least one recipient remains.
            if (uniqueToList != null && !uniqueToList.isEmpty()) {
                Change3DNotificationServices.send3DNotification(context, notifParameters);
            }

        } catch (Exception e) {
            _log.trace("Error in sendRouteDeletetion3DNotification");
            _log.catching(e);
        }
    }


    public void sendUnassignedTask3DNotification(Context context, Map<String, String> taskAndRouteInfo, String participantType) {
    }


    /**
     * Handles route start and resume, but acts only on a resume. Any other startOrResume value
     * skips the whole body, including the select.
     */
    public void sendRouteStartResume3DNotification(Context context, Map<String, String> taskAndRouteInfo, String startOrResume,
            List<String> toList) {
        _log.trace("sendRouteStartResume3DNotification starts, taskAndRouteInfo:{}, toList: {}, startOrResume:{}", taskAndRouteInfo, toList, startOrResume);
        try {
            String routeID = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String actingRouteOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String actingUser = taskAndRouteInfo.get("SENDER_USER");

            // The check is case-insensitive and accepts two spellings, so "Resumed" and "RESUME"
            // both match. "start", null or any other value leaves nothing sent and nothing
            // selected, and only the entry trace is logged.
            if ("resumed".equalsIgnoreCase(startOrResume) || "resume".equalsIgnoreCase(startOrResume)) {
                BusinessObject boRoute = new BusinessObject(routeID);

                // The select happens inside the branch, so a start event never touches the object.
                BusinessObjectWithSelect coBoWS = boRoute.select(context, getChangeOrderRouteNotificationSelectables(context), false);

                String owner = coBoWS.getSelectData("owner");

                // Same union as for stop and deletion: the selected owner, ROUTE_OWNER and a
                // null-tolerant toList. The acting user is then removed.
                Set<String> peopleToNotify = new HashSet<String>();
                if(owner != null && !owner.isEmpty())
                    peopleToNotify.add(owner);
                if(actingRouteOwner != null && !actingRouteOwner.isEmpty())
                    peopleToNotify.add(actingRouteOwner);
                if(toList != null && !toList.isEmpty())
                    peopleToNotify.addAll(toList);
                if (actingUser != null && !actingUser.isEmpty())
                    peopleToNotify.removeIf(person -> person.equals(actingUser));
                _log.trace("peopleToNotify: {}", peopleToNotify);

                List<String> uniqueToList = new ArrayList<String>(peopleToNotify);

                // Route-level message values: ActingUser, title, name, description, dueDate and
                // owner.
                Map<String, String> messageValues = getRouteNotificationMessageValues(context, coBoWS, actingUser);

                // Uses the resume dashboard template and resume mail constants. The body is the
                // login text followed by the change-order description.
                DashboardNotification dashboardNotif = new DashboardNotification(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_ROUTE_RESUME);
                dashboardNotif.setLoginForPersonIcon(actingUser);

                AdvancedMail advancedMail = new AdvancedMail(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_RESUME);
                advancedMail.appendBodyComponent(new AdvancedMailLoginText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_ROUTE_RESUME, actingUser));
                Change3DNotificationServices.addMailChangeOrderDescription(coBoWS, advancedMail);

                // This builder is given NotificationParameters.Application.CHANGEORDER, as in
                // every other method in this class.
                NotificationParameters notifParameters = new NotificationParameters.NotificationParametersBuilder(
                        NotificationParameters.Application.CHANGEORDER, coBoWS.getSelectData("physicalid"))
                                .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                                .setCategory("eno3dnotification.ecm.changeorder.approvals")
                                .setMessageValuesMap(messageValues)
                                .setUsersToNotify(uniqueToList).build();

                // Add Dashboard notification to the notification parameters
                notifParameters.setDashboardNotification(dashboardNotif);
                notifParameters.setAdvancedMail(advancedMail);

                // Sends only when the union minus the acting user is non-empty.
                if (uniqueToList != null && !uniqueToList.isEmpty()) {
                    Change3DNotificationServices.send3DNotification(context, notifParameters);
                }
            }
        } catch (Exception e) {
            _log.trace("Error in sendRouteStartResume3DNotification");
            _log.catching(e);
        }
    }

      /**
       * Notifies the route owner that a task was sent for review. The only possible recipient is
       * ROUTE_OWNER, and the person excluded and named as the actor is TASK_ASSIGNEE rather than
       * SENDER_USER.
       */
      public void sendTaskReviewInitiated3DNotification(Context context, Map<String, String> taskAndRouteInfo) {

        _log.trace("sendTaskReviewInitiated3DNotification starts, taskAndRouteInfo: {}", taskAndRouteInfo);
        try {
            String routeID = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String taskAssignee = taskAndRouteInfo.get("TASK_ASSIGNEE"); // who initiated the task review
            String actingRouteOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String taskName = taskAndRouteInfo.get("TASK_NAME");
            // The comment for this event comes from the APPROVE_COMMENTS key, the same key the
            // approval and comment events read.
            String taskComment = taskAndRouteInfo.get("APPROVE_COMMENTS");

            BusinessObject boRoute = new BusinessObject(routeID);

            BusinessObjectWithSelect coBoWS = boRoute.select(context, getTaskNotificationSelectables(context), false);

            String ecmManagedRevisionID = coBoWS.getSelectData("physicalid");

            Set<String> peopleToNotify = new HashSet<String>();
            // Example: ROUTE_OWNER u1 and TASK_ASSIGNEE u2 give [u1]. If the assignee is also the
            // route owner, the set becomes empty and nothing is sent.
            if (actingRouteOwner != null && !actingRouteOwner.isEmpty())
                peopleToNotify.add(actingRouteOwner);
            if (taskAssignee != null && !taskAssignee.isEmpty())
            peopleToNotify.removeIf(person -> person.equals(taskAssignee));

            _log.trace("peopleToNotify: {}", peopleToNotify);
            List<String> uniqueToList = new ArrayList<String>(peopleToNotify);

            // Passing the assignee as the acting-user argument makes ActingUser in the message the
            // assignee's name. The dashboard icon and the mail login text below use the assignee
            // too.
            Map<String, String> messageValues = getTaskNotificationMessageValues(context, coBoWS, taskAssignee, taskName, taskComment);

            DashboardNotification dashboardNotif = new DashboardNotification(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW);
            dashboardNotif.setLoginForPersonIcon(taskAssignee);

            // The body order is: review-initiated login text, comment component, task-title
            // component, then the change-order description.
            AdvancedMail advancedMail = new AdvancedMail(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED);
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED, taskAssignee));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            Change3DNotificationServices.addMailChangeOrderDescription(coBoWS, advancedMail);

            NotificationParameters notifParameters = new NotificationParameters.NotificationParametersBuilder(
                    NotificationParameters.Application.CHANGEORDER, ecmManagedRevisionID)
                            .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                            .setCategory("eno3dnotification.ecm.changeorder.approvals")
                            .setMessageValuesMap(messageValues)
                            .setUsersToNotify(uniqueToList).build();

            // Add Dashboard notification to the notification parameters
            notifParameters.setDashboardNotification(dashboardNotif);

            // Add an advanced mail to the notification parameters
            notifParameters.setAdvancedMail(advancedMail);

            // Sends only when the route owner is set and is not the assignee.
            if (uniqueToList != null && !uniqueToList.isEmpty()) {
                Change3DNotificationServices.send3DNotification(context, notifParameters);
            }

        } catch (Exception e) {
            _log.trace("Error in sendTaskReviewInitiated3DNotification");
            _log.catching(e);
        }
    }

     /**
      * Notifies the task assignee that the review has finished. TASK_ASSIGNEE is the only possible
      * recipient, SENDER_USER is excluded and named as the actor, and the comment comes from
      * REVIEW_COMMENTS.
      */
     public void sendTaskReviewCompleted3DNotification(Context context, Map<String, String> taskAndRouteInfo) {

        _log.trace("sendTaskReviewCompleted3DNotification starts, taskAndRouteInfo: {}", taskAndRouteInfo);
        try {
            String routeID = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String actingUser = taskAndRouteInfo.get("SENDER_USER"); // who completed the task revision
            String taskAssignee = taskAndRouteInfo.get("TASK_ASSIGNEE");
            String taskName = taskAndRouteInfo.get("TASK_NAME");
            String taskComment = taskAndRouteInfo.get("REVIEW_COMMENTS");

            BusinessObject boRoute = new BusinessObject(routeID);

            BusinessObjectWithSelect coBoWS = boRoute.select(context, getTaskNotificationSelectables(context), false);

            Set<String> peopleToNotify = new HashSet<String>();

            // Example: TASK_ASSIGNEE u1 and SENDER_USER u2 give [u1]. If the reviewer and the
            // assignee are the same login, the list is empty and nothing is sent.
            if (taskAssignee != null && !taskAssignee.isEmpty())
                peopleToNotify.add(taskAssignee);

            if (actingUser != null && !actingUser.isEmpty())
            peopleToNotify.removeIf(person -> person.equals(actingUser));

            _log.trace("peopleToNotify: {}", peopleToNotify);
            List<String> uniqueToList = new ArrayList<String>(peopleToNotify);

            // The reviewer is the acting user in the message. The review comment travels as
            // TaskComment through the shared task helper.
            Map<String, String> messageValues = getTaskNotificationMessageValues(context, coBoWS, actingUser, taskName, taskComment);

            DashboardNotification dashboardNotif = new DashboardNotification(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE);
            dashboardNotif.setLoginForPersonIcon(actingUser);

            AdvancedMail advancedMail = new AdvancedMail(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED);
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED, actingUser));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            Change3DNotificationServices.addMailChangeOrderDescription(coBoWS, advancedMail);

            // The physical id is read inline from the task select list for the notification key.
            NotificationParameters notifParameters = new NotificationParameters.NotificationParametersBuilder(
                    NotificationParameters.Application.CHANGEORDER, coBoWS.getSelectData("physicalid"))
                            .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                            .setCategory("eno3dnotification.ecm.changeorder.approvals")
                            .setMessageValuesMap(messageValues)
                            .setUsersToNotify(uniqueToList).build();

            // Add Dashboard notification to the notification parameters
            notifParameters.setDashboardNotification(dashboardNotif);

            // Add an advanced mail to the notification parameters
            notifParameters.setAdvancedMail(advancedMail);

            // Sends only when the assignee is set and differs from the reviewer.
            if (uniqueToList != null && !uniqueToList.isEmpty()) {
                Change3DNotificationServices.send3DNotification(context, notifParameters);
            }

        } catch (Exception e) {
            _log.trace("Error in sendTaskReviewCompleted3DNotification");
            _log.catching(e);
        }
    }

    /**
     * Sends two notifications. First, the new assignees get a normal task-assignment notification.
     * Then the old assignees and the selected owner, minus the acting user, get a reassignment
     * notice that names both the old and the new assignee.
     */
    public void sendTaskReassignment3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> newOwnerToList,
            List<String> oldOwnerToList) {
        _log.trace("sendTaskReassignment3DNotification starts, taskAndRouteInfo: {}, newOwnertoList:{}, oldOwnerToList:{}", taskAndRouteInfo, newOwnerToList, oldOwnerToList);
        //First send a 3dnotification to the new assignee
        try {
            // The called method selects its own data and catches its own exceptions. A failure
            // there, including a null newOwnerToList, is logged and does not stop the reassignment
            // notice below.
            sendNewTaskAssignment3DNotification(context, taskAndRouteInfo, newOwnerToList);


            String routeID = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String actingUser = taskAndRouteInfo.get("SENDER_USER");
            String taskName = taskAndRouteInfo.get("TASK_NAME");
            String oldAssigneeName = taskAndRouteInfo.get("OLD_ASSIGNEE_NAME");
            String oldAssigneeType = taskAndRouteInfo.get("OLD_ASSIGNEE_TYPE");
            String taskAssignee = taskAndRouteInfo.get("TASK_ASSIGNEE");
            String assigneeType = taskAndRouteInfo.get("ASSIGNEE_TYPE");

            // The flag stays true unless the type is exactly "Person", and the comparison is
            // case-sensitive. A null or any other type makes the helper use the raw assignee value
            // instead of resolving a full name.
            boolean oldAssigneeIsNotPerson = true;
            if((oldAssigneeType != null) && (oldAssigneeType.equals("Person"))) {
                oldAssigneeIsNotPerson = false;
            }

            // The same rule applies to the new assignee's type. For example, ASSIGNEE_TYPE
            // "Person" leads to a full-name lookup for TASK_ASSIGNEE.
            boolean newAssigneeIsNotPerson = true;
            if((assigneeType != null) && (assigneeType.equals("Person"))){
                newAssigneeIsNotPerson = false;
            }

            BusinessObject boRoute = new BusinessObject(routeID);

            // This second select is separate from the one made inside the assignment call above.
            // The two notifications therefore read the object independently.
            BusinessObjectWithSelect coBoWS = boRoute.select(context, getTaskNotificationSelectables(context), false);

            Set<String> peopleToNotify = new HashSet<String>();
            // oldOwnerToList is checked for null, unlike toList in the task methods, so a missing
            // old-owner list still lets the selected owner be notified.
            if(oldOwnerToList != null) {
                peopleToNotify.addAll(oldOwnerToList);
            }
            // The owner is read three times through getSelectData with the same key. Null and
            // empty values are skipped.
            if(coBoWS.getSelectData("owner") != null && !coBoWS.getSelectData("owner").isEmpty())
            peopleToNotify.add(coBoWS.getSelectData("owner"));

            // Example: oldOwnerToList [u1], owner u2 and SENDER_USER u2 give [u1]. The new
            // assignees are not added here, since the call above already notified them.
            if(actingUser != null && !actingUser.isEmpty()) {
                peopleToNotify.removeIf(person -> person.equals(actingUser));
            }

            _log.trace("peopleToNotify: {}", peopleToNotify);
            List<String> uniqueToList = new ArrayList<String>(peopleToNotify);

            // Passes the raw old and new assignee values with their person flags. The helper
            // decides from the flags whether to resolve full names.
            Map<String, String> messageValues = getTaskReassignementNotificationMessageValues(context, coBoWS, actingUser, oldAssigneeName, oldAssigneeIsNotPerson, taskAssignee, newAssigneeIsNotPerson, taskName);

            DashboardNotification dashboardNotif = new DashboardNotification(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_TASK_REASSIGNMENT);
            dashboardNotif.setLoginForPersonIcon(actingUser);

            // The body order is: first reassignment text with the acting user, task title, second
            // and third reassignment components, and then the change-order description.
            AdvancedMail advancedMail = new AdvancedMail(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT);
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT, actingUser));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT));

            Change3DNotificationServices.addMailChangeOrderDescription(coBoWS, advancedMail);

            NotificationParameters notifParameters = new NotificationParameters.NotificationParametersBuilder(
                    NotificationParameters.Application.CHANGEORDER, coBoWS.getSelectData("physicalid"))
                            .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                            .setCategory("eno3dnotification.ecm.changeorder.approvals")
                            .setMessageValuesMap(messageValues)
                            .setUsersToNotify(uniqueToList).build();

            // Add Dashboard notification to the notification parameters
            notifParameters.setDashboardNotification(dashboardNotif);

            // Add an advanced mail to the notification parameters
            notifParameters.setAdvancedMail(advancedMail);

            // Sends the reassignment notice only when at least one old assignee or owner other
            // than the acting user remains.
            if (uniqueToList != null && !uniqueToList.isEmpty()) {
                Change3DNotificationServices.send3DNotification(context, notifParameters);
            }
        } catch (Exception e) {
            _log.trace("Error in sendTaskReassignment3DNotification");
            _log.catching(e);
        }
    }

    public void sendTaskReassignment3DNotificationToOldAssignee(Context context, Map<String, String> taskAndRouteInfo,
            List<String> toList) {
    }

    public void sendTaskReassignment3DNotificationToRouteOwner(Context context, Map<String, String> taskAndRouteInfo) {
    }

    /**
     * Notifies the people in toList that a comment was added to a task. The commenter,
     * SENDER_USER, is excluded, and the comment text is read from APPROVE_COMMENTS.
     */
    public void sendTaskCommented3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {

        _log.trace("sendTaskCommented3DNotification starts, taskAndRouteInfo: {}, toList:{}", taskAndRouteInfo, toList);
        try {
            String routeID = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String actingUser = taskAndRouteInfo.get("SENDER_USER");
            String taskName = taskAndRouteInfo.get("TASK_NAME");
            String taskComment = taskAndRouteInfo.get("APPROVE_COMMENTS");

            BusinessObject boRoute = new BusinessObject(routeID);

            BusinessObjectWithSelect coBoWS = boRoute.select(context, getTaskNotificationSelectables(context), false);

            String ecmManagedRevisionID = coBoWS.getSelectData("physicalid");

            Set<String> peopleToNotify = new HashSet<String>();
            // A null toList throws here and is logged by the catch block. Duplicates collapse
            // before the acting user is removed.
            peopleToNotify.addAll(toList);
            if (actingUser != null && !actingUser.isEmpty())
                peopleToNotify.removeIf(person -> person.equals(actingUser));

            _log.trace("peopleToNotify: {}", peopleToNotify);
            List<String> uniqueToList = new ArrayList<String>(peopleToNotify);

            // Uses the same helper as approval and rejection, so the comment reaches the templates
            // as TaskComment.
            Map<String, String> messageValues = getTaskNotificationMessageValues(context, coBoWS, actingUser, taskName, taskComment);

            DashboardNotification dashboardNotif = new DashboardNotification(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_TASK_COMMENTED);
            dashboardNotif.setLoginForPersonIcon(actingUser);

            // The body order is: commented login text, comment component, task-title component,
            // then the change-order description.
            AdvancedMail advancedMail = new AdvancedMail(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED);
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED, actingUser));

            advancedMail.appendBodyComponent(new AdvancedMailText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            Change3DNotificationServices.addMailChangeOrderDescription(coBoWS, advancedMail);

            NotificationParameters notifParameters = new NotificationParameters.NotificationParametersBuilder(
                    NotificationParameters.Application.CHANGEORDER, ecmManagedRevisionID)
                            .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                            .setCategory("eno3dnotification.ecm.changeorder.approvals")
                            .setMessageValuesMap(messageValues)
                            .setUsersToNotify(uniqueToList).build();

            // Add Dashboard notification to the notification parameters
            notifParameters.setDashboardNotification(dashboardNotif);

            // Add an advanced mail to the notification parameters
            notifParameters.setAdvancedMail(advancedMail);

            // Sends only when someone other than the commenter remains.
            if (uniqueToList != null && !uniqueToList.isEmpty()) {
                Change3DNotificationServices.send3DNotification(context, notifParameters);
            }

        } catch (Exception e) {
            _log.trace("Error in sendTaskCommented3DNotification");
            _log.catching(e);
        }
    }

    public void sendPublishEvent3DNotification(Context context, Map<String, String> taskAndRouteInfo, String event,
            String eventInfo, List<String> toList) {
    }

    public void sendDiscussionPublishEvent3DNotification(Context context, Map<String, String> taskAndRouteInfo,
            String discussionInfo, List<String> toList) {
    }

    /**
     * Notifies the people in toList that a task was completed automatically. The acting user is
     * excluded, and the message uses the completion helper, which puts the same keys as the
     * assignment helper.
     */
    public void sendAutoTaskCompletion3DNotification(Context context, Map<String, String> taskAndRouteInfo,
            List<String> toList) {

        _log.trace("sendAutoTaskCompletion3DNotification starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo, toList);
        try {
            String routeID = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String actingUser = taskAndRouteInfo.get("SENDER_USER");
            String taskName = taskAndRouteInfo.get("TASK_NAME");

            BusinessObject boRoute = new BusinessObject(routeID);

            BusinessObjectWithSelect coBoWS = boRoute.select(context, getTaskNotificationSelectables(context), false);

            String ecmManagedRevisionID = coBoWS.getSelectData("physicalid");

            Set<String> peopleToNotify = new HashSet<String>();
            // A null toList throws here, which ends in the catch block with nothing sent.
            peopleToNotify.addAll(toList);
            if (actingUser != null && !actingUser.isEmpty())
                peopleToNotify.removeIf(person -> person.equals(actingUser));

            _log.trace("peopleToNotify: {}", peopleToNotify);
            List<String> uniqueToList = new ArrayList<String>(peopleToNotify);

            // The completion helper does not add a TaskComment key, so the completion templates
            // receive none.
            Map<String, String> messageValues = getTaskCompletionMessageValues(context, coBoWS, actingUser, taskName);

            DashboardNotification dashboardNotif = new DashboardNotification(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_TASK_COMPLETION);
            dashboardNotif.setLoginForPersonIcon(actingUser);

            // The mail has the completion login text, the task-title component and then the
            // change-order description.
            AdvancedMail advancedMail = new AdvancedMail(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION);
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION, actingUser));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            Change3DNotificationServices.addMailChangeOrderDescription(coBoWS, advancedMail);

            NotificationParameters notifParameters = new NotificationParameters.NotificationParametersBuilder(
                    NotificationParameters.Application.CHANGEORDER, ecmManagedRevisionID)
                            .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                            .setCategory("eno3dnotification.ecm.changeorder.approvals")
                            .setMessageValuesMap(messageValues)
                            .setUsersToNotify(uniqueToList).build();

            // Add Dashboard notification to the notification parameters
            notifParameters.setDashboardNotification(dashboardNotif);

            // Add an advanced mail to the notification parameters
            notifParameters.setAdvancedMail(advancedMail);

            // Sends only when the recipient list is non-empty.
            if (uniqueToList != null && !uniqueToList.isEmpty()) {
                Change3DNotificationServices.send3DNotification(context, notifParameters);
            }

        } catch (Exception e) {
            _log.trace("Error in sendAutoTaskCompletion3DNotification");
            _log.catching(e);
        }
    }

    /**
     * Notifies the people in toList about a task escalation, excluding the acting user. The isDue
     * and toRouteOwner flags appear in the entry trace.
     */
    public void sendTaskEscalation3DNotification(Context context, Map<String, String> taskAndRouteInfo,
            List<String> toList, boolean isDue, boolean toRouteOwner) {

        _log.trace("sendTaskEscalation3DNotification starts, taskAndRouteInfo:{}, isDue:{}, toRouteOwner:{}", taskAndRouteInfo, isDue, toRouteOwner);

        try {
            String routeID = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String actingUser = taskAndRouteInfo.get("SENDER_USER");
            String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String taskName = taskAndRouteInfo.get("TASK_NAME");
            String dueDate = taskAndRouteInfo.get("DUE_DATE");


            BusinessObject boRoute = new BusinessObject(routeID);

            BusinessObjectWithSelect coBoWS = boRoute.select(context, getTaskNotificationSelectables(context), false);

            String ecmManagedRevisionID = coBoWS.getSelectData("physicalid");

            Set<String> peopleToNotify = new HashSet<String>();
            // A null toList throws here and is logged. Duplicates collapse before the acting user
            // is removed.
            peopleToNotify.addAll(toList);
            if (actingUser != null && !actingUser.isEmpty())
                peopleToNotify.removeIf(person -> person.equals(actingUser));

            _log.trace("peopleToNotify: {}", peopleToNotify);
            List<String> uniqueToList = new ArrayList<String>(peopleToNotify);

            // The escalation message map holds only TaskTitle, title, name, description and
            // dueDate, with no ActingUser or owner keys. The dueDate value comes from the selected
            // estimated completion date.
            Map<String, String> messageValues = getTaskEscalationtNotificationMessageValues(context, coBoWS, routeOwner, taskName, dueDate);

            DashboardNotification dashboardNotif = new DashboardNotification(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_TASK_ESCALATION);
            // The icon and the mail login text use SENDER_USER, even though ActingUser is absent
            // from the message map.
            dashboardNotif.setLoginForPersonIcon(actingUser);

            // The mail has the escalation login text, the task-title component and then the
            // change-order description.
            AdvancedMail advancedMail = new AdvancedMail(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION);
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION, actingUser));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            Change3DNotificationServices.addMailChangeOrderDescription(coBoWS, advancedMail);

            NotificationParameters notifParameters = new NotificationParameters.NotificationParametersBuilder(
                    NotificationParameters.Application.CHANGEORDER, ecmManagedRevisionID)
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                    .setCategory("eno3dnotification.ecm.changeorder.approvals")
                    .setMessageValuesMap(messageValues)
                    .setUsersToNotify(uniqueToList).build();

            // Add Dashboard notification to the notification parameters
            notifParameters.setDashboardNotification(dashboardNotif);

            // Add an advanced mail to the notification parameters
            notifParameters.setAdvancedMail(advancedMail);

            // Sends only when at least one recipient other than the acting user remains.
            if (uniqueToList != null && !uniqueToList.isEmpty()) {
                Change3DNotificationServices.send3DNotification(context, notifParameters);
            }
        } catch(Exception e) {
            _log.trace("Error in sendTaskEscalation3DNotification");
            _log.catching(e);
        }
    }

    public void sendNotificationToDelegatedPersonUponTaskCompletion(Context context,
            Map<String, String> taskAndRouteInfo) {
    }

    public void sendNewTaskAssignment3DNotificationToDelegatedPerson(Context context,
            Map<String, String> taskAndRouteInfo) {

        _log.trace("sendNewTaskAssignment3DNotificationToDelegatedPerson starts, taskAndRouteInfo:{}", taskAndRouteInfo);

    }

    /**
     * Notifies about a delegated task. The recipients are ROUTE_OWNER, the selected owner and
     * TASK_ASSIGNEE, minus SENDER_USER. The message names DELEGATOR as the source and
     * TASK_ASSIGNEE as the target.
     */
    public void sendTaskDelegated3DNotificationToRouteOwner(Context context, Map<String, String> taskAndRouteInfo) {

        _log.trace("sendTaskDelegated3DNotificationToRouteOwner starts, taskAndRouteInfo: {}", taskAndRouteInfo);

        try {
            String routeID = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String actingUser = taskAndRouteInfo.get("SENDER_USER");
            String actingRouteOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String taskName = taskAndRouteInfo.get("TASK_NAME");
            String delegator = taskAndRouteInfo.get("DELEGATOR");
            String taskAssignee = taskAndRouteInfo.get("TASK_ASSIGNEE");

            BusinessObject boRoute = new BusinessObject(routeID);

            BusinessObjectWithSelect coBoWS = boRoute.select(context, getTaskNotificationSelectables(context), false);

            Set<String> peopleToNotify = new HashSet<String>();
            // Null or empty logins are skipped. Example: ROUTE_OWNER u1, owner u1, TASK_ASSIGNEE
            // u2 and SENDER_USER u3 give {u1, u2}.
            if (actingRouteOwner != null && !actingRouteOwner.isEmpty())
                peopleToNotify.add(actingRouteOwner);
            if (coBoWS.getSelectData("owner") != null && !coBoWS.getSelectData("owner").isEmpty())
            peopleToNotify.add(coBoWS.getSelectData("owner"));
            if (taskAssignee != null && !taskAssignee.isEmpty())
                peopleToNotify.add(taskAssignee);
            // When the acting user is also the assignee, removing them here leaves only the
            // owners.
            if (actingUser != null && !actingUser.isEmpty())
                peopleToNotify.removeIf(person -> person.equals(actingUser));
            _log.trace("peopleToNotify: {}", peopleToNotify);
            List<String> uniqueToList = new ArrayList<String>(peopleToNotify);

            // sender is the previous assignee
            Map<String, String> messageValues = getTaskDelegationNotificationMessageValues(context, coBoWS, delegator, taskAssignee, taskName);

            // The dashboard uses the delegation template, but the icon is the acting user's login
            // rather than the delegator's.
            DashboardNotification dashboardNotif = new DashboardNotification(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_TASK_DELEGATION);
            dashboardNotif.setLoginForPersonIcon(actingUser);

            // The mail reuses the second and third reassignment components after the delegation
            // login text and task title, then adds the change-order description.
            AdvancedMail advancedMail = new AdvancedMail(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION);
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(
                    PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION, actingUser));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT));
            advancedMail.appendBodyComponent(new AdvancedMailText(
                        PLMJUnified3DNotificationConstants.CO_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT));
            Change3DNotificationServices.addMailChangeOrderDescription(coBoWS, advancedMail);

            // Builds the same kind of parameters as the other methods, keyed by the selected
            // physical id.
            NotificationParameters notifParameters = new NotificationParameters.NotificationParametersBuilder(
                    NotificationParameters.Application.CHANGEORDER, coBoWS.getSelectData("physicalid"))
                            .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                            .setCategory("eno3dnotification.ecm.changeorder.approvals")
                            .setMessageValuesMap(messageValues).setUsersToNotify(uniqueToList).build();

            // Add Dashboard notification to the notification parameters
            notifParameters.setDashboardNotification(dashboardNotif);

            // Add an advanced mail to the notification parameters
            notifParameters.setAdvancedMail(advancedMail);

            // Sends only when the recipient list is non-empty.
            if (uniqueToList != null && !uniqueToList.isEmpty()) {
                Change3DNotificationServices.send3DNotification(context, notifParameters);
            }

        } catch (Exception e) {
            _log.trace("Error in sendTaskDelegated3DNotificationToRouteOwner");
            _log.catching(e);
        }
    }

    public void sendRouteChangeOwnership3DNotification(Context context, Map<String, String> taskAndRouteInfo) {
    }

    public void sendConnectedObjectFailed3DNotification(Context context,
            Map<String, String> taskAndRouteInfo, List<String> toList) {
    }

    /**
     * Builds the message map for assignment events. It reads title, name, description, date and
     * owner from the selected data, converts the date with HelperUtils and turns the logins into
     * names with PersonUtil. The keys are passed unchanged through setMessageValuesMap, so
     * renaming one changes what the notification receives.
     */
    private static Map<String, String> getTaskAssignmentMessageValues(Context context,
            BusinessObjectWithSelect coBoWS, String actingUserName, String taskName) throws Exception {

        _log.trace("getTaskAssignmentMessageValues start");
        Map<String, String> messageValues = new HashMap<String, String>();

        // Each value is read by the exact select expression used when the lists were built. An
        // expression missing from the list would come back without a value.
        String coTitle = coBoWS.getSelectData("attribute[Title]");
        _log.trace("coTitle : {} ", coTitle);
        String coName = coBoWS.getSelectData("name");
        _log.trace("coName : {} ", coName);
        String description = coBoWS.getSelectData("description");
        _log.trace("coDescription : {} ", description);
        String coDueDate = coBoWS.getSelectData("attribute[Estimated Completion Date].generic");
        _log.trace("genericDate: {}", coDueDate);
        // The generic date string is converted by HelperUtils.parseDateStringFormatToSimpleFormat
        // before it is stored as dueDate. Both the raw and converted forms are traced.
        coDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(coDueDate);
        _log.trace("coDueDate: {}", coDueDate);

        String coOwner = coBoWS.getSelectData("owner");
        _log.trace("coOwner : {} ", coOwner);

        // The login is passed through PersonUtil.getFullName, and that result is passed through
        // getFullName a second time. Only the final value is stored as ActingUser.
        String actingUser = PersonUtil.getFullName(context, PersonUtil.getFullName(context, actingUserName));
        _log.trace("actingUserName : {} ", actingUser);

        // Message values for Notification
        messageValues.put("ActingUser", actingUser);
        messageValues.put("TaskTitle", taskName);
        messageValues.put("title", coTitle);
        messageValues.put("name", coName);
        messageValues.put("description", description);
        messageValues.put("dueDate", coDueDate);
        // The owner name comes from a single getFullName call on the selected owner login.
        messageValues.put("owner", PersonUtil.getFullName(context, coOwner));
        return messageValues;
    }


    /**
     * Builds the same keys as the assignment helper plus TaskComment. It serves approval,
     * rejection, comment and both review events. Its start trace reads
     * getTaskApprovalRejectionMessageValues, which is the text to search for in logs.
     */
    private static Map<String, String> getTaskNotificationMessageValues(Context context,
            BusinessObjectWithSelect coBoWS, String actingUserName, String taskName, String taskComment) throws Exception {

        _log.trace("getTaskApprovalRejectionMessageValues start");
        Map<String, String> messageValues = new HashMap<String, String>();

        String coTitle = coBoWS.getSelectData("attribute[Title]");
        _log.trace("coTitle : {} ", coTitle);
        String coName = coBoWS.getSelectData("name");
        _log.trace("coName : {} ", coName);
        String description = coBoWS.getSelectData("description");
        _log.trace("coDescription : {} ", description);
        String coDueDate = coBoWS.getSelectData("attribute[Estimated Completion Date].generic");
        _log.trace("genericDate: {}", coDueDate);
        coDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(coDueDate);
        _log.trace("coDueDate: {}", coDueDate);

        String coOwner = coBoWS.getSelectData("owner");
        _log.trace("coOwner : {} ", coOwner);

        String actingUser = PersonUtil.getFullName(context, PersonUtil.getFullName(context, actingUserName));
        _log.trace("actingUserName : {} ", actingUser);

        // Message values for Notification
        messageValues.put("ActingUser", actingUser);
        // A null comment is stored as a null value, which HashMap accepts.
        messageValues.put("TaskComment", taskComment);
        messageValues.put("TaskTitle", taskName);
        messageValues.put("title", coTitle);
        messageValues.put("name", coName);
        messageValues.put("description", description);
        messageValues.put("dueDate", coDueDate);
        messageValues.put("owner", PersonUtil.getFullName(context, coOwner));
        return messageValues;
    }

    /**
     * Builds the route-level map: ActingUser, title, name, description, dueDate and owner. It has
     * no task title or comment, because it serves the route stop, deletion and resume events.
     */
    private static Map<String, String> getRouteNotificationMessageValues(Context context,
            BusinessObjectWithSelect coBoWS, String actingUserName) throws Exception {

        _log.trace("getRouteNotificationMessageValues start");
        Map<String, String> messageValues = new HashMap<String, String>();

        String coTitle = coBoWS.getSelectData("attribute[Title]");
        _log.trace("coTitle : {} ", coTitle);
        String coName = coBoWS.getSelectData("name");
        _log.trace("coName : {} ", coName);
        String description = coBoWS.getSelectData("description");
        _log.trace("description : {} ", description);
        String coDueDate = coBoWS.getSelectData("attribute[Estimated Completion Date].generic");
        _log.trace("genericDate: {}", coDueDate);
        coDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(coDueDate);
        _log.trace("coDueDate: {}", coDueDate);

        String coOwner = coBoWS.getSelectData("owner");
        _log.trace("coOwner : {} ", coOwner);

        // The acting-user login goes through the same double getFullName call as in the task
        // helpers.
        String actingUser = PersonUtil.getFullName(context, PersonUtil.getFullName(context, actingUserName));
        _log.trace("actingUserName : {} ", actingUser);

        // Message values for Notification
        messageValues.put("ActingUser", actingUser);
        messageValues.put("title", coTitle);
        messageValues.put("name", coName);
        messageValues.put("description", description);
        messageValues.put("dueDate", coDueDate);
        messageValues.put("owner", PersonUtil.getFullName(context, coOwner));
        return messageValues;
    }

    /**
     * Builds the reassignment map: the common change-order keys plus ActingUser, TaskTitle,
     * FromUser and ToUser. The two assignees are resolved to full names only when their person
     * flag allows; otherwise the raw value from the info map is used as given.
     */
    private static
    Map<String, String> getTaskReassignementNotificationMessageValues(Context context,
        BusinessObjectWithSelect coBoWS, String actingUserName, String fromUser, boolean oldAssigneeIsNotPerson,
        String toUser, boolean newAssigneeIsNotPerson, String taskName) throws Exception {

        _log.trace("getTaskReassignementNotificationMessageValues start");
        // Message values for Notification
        Map<String, String> messageValues = new HashMap<String, String>();

        String coTitle = coBoWS.getSelectData("attribute[Title]");
        _log.trace("coTitle : {} ", coTitle);
        String coName = coBoWS.getSelectData("name");
        _log.trace("coName : {} ", coName);
        String description = coBoWS.getSelectData("description");
        _log.trace("coDescription : {} ", description);
        String coDueDate = coBoWS.getSelectData("attribute[Estimated Completion Date].generic");
        _log.trace("genericDate: {}", coDueDate);
        coDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(coDueDate);
        _log.trace("coDueDate: {}", coDueDate);

        String coOwner = coBoWS.getSelectData("owner");
        _log.trace("coOwner : {} ", coOwner);

        String actingUser = PersonUtil.getFullName(context, PersonUtil.getFullName(context, actingUserName));
        _log.trace("actingUserName : {} ", actingUser);

        String fromUserName = fromUser;
        // The double negative means the branch runs only when the old assignee type was exactly
        // "Person". Example: type "Person" with login u1 stores the resolved name, while any other
        // type stores the value unchanged.
        if(!oldAssigneeIsNotPerson) {
            fromUserName = PersonUtil.getFullName(context, PersonUtil.getFullName(context, fromUser));
        }
        _log.trace("fromUserName : {} ", fromUserName);

        String toUserName = toUser;
        // The same rule applies to the new assignee. A non-person assignee value goes into ToUser
        // exactly as it arrived.
        if(!newAssigneeIsNotPerson) {
            toUserName = PersonUtil.getFullName(context, PersonUtil.getFullName(context, toUser));
        }
        _log.trace("toUserName : {} ", toUserName);

        messageValues.put("ActingUser", actingUser);
        messageValues.put("TaskTitle", taskName);
        messageValues.put("FromUser", fromUserName);
        messageValues.put("ToUser", toUserName);
        messageValues.put("title", coTitle);
        messageValues.put("name", coName);
        messageValues.put("description", description);
        messageValues.put("dueDate", coDueDate);
        messageValues.put("owner", PersonUtil.getFullName(context, coOwner));
        return messageValues;
    }

    /**
     * Builds the completion map, which has the same keys and value sources as the assignment
     * helper, for the automatic-completion event.
     */
    private static
    Map<String, String> getTaskCompletionMessageValues(Context context,
        BusinessObjectWithSelect coBoWS, String actingUserName, String taskName) throws Exception {

        _log.trace("getTaskCompletionMessageValues start");
        // Message values for Notification
        Map<String, String> messageValues = new HashMap<String, String>();

        String coTitle = coBoWS.getSelectData("attribute[Title]");
        _log.trace("coTitle : {} ", coTitle);
        String coName = coBoWS.getSelectData("name");
        _log.trace("coName : {} ", coName);
        String description = coBoWS.getSelectData("description");
        _log.trace("coDescription : {} ", description);
        String coDueDate = coBoWS.getSelectData("attribute[Estimated Completion Date].generic");
        _log.trace("genericDate: {}", coDueDate);
        coDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(coDueDate);
        _log.trace("coDueDate: {}", coDueDate);

        String coOwner = coBoWS.getSelectData("owner");
        _log.trace("coOwner : {} ", coOwner);

        // The acting-user name is resolved as in the other helpers, and an exception here
        // propagates to the caller's catch block.
        String actingUser = PersonUtil.getFullName(context, PersonUtil.getFullName(context, actingUserName));
        _log.trace("actingUserName : {} ", actingUser);

        messageValues.put("ActingUser", actingUser);
        messageValues.put("TaskTitle", taskName);
        messageValues.put("title", coTitle);
        messageValues.put("name", coName);
        messageValues.put("description", description);
        messageValues.put("dueDate", coDueDate);
        messageValues.put("owner", PersonUtil.getFullName(context, coOwner));
        return messageValues;
    }

    /**
     * Builds the delegation map. It has no ActingUser key; FromUser and ToUser are both resolved
     * with the double getFullName call, without any person-type check.
     */
    private static Map<String, String> getTaskDelegationNotificationMessageValues(Context context,
            BusinessObjectWithSelect coBoWS, String fromUserName, String toUserName, String taskName) throws Exception {

        _log.trace("getTaskDelegationNotificationMessageValues start");
        Map<String, String> messageValues = new HashMap<String, String>();

        String coTitle = coBoWS.getSelectData("attribute[Title]");
        _log.trace("coTitle : {} ", coTitle);
        String coName = coBoWS.getSelectData("name");
        _log.trace("coName : {} ", coName);
        String description = coBoWS.getSelectData("description");
        _log.trace("coDescription : {} ", description);
        String coDueDate = coBoWS.getSelectData("attribute[Estimated Completion Date].generic");
        _log.trace("genericDate: {}", coDueDate);
        coDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(coDueDate);
        _log.trace("coDueDate: {}", coDueDate);

        String coOwner = coBoWS.getSelectData("owner");
        _log.trace("coOwner : {} ", coOwner);

        // The delegator login is resolved to a name stored as FromUser, and the new assignee login
        // goes through the same call below for ToUser.
        String fromUser = PersonUtil.getFullName(context, PersonUtil.getFullName(context, fromUserName));
        _log.trace("delegatorName : {} ", fromUser);

        String toUser = PersonUtil.getFullName(context, PersonUtil.getFullName(context, toUserName));
        _log.trace("toUserName : {} ", toUser);

        messageValues.put("TaskTitle", taskName);
        messageValues.put("title", coTitle);
        messageValues.put("name", coName);
        messageValues.put("description", description);
        messageValues.put("dueDate", coDueDate);
        messageValues.put("FromUser", fromUser);
        messageValues.put("ToUser", toUser);
        messageValues.put("owner", PersonUtil.getFullName(context, coOwner));
        return messageValues;
    }


    /**
     * Builds the escalation map from the selected change-order data and the task name only. It
     * puts no ActingUser, owner, FromUser or ToUser keys.
     */
    private static Map<String, String> getTaskEscalationtNotificationMessageValues(Context context,
            BusinessObjectWithSelect coBoWS, String routeOwnerName, String taskName, String dueDate) throws Exception {

        _log.trace("getTaskEscalationtNotificationMessageValues start");
        Map<String, String> messageValues = new HashMap<String, String>();

        String coTitle = coBoWS.getSelectData("attribute[Title]");
        _log.trace("coTitle : {} ", coTitle);
        String coName = coBoWS.getSelectData("name");
        _log.trace("coName : {} ", coName);
        String description = coBoWS.getSelectData("description");
        _log.trace("coDescription : {} ", description);
        String coDueDate = coBoWS.getSelectData("attribute[Estimated Completion Date].generic");
        _log.trace("genericDate: {}", coDueDate);
        // dueDate in this map is the converted estimated completion date of the selected object,
        // computed as in the other helpers.
        coDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(coDueDate);
        _log.trace("coDueDate: {}", coDueDate);

        // Only these five keys reach the escalation templates through setMessageValuesMap.
        messageValues.put("TaskTitle", taskName);
        messageValues.put("title", coTitle);
        messageValues.put("name", coName);
        messageValues.put("description", description);
        messageValues.put("dueDate", coDueDate);
        return messageValues;
    }
}
