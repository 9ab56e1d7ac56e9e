/*
 * Sends dashboard and mail notifications for route and task events on a change action, by
 * overriding the event callbacks of RouteTaskNotification. Each implemented callback reads string
 * keys from the taskAndRouteInfo map and loads the change action whose id is in ROUTE_CONTENT_IDS,
 * selecting a fixed list of fields. It then collects a deduplicated set of recipients, builds a
 * message-values map, a DashboardNotification and an AdvancedMail, and hands them to
 * Change3DNotificationServices.send3DNotification inside a NotificationParameters. Two static
 * selectable lists are built lazily and shared by all calls. Each callback catches and logs its
 * own failures, so no exception reaches the caller.
 */
package com.lanvebex.enovia.unifiedchange.services;

import com.lanvebex.enovia.unifiedchange.change3dnotification.DashboardNotification;
import com.lanvebex.enovia.unifiedchange.change3dnotification.NotificationParameters;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMail;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLink;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLoginText;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailText;
import com.lanvebex.enovia.unifiedchange.changedata.HelperUtils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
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
 * Holds no instance state: every field is static and shared by all instances and threads. Each
 * implemented callback repeats one pattern, in this order: read keys, select fields, collect
 * recipients, remove the acting user, build the values, build the dashboard entry and the mail,
 * then send only if there is a recipient.
 */
public class ChangeActionRoute3DNotification extends RouteTaskNotification {
    /**
     * Shared by every method. Trace calls record the inputs, each selected value and the final
     * recipient set, and catching(e) records the exceptions that the event methods swallow.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
    /**
     * Selectables for the route-level events (resume, stop and deletion). The field stays null
     * until the first such event, and is then filled once and reused. It needs a Context because
     * two of its entries embed relationship names taken from PLMJUnifiedChangeUtils.
     */
    private static StringList _caRouteNotificationSelectables = null;

    /**
     * Returns the cached route selectables and fills them on the first call. The null check runs
     * before the synchronized fill, and the Context of whichever call fills the list fixes the
     * relationship names for all later calls.
     */
    private static StringList getChangeActionRouteNotificationSelectables(Context ctx) {
        if (null == _caRouteNotificationSelectables) {
            fillChangeActionRouteNotificationSelectables(ctx);
        }
        return _caRouteNotificationSelectables;
    }

    private static synchronized void fillChangeActionRouteNotificationSelectables(Context ctx) {
        // Creates a new list and adds nine selectables: the name, Synopsis, Severity, physicalid,
        // owner and description fields, the names reached over the reviewer and follower
        // relationships, and the generic form of Estimated Completion Date, which
        // getRouteNotificationMessageValues converts into a display date.
        _caRouteNotificationSelectables = new StringList();
        _caRouteNotificationSelectables.add("name");
        _caRouteNotificationSelectables.add("attribute[Synopsis]");
        _caRouteNotificationSelectables.add("attribute[Severity]");
        _caRouteNotificationSelectables.add("physicalid");
        _caRouteNotificationSelectables.add("owner");
        _caRouteNotificationSelectables.add("description");
        // The relationship name comes from the context, so each entry has the form
        // from[relationship].to.name and yields one name per connected object. The route methods
        // read the follower entry as a list with getSelectDataList.
        _caRouteNotificationSelectables.add("from[" + PLMJUnifiedChangeUtils.getRel_Reviewer(ctx) + "].to.name");
        _caRouteNotificationSelectables.add("from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to.name");
        _caRouteNotificationSelectables.add("attribute[Estimated Completion Date].generic");
    }

    /**
     * Selectables for the task-level events: six plain fields and no relationship paths. It is
     * still filled lazily, through the same null check and synchronized fill as the route list.
     */
    private static StringList _caTaskNotificationSelectables = null;

    /**
     * Lazily builds and returns the task selectables. The Context is only passed on to the fill
     * method, whose entries do not depend on it.
     */
    private static StringList getTaskNotificationSelectables(Context ctx) {
        if (null == _caTaskNotificationSelectables) {
            fillTaskNotificationSelectables(ctx);
        }
        return _caTaskNotificationSelectables;
    }

    /**
     * Adds Synopsis, name, description, Severity, owner and physicalid. Every task event method
     * reads physicalid to key its notification, and both mail description builders read Severity,
     * so removing either of these fields breaks those steps.
     */
    private static synchronized void fillTaskNotificationSelectables(Context ctx) {
        _caTaskNotificationSelectables = new StringList();
        _caTaskNotificationSelectables.add("attribute[Synopsis]");
        _caTaskNotificationSelectables.add("name");
        _caTaskNotificationSelectables.add("description");
        _caTaskNotificationSelectables.add("attribute[Severity]");
        _caTaskNotificationSelectables.add("owner");
        _caTaskNotificationSelectables.add("physicalid");
    }

    /**
     * Builds the message values for route resume, stop and deletion. User holds the sender's
     * resolved name, and the map also holds the change title (Synopsis), the name, the description
     * and dueDate. All three callers select with the route list, which is the only list that holds
     * the generic Estimated Completion Date read here.
     */
    private static Map<String, String> getRouteNotificationMessageValues(Context ctx, BusinessObjectWithSelect changeActionWithSelect, String senderUser) throws Exception {
        _log.trace("getRouteNotificationMessageValues start");
        Map<String, String> messageValues = new HashMap<>();

        String changeTitle = changeActionWithSelect.getSelectData("attribute[Synopsis]");
        _log.trace("changeTitle : {} ", changeTitle);

        String changeName = changeActionWithSelect.getSelectData("name");
        _log.trace("changeName : {} ", changeName);

        String changeDescription = changeActionWithSelect.getSelectData("description");
        _log.trace("changeDescription : {} ", changeDescription);

        // The generic form of the date attribute is read, not its display value, because the next
        // step parses it with HelperUtils.
        String genericDate = changeActionWithSelect.getSelectData("attribute[Estimated Completion Date].generic");
        _log.trace("genericDate: {}", genericDate);
        
        // Converts the generic date string into the simpler format stored under dueDate. The exact
        // output format is decided inside HelperUtils.parseDateStringFormatToSimpleFormat.
        String dueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);
        _log.trace("dueDate: {}", dueDate);

        // The sender login goes through PersonUtil.getFullName, that result goes through
        // getFullName once more, and the outer result becomes the User value.
        String senderName = PersonUtil.getFullName(ctx, PersonUtil.getFullName(ctx, senderUser));
        _log.trace("senderName : {} ", senderName);

        // These keys are the only link between this map and the notification templates, which
        // receive the map through setMessageValuesMap. Renaming a key here changes what the
        // templates can look up.
        messageValues.put("User", senderName);
        messageValues.put("ChangeTitle", changeTitle);
        messageValues.put("ChangeName", changeName);
        messageValues.put("ChangeDescription", changeDescription);
        messageValues.put("dueDate", dueDate);
        return messageValues;
    }

    /**
     * Builds the values for task assignment messages: RouteOwner as a resolved name, the TaskTitle
     * passed in, and the change title, name, Severity and description. Both new-assignment callers
     * pass ROUTE_OWNER and TASK_NAME from the route info map.
     */
    private static Map<String, String> getTaskAssignementNotificationMessageValues(Context ctx, BusinessObjectWithSelect changeActionWithSelect, String routeOwner, String taskTitle) throws Exception {
        _log.trace("getTaskAssignementNotificationMessageValues start");
        Map<String, String> messageValues = new HashMap<>();

        String changeTitle = changeActionWithSelect.getSelectData("attribute[Synopsis]");
        _log.trace("changeTitle : {} ", changeTitle);

        String changeName = changeActionWithSelect.getSelectData("name");
        _log.trace("changeName : {} ", changeName);

        String changeSeverity = changeActionWithSelect.getSelectData("attribute[Severity]");
        _log.trace("ChangeSeverity : {} ", changeSeverity);

        String changeDescription = changeActionWithSelect.getSelectData("description");
        _log.trace("changeDescription : {} ", changeDescription);

        // The route owner login is resolved the same way as the other user names in this class:
        // through getFullName, and then through getFullName again on that result.
        String routeOwnerName = PersonUtil.getFullName(ctx, PersonUtil.getFullName(ctx, routeOwner));
        _log.trace("routeOwnerName : {} ", routeOwnerName);

        messageValues.put("RouteOwner", routeOwnerName);
        messageValues.put("TaskTitle", taskTitle);
        messageValues.put("ChangeTitle", changeTitle);
        messageValues.put("ChangeName", changeName);
        messageValues.put("ChangeSeverity", changeSeverity);
        messageValues.put("ChangeDescription", changeDescription);
        return messageValues;
    }

    /**
     * Builds the values for reassignment messages, with FromUser and ToUser. A group assignee
     * keeps its raw name, while a person is resolved through PersonUtil.getFullName. The caller
     * sets each IsGroup flag to false only when the assignee type is exactly Person.
     */
    private static Map<String, String> getTaskReassignementNotificationMessageValues(Context ctx, BusinessObjectWithSelect changeActionWithSelect, String fromUserT, boolean fromUserTIsGroup, String toUserT,
            boolean toUserTIsGroup, String taskTitle) throws Exception {
        _log.trace("getTaskReassignementNotificationMessageValues start");
        Map<String, String> messageValues = new HashMap<>();

        String changeTitle = changeActionWithSelect.getSelectData("attribute[Synopsis]");
        _log.trace("changeTitle : {} ", changeTitle);

        String changeName = changeActionWithSelect.getSelectData("name");
        _log.trace("changeName : {} ", changeName);

        String changeSeverity = changeActionWithSelect.getSelectData("attribute[Severity]");
        _log.trace("ChangeSeverity : {} ", changeSeverity);

        String changeDescription = changeActionWithSelect.getSelectData("description");
        _log.trace("changeDescription : {} ", changeDescription);

        String fromUserName = fromUserT;
        // Group names skip the person lookup and appear in the message exactly as they came in the
        // route info map.
        if (!fromUserTIsGroup) {
            fromUserName = PersonUtil.getFullName(ctx, PersonUtil.getFullName(ctx, fromUserT));
        }
        _log.trace("fromUserName : {} ", fromUserName);

        String toUserName = toUserT;
        if (!toUserTIsGroup) {
            toUserName = PersonUtil.getFullName(ctx, PersonUtil.getFullName(ctx, toUserT));
        }
        _log.trace("toUserName : {} ", toUserName);

        
        // TaskTitle and the change fields match those of the assignment message. Only FromUser and
        // ToUser are specific to reassignment.
        messageValues.put("TaskTitle", taskTitle);
        messageValues.put("ChangeTitle", changeTitle);
        messageValues.put("ChangeName", changeName);
        messageValues.put("ChangeSeverity", changeSeverity);
        messageValues.put("ChangeDescription", changeDescription);
        messageValues.put("FromUser", fromUserName);
        messageValues.put("ToUser", toUserName);
        return messageValues;
    }

    /**
     * Builds the values for delegation messages. FromUser is the delegator's resolved name and
     * ToUser is the new assignee's resolved name. Unlike reassignment, this method has no group
     * case, so both values always go through the person lookup.
     */
    private static Map<String, String> getTaskDelegationNotificationMessageValues(Context ctx, BusinessObjectWithSelect changeActionWithSelect, String delegator, String toUser, String taskTitle)
            throws Exception {
        _log.trace("getTaskDelegationNotificationMessageValues start");
        Map<String, String> messageValues = new HashMap<>();

        String changeTitle = changeActionWithSelect.getSelectData("attribute[Synopsis]");
        _log.trace("changeTitle : {} ", changeTitle);

        String changeName = changeActionWithSelect.getSelectData("name");
        _log.trace("changeName : {} ", changeName);

        String changeSeverity = changeActionWithSelect.getSelectData("attribute[Severity]");
        _log.trace("ChangeSeverity : {} ", changeSeverity);

        String changeDescription = changeActionWithSelect.getSelectData("description");
        _log.trace("changeDescription : {} ", changeDescription);

        String delegatorName = PersonUtil.getFullName(ctx, PersonUtil.getFullName(ctx, delegator));
        _log.trace("delegatorName : {} ", delegatorName);

        String toUserName = PersonUtil.getFullName(ctx, PersonUtil.getFullName(ctx, toUser));
        _log.trace("toUserName : {} ", toUserName);

        messageValues.put("TaskTitle", taskTitle);
        messageValues.put("ChangeTitle", changeTitle);
        messageValues.put("ChangeName", changeName);
        messageValues.put("ChangeSeverity", changeSeverity);
        messageValues.put("ChangeDescription", changeDescription);
        messageValues.put("FromUser", delegatorName);
        messageValues.put("ToUser", toUserName);
        return messageValues;
    }

    /**
     * Shared by the rejection, approval, review-initiated and review-completed paths. User is the
     * acting user's resolved name. TaskComment is the comment that the caller read from the route
     * info map, and it is null when that key is absent, since a HashMap stores null values.
     */
    private static Map<String, String> getTaskRejectionApprovalNotificationMessageValues(Context ctx, BusinessObjectWithSelect changeActionWithSelect, String user, String taskTitle,
            String taskComment) throws Exception {
        _log.trace("getTaskDelegationNotificationMessageValues start");
        Map<String, String> messageValues = new HashMap<>();

        String changeTitle = changeActionWithSelect.getSelectData("attribute[Synopsis]");
        _log.trace("changeTitle : {} ", changeTitle);

        String changeName = changeActionWithSelect.getSelectData("name");
        _log.trace("changeName : {} ", changeName);

        String changeSeverity = changeActionWithSelect.getSelectData("attribute[Severity]");
        _log.trace("changeSeverity : {} ", changeSeverity);

        String changeDescription = changeActionWithSelect.getSelectData("description");
        _log.trace("changeDescription : {} ", changeDescription);

        // The caller decides who the acting user is: the sender for rejection, approval and review
        // completed, and the task assignee for review initiated.
        String userName = PersonUtil.getFullName(ctx, PersonUtil.getFullName(ctx, user));
        _log.trace("actingUserName : {} ", userName);

        messageValues.put("TaskTitle", taskTitle);
        messageValues.put("TaskComment", taskComment);
        messageValues.put("ChangeTitle", changeTitle);
        messageValues.put("ChangeName", changeName);
        messageValues.put("ChangeSeverity", changeSeverity);
        messageValues.put("ChangeDescription", changeDescription);
        messageValues.put("User", userName);
        return messageValues;
    }

    /**
     * Builds the values for escalation messages. Here dueDate is the DUE_DATE string from the
     * route info map, stored without the HelperUtils conversion that the route and completion
     * helpers apply.
     */
    private static Map<String, String> getTaskEscalationtNotificationMessageValues(Context ctx, BusinessObjectWithSelect changeActionWithSelect, String routeOwner, String taskTitle, String dueDate)
            throws Exception {
        _log.trace("getTaskEscalationtNotificationMessageValues start");
        Map<String, String> messageValues = new HashMap<>();

        String changeTitle = changeActionWithSelect.getSelectData("attribute[Synopsis]");
        _log.trace("changeTitle : {} ", changeTitle);

        String changeName = changeActionWithSelect.getSelectData("name");
        _log.trace("changeName : {} ", changeName);

        String changeSeverity = changeActionWithSelect.getSelectData("attribute[Severity]");
        _log.trace("ChangeSeverity : {} ", changeSeverity);

        String changeDescription = changeActionWithSelect.getSelectData("description");
        _log.trace("changeDescription : {} ", changeDescription);

        String routeOwnerName = PersonUtil.getFullName(ctx, PersonUtil.getFullName(ctx, routeOwner));
        _log.trace("routeOwnerName : {} ", routeOwnerName);

        messageValues.put("RouteOwner", routeOwnerName);
        messageValues.put("TaskTitle", taskTitle);
        messageValues.put("dueDate", dueDate);
        messageValues.put("ChangeTitle", changeTitle);
        messageValues.put("ChangeName", changeName);
        messageValues.put("ChangeSeverity", changeSeverity);
        messageValues.put("ChangeDescription", changeDescription);
        return messageValues;
    }

    // New Task assignment
    @Override
    public void sendNewTaskAssignment3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, List<String> peopleToNotifyList) {
        // Notifies each listed user of a new task. The list is deduplicated, but no owner is added
        // and the sender is not removed, so the caller's list alone decides who is told. A null
        // list makes addAll throw, and the catch below only logs it.
        _log.trace("sendNewTaskAssignment3DNotification starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo, peopleToNotifyList);
        try {
            // ROUTE_CONTENT_IDS is used as the id of a single business object, the change action
            // whose fields fill both the message values and the mail.
            String routeContentId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String senderUser = taskAndRouteInfo.get("SENDER_USER");
            String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String taskTitle = taskAndRouteInfo.get("TASK_NAME");

            BusinessObject changeActionBo = new BusinessObject(routeContentId);
            StringList changeActionSelectables = getTaskNotificationSelectables(ctx);
            BusinessObjectWithSelect changeActionWithSelect = changeActionBo.select(ctx, changeActionSelectables, false);

            // Copying into a HashSet removes duplicates. For example, [u1, u2, u1] becomes {u1,
            // u2}, and the list built from the set afterwards has no guaranteed order.
            Set<String> peopleToNotifySet = new HashSet<>();
            peopleToNotifySet.addAll(peopleToNotifyList);

            _log.trace("peopleToNotify: {}", peopleToNotifySet);
            List<String> peopleToNotify = new ArrayList<>(peopleToNotifySet);

            Map<String, String> messageValues = getTaskAssignementNotificationMessageValues(ctx, changeActionWithSelect, routeOwner, taskTitle);

            // The dashboard entry shows the sender's person icon. The mail opens with a login-text
            // component for the same sender, followed by the task description block.
            DashboardNotification notif = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_TASK_ASSIGNMENT);
            notif.setLoginForPersonIcon(senderUser);

            AdvancedMail aMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT);
            AdvancedMailLoginText text = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT, senderUser);
            aMail.appendBodyComponent(text);
            addCARouteTaskDescription(changeActionWithSelect, aMail);

            // The notification is keyed by the change action's physicalid under the CHANGEACTION
            // application, as a UI notification in the route notifications category. The values
            // and recipients are set in the builder.
            NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, changeActionWithSelect.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.routeNotifications").setMessageValuesMap(messageValues)
                    .setUsersToNotify(peopleToNotify).build();
            // The dashboard and mail parts are attached through setters after build(), so they
            // must be set on params before the send call below.
            params.setDashboardNotification(notif);
            params.setAdvancedMail(aMail);

            // Sends only when at least one recipient remains. Otherwise the parameters are
            // discarded and no service call is made.
            if (peopleToNotify != null && !peopleToNotify.isEmpty()) {
                Change3DNotificationServices.send3DNotification(ctx, params);
            }
        } catch (Exception e) {
            // The error is logged and not rethrown, so the caller carries on with no sign that the
            // notification failed.
            _log.trace("Error in sendNewTaskAssignment3DNotification");
            _log.catching(e);
        }
    }

    // New Task assignment upon task completion
    @Override
    public void sendNewTaskAssignment3DNotificationUponTaskCompletion(Context ctx, Map<String, String> taskAndRouteInfo, List<String> peopleToNotifyList) {
        // Same data, recipients and templates as sendNewTaskAssignment3DNotification; only the
        // trace and error log texts differ. The caller's list is deduplicated but not filtered,
        // and a null list fails in addAll and is only logged.
        _log.trace("sendNewTaskAssignment3DNotificationUponTaskCompletion starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo, peopleToNotifyList);

        try {

            String routeContentId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String senderUser = taskAndRouteInfo.get("SENDER_USER");
            String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String taskTitle = taskAndRouteInfo.get("TASK_NAME");

            BusinessObject changeActionBo = new BusinessObject(routeContentId);
            StringList changeActionSelectables = getTaskNotificationSelectables(ctx);
            BusinessObjectWithSelect changeActionWithSelect = changeActionBo.select(ctx, changeActionSelectables, false);

            Set<String> peopleToNotifySet = new HashSet<>();
            peopleToNotifySet.addAll(peopleToNotifyList);

            _log.trace("peopleToNotify: {}", peopleToNotifySet);
            List<String> peopleToNotify = new ArrayList<>(peopleToNotifySet);

            Map<String, String> messageValues = getTaskAssignementNotificationMessageValues(ctx, changeActionWithSelect, routeOwner, taskTitle);

            DashboardNotification notif = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_TASK_ASSIGNMENT);
            notif.setLoginForPersonIcon(senderUser);

            AdvancedMail aMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT);
            AdvancedMailLoginText text = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT, senderUser);
            aMail.appendBodyComponent(text);
            addCARouteTaskDescription(changeActionWithSelect, aMail);

            NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, changeActionWithSelect.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.routeNotifications").setMessageValuesMap(messageValues)
                    .setUsersToNotify(peopleToNotify).build();
            params.setDashboardNotification(notif);
            params.setAdvancedMail(aMail);

            if (peopleToNotify != null && !peopleToNotify.isEmpty()) {
                Change3DNotificationServices.send3DNotification(ctx, params);
            }
        } catch (Exception e) {
            _log.trace("Error in sendNewTaskAssignment3DNotificationUponTaskCompletion");
            _log.catching(e);
        }

    }

    // Task Reassignment
    @Override
    public void sendTaskReassignment3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, List<String> newOwnerToList, List<String> oldOwnerToList) {
        // Sends two notifications. First the new assignees get the standard new-task message
        // through sendNewTaskAssignment3DNotification, which catches its own errors, so a failure
        // there does not stop the second part. Then the old assignees and the change action owner,
        // minus the sender, get a reassignment message that names the previous assignee and the
        // new one.
        _log.trace("sendTaskReassignment3DNotification starts, taskAndRouteInfo: {}, newOwnertoList:{}, oldOwnerToList:{}", taskAndRouteInfo, newOwnerToList, oldOwnerToList);

        try {
            // Runs first, so the new assignees are told even if loading the change action or
            // building the reassignment message below fails.
            sendNewTaskAssignment3DNotification(ctx, taskAndRouteInfo, newOwnerToList);

            String routeContentId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String senderUser = taskAndRouteInfo.get("SENDER_USER");
            String taskTitle = taskAndRouteInfo.get("TASK_NAME");
            // OLD_ASSIGNEE_NAME and TASK_ASSIGNEE supply the from and to names, and the two type
            // keys decide whether each name is shown raw or resolved.
            String fromUserT = taskAndRouteInfo.get("OLD_ASSIGNEE_NAME");
            String fromUserTType = taskAndRouteInfo.get("OLD_ASSIGNEE_TYPE");
            String toUserT = taskAndRouteInfo.get("TASK_ASSIGNEE");
            String toUserTType = taskAndRouteInfo.get("ASSIGNEE_TYPE");

            // The assignee counts as a group unless its type is exactly Person. A null type
            // therefore also counts as a group, and its name is shown unresolved. For example,
            // OLD_ASSIGNEE_TYPE Person gives false, and any other value gives true.
            boolean fromUserTIsGroup = true;
            if (fromUserTType != null && fromUserTType.equals("Person")) {
                fromUserTIsGroup = false;
            }

            boolean toUserTIsGroup = true;
            if (toUserTType != null && toUserTType.equals("Person")) {
                toUserTIsGroup = false;
            }

            BusinessObject changeActionBo = new BusinessObject(routeContentId);
            StringList changeActionSelectables = getTaskNotificationSelectables(ctx);
            BusinessObjectWithSelect changeActionWithSelect = changeActionBo.select(ctx, changeActionSelectables, false);

            // Unlike the list in the new-assignment path, a null list of old assignees is skipped
            // here rather than failing. The change owner is added only when its selected value is
            // non-empty.
            Set<String> peopleToNotifySet = new HashSet<>();
            if (oldOwnerToList != null) {
                peopleToNotifySet.addAll(oldOwnerToList);
            }
            if (changeActionWithSelect.getSelectData("owner") != null && !changeActionWithSelect.getSelectData("owner").isEmpty()) {
                peopleToNotifySet.add(changeActionWithSelect.getSelectData("owner"));
            }

            // Removal runs after all additions, so the acting user is left out even when they are
            // also the change owner or an old assignee. For example, {u1, owner1} with sender
            // owner1 leaves {u1}.
            if (senderUser != null && !senderUser.isEmpty()) {
            	peopleToNotifySet.removeIf(user -> user.equals(senderUser));
            }
            
            _log.trace("peopleToNotify: {}", peopleToNotifySet);
            List<String> peopleToNotify = new ArrayList<>(peopleToNotifySet);

            Map<String, String> messageValues = getTaskReassignementNotificationMessageValues(ctx, changeActionWithSelect, fromUserT, fromUserTIsGroup, toUserT, toUserTIsGroup, taskTitle);

            // The mail body is built in a fixed order: the sender login text, the task title, the
            // second and third reassignment texts, then the change description block from
            // addMailCARouteDescription.
            DashboardNotification notif = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_TASK_REASSIGNMENT);
            notif.setLoginForPersonIcon(senderUser);

            AdvancedMail aMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT);
            AdvancedMailLoginText text = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT, senderUser);
            aMail.appendBodyComponent(text);
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT));
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT));
            addMailCARouteDescription(changeActionWithSelect, aMail);

            NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, changeActionWithSelect.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.routeNotifications").setMessageValuesMap(messageValues)
                    .setUsersToNotify(peopleToNotify).build();
            params.setDashboardNotification(notif);
            params.setAdvancedMail(aMail);

            // Sends only when the old assignees and the owner, minus the sender, leave at least
            // one user. The new assignees were handled by the earlier call.
            if (peopleToNotify != null && !peopleToNotify.isEmpty()) {
                Change3DNotificationServices.send3DNotification(ctx, params);
            }
        } catch (Exception e) {
            _log.trace("Error in sendTaskReassignment3DNotification");
            _log.catching(e);
        }

    }

    // Connected object failed
    @Override
    public void sendConnectedObjectFailed3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, List<String> peopleToNotifyList) {

    }

    // Task Reassignment to old Task Owner
    @Override
    public void sendTaskReassignment3DNotificationToOldAssignee(Context ctx, Map<String, String> taskAndRouteInfo, List<String> oldOwnerToList) {

    }

    // Task Reassignment to Route Owner
    @Override
    public void sendTaskReassignment3DNotificationToRouteOwner(Context ctx, Map<String, String> taskAndRouteInfo) {

    }

    // New Task assignment to delegated person
    @Override
    public void sendNewTaskAssignment3DNotificationToDelegatedPerson(Context ctx, Map<String, String> taskAndRouteInfo) {
        _log.trace("sendNewTaskAssignment3DNotificationToDelegatedPerson starts, taskAndRouteInfo:{}", taskAndRouteInfo);
    }

    // Task delegated to Route Owner
    @Override
    public void sendTaskDelegated3DNotificationToRouteOwner(Context ctx, Map<String, String> taskAndRouteInfo) {
        // Tells the route owner and the change action owner, excluding the sender, that a task was
        // delegated. DELEGATOR and TASK_ASSIGNEE appear in the message as FromUser and ToUser, but
        // neither is added as a recipient here.
        _log.trace("sendTaskDelegated3DNotificationToRouteOwner starts, taskAndRouteInfo:{}", taskAndRouteInfo);
        try {
            String routeContentId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String senderUser = taskAndRouteInfo.get("SENDER_USER");
            String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String taskTitle = taskAndRouteInfo.get("TASK_NAME");
            String delegator = taskAndRouteInfo.get("DELEGATOR");
            String taskAssignee = taskAndRouteInfo.get("TASK_ASSIGNEE");

            BusinessObject changeActionBo = new BusinessObject(routeContentId);
            StringList changeActionSelectables = getTaskNotificationSelectables(ctx);
            BusinessObjectWithSelect changeActionWithSelect = changeActionBo.select(ctx, changeActionSelectables, false);

            Set<String> peopleToNotifySet = new HashSet<>();
            // Only non-empty route owner and change owner values are added. If both equal the
            // sender, the set ends empty and nothing is sent.
            if (routeOwner != null && !routeOwner.isEmpty()) {
                peopleToNotifySet.add(routeOwner);
            }

            if (changeActionWithSelect.getSelectData("owner") != null && !changeActionWithSelect.getSelectData("owner").isEmpty()) {
                peopleToNotifySet.add(changeActionWithSelect.getSelectData("owner"));
            }

            if (senderUser != null && !senderUser.isEmpty()) {
            	peopleToNotifySet.removeIf(user -> user.equals(senderUser));
            }
            
            _log.trace("peopleToNotify: {}", peopleToNotifySet);
            List<String> peopleToNotify = new ArrayList<>(peopleToNotifySet);

            // The delegator and the task assignee are both resolved as persons, with no group
            // check, unlike the reassignment path.
            Map<String, String> messageValues = getTaskDelegationNotificationMessageValues(ctx, changeActionWithSelect, delegator, taskAssignee, taskTitle);

            DashboardNotification notif = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION);
            notif.setLoginForPersonIcon(senderUser);

            AdvancedMail aMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION);
            // The mail body is the delegation login text for the sender, then the task title, then
            // the change description block.
            AdvancedMailLoginText text = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION, senderUser);
            aMail.appendBodyComponent(text);
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            addMailCARouteDescription(changeActionWithSelect, aMail);

            NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, changeActionWithSelect.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.routeNotifications").setMessageValuesMap(messageValues)
                    .setUsersToNotify(peopleToNotify).build();
            params.setDashboardNotification(notif);
            params.setAdvancedMail(aMail);

            if (peopleToNotify != null && !peopleToNotify.isEmpty()) {
                Change3DNotificationServices.send3DNotification(ctx, params);
            }
        } catch (Exception e) {
            _log.trace("Error in sendTaskDelegated3DNotificationToRouteOwner");
            _log.catching(e);
        }

    }

    // Task Rejection
    @Override
    public void sendTaskRejection3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, List<String> to) {
        // Tells the given users, the route owner and the change action owner, excluding the
        // sender, that a task was rejected. The comment comes from REJECT_COMMENTS, and the sender
        // is named as the acting user.
        _log.trace("sendTaskRejection3DNotification starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo, to);

        try {

            String routeContentId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String senderUser = taskAndRouteInfo.get("SENDER_USER");
            String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String taskTitle = taskAndRouteInfo.get("TASK_NAME");
            String taskComment = taskAndRouteInfo.get("REJECT_COMMENTS");

            BusinessObject changeActionBo = new BusinessObject(routeContentId);
            StringList changeActionSelectables = getTaskNotificationSelectables(ctx);
            BusinessObjectWithSelect changeActionWithSelect = changeActionBo.select(ctx, changeActionSelectables, false);

            // Three sources are merged into one set, so a user who appears in more than one is
            // told once. For example, to=[u1, u2], route owner u2, change owner u3 and sender u1
            // give {u2, u3}.
            Set<String> peopleToNotifySet = new HashSet<>();
            if (to != null) {
                peopleToNotifySet.addAll(to);
            }
            if (routeOwner != null && !routeOwner.isEmpty()) {
                peopleToNotifySet.add(routeOwner);
            }

            if (changeActionWithSelect.getSelectData("owner") != null && !changeActionWithSelect.getSelectData("owner").isEmpty()) {
                peopleToNotifySet.add(changeActionWithSelect.getSelectData("owner"));
            }

            if (senderUser != null && !senderUser.isEmpty()) {
            	peopleToNotifySet.removeIf(user -> user.equals(senderUser));
            }
            
            _log.trace("peopleToNotify: {}", peopleToNotifySet);
            List<String> peopleToNotify = new ArrayList<>(peopleToNotifySet);

            Map<String, String> messageValues = getTaskRejectionApprovalNotificationMessageValues(ctx, changeActionWithSelect, senderUser, taskTitle, taskComment);

            DashboardNotification notif = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_TASK_REJECTION);
            notif.setLoginForPersonIcon(senderUser);

            // The mail places the comment component before the task title, then the change
            // description block. Approval, review initiated and review completed use the same
            // layout with their own templates.
            AdvancedMail aMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION);
            AdvancedMailLoginText text = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION, senderUser);
            aMail.appendBodyComponent(text);
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            addMailCARouteDescription(changeActionWithSelect, aMail);

            NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, changeActionWithSelect.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.routeNotifications").setMessageValuesMap(messageValues)
                    .setUsersToNotify(peopleToNotify).build();
            params.setDashboardNotification(notif);
            params.setAdvancedMail(aMail);

            if (peopleToNotify != null && !peopleToNotify.isEmpty()) {
                Change3DNotificationServices.send3DNotification(ctx, params);
            }

        } catch (Exception e) {
            _log.trace("Error in sendTaskRejection3DNotification");
            _log.catching(e);
        }
    }

    // Task Approval
    @Override
    public void sendTaskApproval3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, List<String> to) {
        // Uses the same recipient rule as rejection: the given list, the route owner and the
        // change owner, minus the sender. Only the comment key (APPROVE_COMMENTS) and the
        // templates differ.
        _log.trace("sendTaskApproval3DNotification starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo, to);
        try {

            String routeContentId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String senderUser = taskAndRouteInfo.get("SENDER_USER");
            String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String taskTitle = taskAndRouteInfo.get("TASK_NAME");
            String taskComment = taskAndRouteInfo.get("APPROVE_COMMENTS");

            BusinessObject changeActionBo = new BusinessObject(routeContentId);
            StringList changeActionSelectables = getTaskNotificationSelectables(ctx);
            BusinessObjectWithSelect changeActionWithSelect = changeActionBo.select(ctx, changeActionSelectables, false);

            Set<String> peopleToNotifySet = new HashSet<>();
            if (to != null) {
                peopleToNotifySet.addAll(to);
            }
            if (routeOwner != null && !routeOwner.isEmpty()) {
                peopleToNotifySet.add(routeOwner);
            }

            if (changeActionWithSelect.getSelectData("owner") != null && !changeActionWithSelect.getSelectData("owner").isEmpty()) {
                peopleToNotifySet.add(changeActionWithSelect.getSelectData("owner"));
            }

            if (senderUser != null && !senderUser.isEmpty()) {
            	peopleToNotifySet.removeIf(user -> user.equals(senderUser));
            }
            
            _log.trace("peopleToNotify: {}", peopleToNotifySet);
            List<String> peopleToNotify = new ArrayList<>(peopleToNotifySet);

            Map<String, String> messageValues = getTaskRejectionApprovalNotificationMessageValues(ctx, changeActionWithSelect, senderUser, taskTitle, taskComment);

            DashboardNotification notif = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_TASK_APPROVAL);
            notif.setLoginForPersonIcon(senderUser);

            AdvancedMail aMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL);
            AdvancedMailLoginText text = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL, senderUser);
            aMail.appendBodyComponent(text);
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            addMailCARouteDescription(changeActionWithSelect, aMail);

            NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, changeActionWithSelect.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.routeNotifications").setMessageValuesMap(messageValues)
                    .setUsersToNotify(peopleToNotify).build();
            params.setDashboardNotification(notif);
            params.setAdvancedMail(aMail);

            if (peopleToNotify != null && !peopleToNotify.isEmpty()) {
                Change3DNotificationServices.send3DNotification(ctx, params);
            }

        } catch (Exception e) {
            _log.trace("Error in sendTaskApproval3DNotification");
            _log.catching(e);
        }

    }

    // Task Review Initiated
    @Override
    public void sendTaskReviewInitiated3DNotification(Context ctx, Map<String, String> taskAndRouteInfo) {
        // Tells the route owner that a task awaits review. The acting user here is the task
        // assignee, not the sender: the assignee's name fills User, and the assignee's icon and
        // login text head the notification. The comment is read from APPROVE_COMMENTS.
        _log.trace("sendTaskReviewInitiated3DNotification starts, taskAndRouteInfo: {}", taskAndRouteInfo);

        try {

            String routeContentId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String taskAssignee = taskAndRouteInfo.get("TASK_ASSIGNEE");
            String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String taskTitle = taskAndRouteInfo.get("TASK_NAME");
            String taskComment = taskAndRouteInfo.get("APPROVE_COMMENTS");

            BusinessObject changeActionBo = new BusinessObject(routeContentId);
            StringList changeActionSelectables = getTaskNotificationSelectables(ctx);
            BusinessObjectWithSelect changeActionWithSelect = changeActionBo.select(ctx, changeActionSelectables, false);

            Set<String> peopleToNotifySet = new HashSet<>();

            // The route owner is the only candidate recipient. Removing the assignee afterwards
            // means that an owner who is also the assignee receives nothing, and the send is
            // skipped.
            if (routeOwner != null && !routeOwner.isEmpty()) {
                peopleToNotifySet.add(routeOwner);
            }

            if (taskAssignee != null && !taskAssignee.isEmpty()) {
            	peopleToNotifySet.removeIf(user -> user.equals(taskAssignee));
            }
            
            _log.trace("peopleToNotify: {}", peopleToNotifySet);
            List<String> peopleToNotify = new ArrayList<>(peopleToNotifySet);

            Map<String, String> messageValues = getTaskRejectionApprovalNotificationMessageValues(ctx, changeActionWithSelect, taskAssignee, taskTitle, taskComment);

            DashboardNotification notif = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW);
            notif.setLoginForPersonIcon(taskAssignee);

            AdvancedMail aMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED);
            AdvancedMailLoginText text = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED, taskAssignee);
            aMail.appendBodyComponent(text);
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            addMailCARouteDescription(changeActionWithSelect, aMail);

            NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, changeActionWithSelect.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.routeNotifications").setMessageValuesMap(messageValues)
                    .setUsersToNotify(peopleToNotify).build();
            params.setDashboardNotification(notif);
            params.setAdvancedMail(aMail);

            if (peopleToNotify != null && !peopleToNotify.isEmpty()) {
                Change3DNotificationServices.send3DNotification(ctx, params);
            }

        } catch (Exception e) {
            _log.trace("Error in sendTaskReviewInitiated3DNotification");
            _log.catching(e);
        }

    }

    // Task Review Completed
    @Override
    public void sendTaskReviewCompleted3DNotification(Context ctx, Map<String, String> taskAndRouteInfo) {
        _log.trace("sendTaskReviewCompleted3DNotification starts, taskAndRouteInfo: {}", taskAndRouteInfo);

        try {

            // Tells the task assignee that the review is complete. If the assignee is also the
            // sender, the set ends empty and nothing is sent. The comment comes from
            // REVIEW_COMMENTS, and the sender is the acting user.
            String routeContentId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String senderUser = taskAndRouteInfo.get("SENDER_USER");
            String taskAssignee = taskAndRouteInfo.get("TASK_ASSIGNEE");
            String taskTitle = taskAndRouteInfo.get("TASK_NAME");
            String taskComment = taskAndRouteInfo.get("REVIEW_COMMENTS");

            BusinessObject changeActionBo = new BusinessObject(routeContentId);
            StringList changeActionSelectables = getTaskNotificationSelectables(ctx);
            BusinessObjectWithSelect changeActionWithSelect = changeActionBo.select(ctx, changeActionSelectables, false);

            Set<String> peopleToNotifySet = new HashSet<>();

            if (taskAssignee != null && !taskAssignee.isEmpty()) {
                peopleToNotifySet.add(taskAssignee);
            }

            if (senderUser != null && !senderUser.isEmpty()) {
            	peopleToNotifySet.removeIf(user -> user.equals(senderUser));
            }
            
            _log.trace("peopleToNotify: {}", peopleToNotifySet);
            List<String> peopleToNotify = new ArrayList<>(peopleToNotifySet);

            // Uses the same value set as approval and rejection, with the sender as the acting
            // user and the review comment as TaskComment.
            Map<String, String> messageValues = getTaskRejectionApprovalNotificationMessageValues(ctx, changeActionWithSelect, senderUser, taskTitle, taskComment);

            DashboardNotification notif = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE);
            notif.setLoginForPersonIcon(senderUser);

            AdvancedMail aMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED);
            AdvancedMailLoginText text = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED, senderUser);
            aMail.appendBodyComponent(text);
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            addMailCARouteDescription(changeActionWithSelect, aMail);

            NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, changeActionWithSelect.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.routeNotifications").setMessageValuesMap(messageValues)
                    .setUsersToNotify(peopleToNotify).build();
            params.setDashboardNotification(notif);
            params.setAdvancedMail(aMail);

            if (peopleToNotify != null && !peopleToNotify.isEmpty()) {
                Change3DNotificationServices.send3DNotification(ctx, params);
            }

        } catch (Exception e) {
            _log.trace("Error in sendTaskReviewCompleted3DNotification");
            _log.catching(e);
        }

    }

    // Notification to the delegate upon completion of the task by delegated
    // person
    @Override
    public void sendNotificationToDelegatedPersonUponTaskCompletion(Context ctx, Map<String, String> taskAndRouteInfo) {

    }

    // Task Escalation
    @Override
    public void sendTaskEscalation3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, List<String> peopleToNotifyList, boolean isDue, boolean toRouteOwner) {
        // Sends the escalation message to the given users minus the sender. The message names the
        // route owner and the raw DUE_DATE string. A null list fails in addAll and is only logged.
        _log.trace("sendTaskEscalation3DNotification starts, taskAndRouteInfo:{}, isDue:{}, toRouteOwner:{}",taskAndRouteInfo, isDue, toRouteOwner );
        try {
            String routeContentId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String senderUser = taskAndRouteInfo.get("SENDER_USER");
            String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String taskTitle = taskAndRouteInfo.get("TASK_NAME");
            String dueDate = taskAndRouteInfo.get("DUE_DATE");

            BusinessObject changeActionBo = new BusinessObject(routeContentId);
            StringList changeActionSelectables = getTaskNotificationSelectables(ctx);
            BusinessObjectWithSelect changeActionWithSelect = changeActionBo.select(ctx, changeActionSelectables, false);

            Set<String> peopleToNotifySet = new HashSet<>();
            peopleToNotifySet.addAll(peopleToNotifyList);

            if (senderUser != null && !senderUser.isEmpty()) {
            	peopleToNotifySet.removeIf(user -> user.equals(senderUser));
            }
            
            _log.trace("peopleToNotify: {}", peopleToNotifySet);
            List<String> peopleToNotify = new ArrayList<>(peopleToNotifySet);

            Map<String, String> messageValues = getTaskEscalationtNotificationMessageValues(ctx, changeActionWithSelect, routeOwner, taskTitle, dueDate);

            DashboardNotification notif = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_TASK_ESCALATE);
            notif.setLoginForPersonIcon(senderUser);

            AdvancedMail aMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION);
            AdvancedMailLoginText text = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION, senderUser);
            aMail.appendBodyComponent(text);
            // The due-date text sits between the login text and the task description block, which
            // itself starts with the change title link and the task title.
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_DUE_DATE));
            addCARouteTaskDescription(changeActionWithSelect, aMail);

            NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, changeActionWithSelect.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.routeNotifications").setMessageValuesMap(messageValues)
                    .setUsersToNotify(peopleToNotify).build();
            params.setDashboardNotification(notif);
            params.setAdvancedMail(aMail);

            if (peopleToNotify != null && !peopleToNotify.isEmpty()) {
                Change3DNotificationServices.send3DNotification(ctx, params);
            }
        } catch (Exception e) {
            _log.trace("Error in sendTaskDelegated3DNotificationToRouteOwner");
            _log.catching(e);
        }

    }

    // Task autocompletion
    @Override
    public void sendAutoTaskCompletion3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, List<String> peopleToNotifyList) {
        // Notifies the given users, minus the sender, that a task was completed. The values come
        // from getTaskCompletionMessageValues, which adds the change owner's name and a converted
        // due date to the usual change fields.
        _log.trace("sendAutoTaskCompletion3DNotification starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo, peopleToNotifyList);
        System.out.println("sendAutoTaskCompletion3DNotification starts");

        try {

            String routeContentId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String senderUser = taskAndRouteInfo.get("SENDER_USER");
            String taskTitle = taskAndRouteInfo.get("TASK_NAME");

            BusinessObject changeActionBo = new BusinessObject(routeContentId);
            StringList changeActionSelectables = getTaskNotificationSelectables(ctx);
            BusinessObjectWithSelect changeActionWithSelect = changeActionBo.select(ctx, changeActionSelectables, false);

            Set<String> peopleToNotifySet = new HashSet<>();
            peopleToNotifySet.addAll(peopleToNotifyList);

            if (senderUser != null && !senderUser.isEmpty()) {
            	peopleToNotifySet.removeIf(user -> user.equals(senderUser));
            }
            
            _log.trace("peopleToNotify: {}", peopleToNotifySet);
            List<String> peopleToNotify = new ArrayList<>(peopleToNotifySet);

            Map<String, String> messageValues = getTaskCompletionMessageValues(ctx, changeActionWithSelect, senderUser, taskTitle);

            DashboardNotification notif = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_TASK_COMPLETION);
            notif.setLoginForPersonIcon(senderUser);

            AdvancedMail aMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION);
            // The completion mail is the sender login text, the task title text, then the task
            // description block.
            AdvancedMailLoginText text = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION, senderUser);
            aMail.appendBodyComponent(text);
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            addCARouteTaskDescription(changeActionWithSelect, aMail);

            NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, changeActionWithSelect.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.routeNotifications").setMessageValuesMap(messageValues)
                    .setUsersToNotify(peopleToNotify).build();
            params.setDashboardNotification(notif);
            params.setAdvancedMail(aMail);

            if (peopleToNotify != null && !peopleToNotify.isEmpty()) {
                Change3DNotificationServices.send3DNotification(ctx, params);
            }
        } catch (Exception e) {
            _log.trace("Error in sendAutoTaskCompletion3DNotification");
            _log.catching(e);
        }
    }

    // Task Comment
    @Override
    public void sendTaskCommented3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, List<String> peopleToNotifyList) {
        // Notifies the given users, minus the sender, of a task comment. The comment is read from
        // APPROVE_COMMENTS, and getTaskNotificationMessageValues adds it as TaskComment on top of
        // the completion fields.
        _log.trace("sendTaskCommented3DNotification starts, taskAndRouteInfo: {}, toList:{}", taskAndRouteInfo, peopleToNotifyList);
        System.out.println("sendTaskCommented3DNotification");

        try {

            String routeContentId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String senderUser = taskAndRouteInfo.get("SENDER_USER");
            String taskTitle = taskAndRouteInfo.get("TASK_NAME");
            String taskComment = taskAndRouteInfo.get("APPROVE_COMMENTS");

            BusinessObject changeActionBo = new BusinessObject(routeContentId);
            StringList changeActionSelectables = getTaskNotificationSelectables(ctx);
            BusinessObjectWithSelect changeActionWithSelect = changeActionBo.select(ctx, changeActionSelectables, false);

            Set<String> peopleToNotifySet = new HashSet<>();
            peopleToNotifySet.addAll(peopleToNotifyList);

            if (senderUser != null && !senderUser.isEmpty()) {
            	peopleToNotifySet.removeIf(user -> user.equals(senderUser));
            }
            
            _log.trace("peopleToNotify: {}", peopleToNotifySet);
            List<String> peopleToNotify = new ArrayList<>(peopleToNotifySet);

            // Unlike approval and rejection, this path also stores dueDate and ChangeOwner in its
            // values.
            Map<String, String> messageValues = getTaskNotificationMessageValues(ctx, changeActionWithSelect, senderUser, taskTitle, taskComment);

            DashboardNotification notif = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_TASK_COMMENTED);
            notif.setLoginForPersonIcon(senderUser);

            AdvancedMail aMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED);
            AdvancedMailLoginText text = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED, senderUser);
            aMail.appendBodyComponent(text);
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            aMail.appendBodyComponent(
                    new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            addCARouteTaskDescription(changeActionWithSelect, aMail);

            NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, changeActionWithSelect.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.routeNotifications").setMessageValuesMap(messageValues)
                    .setUsersToNotify(peopleToNotify).build();
            params.setDashboardNotification(notif);
            params.setAdvancedMail(aMail);

            if (peopleToNotify != null && !peopleToNotify.isEmpty()) {
                Change3DNotificationServices.send3DNotification(ctx, params);
            }
        } catch (Exception e) {
            _log.trace("Error in sendTaskCommented3DNotification");
            _log.catching(e);
        }
    }
    
    @Override
    public void sendRouteCompletion3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, List<String> toList) {
    }

    // Publish event
    @Override
    public void sendPublishEvent3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, String eventName, String eventComment, List<String> to) {
    }

    // Route resume; other route events are ignored
    @Override
    public void sendRouteStartResume3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, String eventName, List<String> to) {
        // Handles only resume events. Any other event name returns before anything is loaded.
        // Recipients are the change owner, the route owner, every follower and the given list,
        // minus the sender, and the message uses the route-level selectables and values.
        _log.trace("sendRouteStartResume3DNotification starts, taskAndRouteInfo:{}, toList: {}, startOrResume:{}", taskAndRouteInfo, to, eventName);

        try {

            String routeContentId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String senderUser = taskAndRouteInfo.get("SENDER_USER");

            // Accepts resume or resumed in any letter case: for example, RESUMED passes and
            // started returns. A null eventName fails both equalsIgnoreCase checks and returns as
            // well.
            if (!("resumed".equalsIgnoreCase(eventName) || "resume".equalsIgnoreCase(eventName))) {

                return;
            }

            BusinessObject changeActionBo = new BusinessObject(routeContentId);
            // The route selectables are needed here because the follower names and the generic
            // estimated completion date are read below and in getRouteNotificationMessageValues.
            StringList changeActionSelectables = getChangeActionRouteNotificationSelectables(ctx);
            BusinessObjectWithSelect changeActionWithSelect = changeActionBo.select(ctx, changeActionSelectables, false);

            String changeOwner = changeActionWithSelect.getSelectData("owner");
            // getSelectDataList returns one entry per follower, and each name becomes a candidate
            // recipient. A null or empty result adds nothing.
            StringList followers = changeActionWithSelect
                    .getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to.name");
            Set<String> peopleToNotifySet = new HashSet<>();

            if (changeOwner != null && !changeOwner.isEmpty()) {
                peopleToNotifySet.add(changeOwner);
            }

            if (routeOwner != null && !routeOwner.isEmpty()) {
                peopleToNotifySet.add(routeOwner);
            }
            if (followers != null && !followers.isEmpty()) {
                peopleToNotifySet.addAll(followers);
            }
          
            
            if (to != null && !to.isEmpty()) {
                peopleToNotifySet.addAll(to);
            }
            
            // Removal runs last, so the sender is left out even when they are the change owner,
            // the route owner or a follower.
            if (senderUser != null && !senderUser.isEmpty()) {
            	peopleToNotifySet.removeIf(user -> user.equals(senderUser));
            }

            _log.trace("peopleToNotify: {}", peopleToNotifySet);
            List<String> peopleToNotify = new ArrayList<>(peopleToNotifySet);

            Map<String, String> messageValues = getRouteNotificationMessageValues(ctx, changeActionWithSelect, senderUser);

            // The mail is the resume login text for the sender followed by the change description
            // block, with no task components, since no task is involved in this event.
            DashboardNotification notif = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_ROUTE_RESUME);
            notif.setLoginForPersonIcon(senderUser);

            AdvancedMail aMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_RESUME);
            AdvancedMailLoginText text = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_ROUTE_RESUME, senderUser);
            aMail.appendBodyComponent(text);
            addMailCARouteDescription(changeActionWithSelect, aMail);

            NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, changeActionWithSelect.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.routeNotifications").setMessageValuesMap(messageValues)
                    .setUsersToNotify(peopleToNotify).build();
            params.setDashboardNotification(notif);
            params.setAdvancedMail(aMail);

            if (peopleToNotify != null && !peopleToNotify.isEmpty()) {
                Change3DNotificationServices.send3DNotification(ctx, params);
            }
        }

        catch (Exception e) {
            _log.trace("Error in sendRouteStartResume3DNotification");
            _log.catching(e);
        }

    }

    // Route Stop
    @Override
    public void sendRouteStop3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, boolean routeStopDueToTaskRejection, List<String> to) {

        // Uses the same recipients, values and layout as the resume path, with the stop templates.
        // There is no event-name filter here, so every call proceeds to build and send.
        _log.trace("sendRouteStop3DNotification starts, taskAndRouteInfo: {}, routeStopDueToTaskRejection:{}, toList:{}", taskAndRouteInfo, routeStopDueToTaskRejection, to);
        try {

            String routeContentId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String senderUser = taskAndRouteInfo.get("SENDER_USER");

            BusinessObject changeActionBo = new BusinessObject(routeContentId);
            StringList changeActionSelectables = getChangeActionRouteNotificationSelectables(ctx);
            BusinessObjectWithSelect changeActionWithSelect = changeActionBo.select(ctx, changeActionSelectables, false);

            // The owner and followers come from the route selection, so this list must keep the
            // owner and follower entries.
            String changeOwner = changeActionWithSelect.getSelectData("owner");
            StringList followers = changeActionWithSelect
                    .getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to.name");

            Set<String> peopleToNotifySet = new HashSet<>();

            if (changeOwner != null && !changeOwner.isEmpty()) {
                peopleToNotifySet.add(changeOwner);
            }

            if (routeOwner != null && !routeOwner.isEmpty()) {
                peopleToNotifySet.add(routeOwner);
            }
            if (followers != null && !followers.isEmpty()) {
                peopleToNotifySet.addAll(followers);
            }
            
            if (to != null && !to.isEmpty()) {
                peopleToNotifySet.addAll(to);
            }
            
            if (senderUser != null && !senderUser.isEmpty()) {
            	peopleToNotifySet.removeIf(user -> user.equals(senderUser));
            }

            _log.trace("peopleToNotify: {}", peopleToNotifySet);
            List<String> peopleToNotify = new ArrayList<>(peopleToNotifySet);

            Map<String, String> messageValues = getRouteNotificationMessageValues(ctx, changeActionWithSelect, senderUser);

            DashboardNotification notif = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_ROUTE_STOP);
            notif.setLoginForPersonIcon(senderUser);

            AdvancedMail aMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_STOP);
            AdvancedMailLoginText text = new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_ROUTE_STOP, senderUser);
            aMail.appendBodyComponent(text);
            addMailCARouteDescription(changeActionWithSelect, aMail);

            NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, changeActionWithSelect.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.routeNotifications").setMessageValuesMap(messageValues)
                    .setUsersToNotify(peopleToNotify).build();
            params.setDashboardNotification(notif);
            params.setAdvancedMail(aMail);

            if (peopleToNotify != null && !peopleToNotify.isEmpty()) {
                Change3DNotificationServices.send3DNotification(ctx, params);
            }
        }

        catch (Exception e) {
            _log.trace("Error in sendRouteStop3DNotification");
            _log.catching(e);
        }

    }

    // Route Deletion
    @Override
    public void sendRouteDeletetion3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, List<String> to) {
        
        // Notifies the change owner, the route owner, the followers and the given users, minus the
        // sender, that the route was deleted. It uses the route-level selectables, the same value
        // set as resume and stop, and the delete templates.
        _log.trace("sendRouteDeletetion3DNotification starts, taskAndRouteInfo: {}", taskAndRouteInfo);

        try {
            String routeContentId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String senderUser = taskAndRouteInfo.get("SENDER_USER");

            BusinessObject changeActionBo = new BusinessObject(routeContentId);
            StringList changeActionSelectables = getChangeActionRouteNotificationSelectables(ctx);
            BusinessObjectWithSelect changeActionWithSelect = changeActionBo.select(ctx, changeActionSelectables, false);
            

            String changeOwner = changeActionWithSelect.getSelectData("owner");
            StringList followers = changeActionWithSelect
                    .getSelectDataList("from[" + PLMJUnifiedChangeUtils.getRel_Follower(ctx) + "].to.name");
            Set<String> peopleToNotifySet = new HashSet<>();

            if (changeOwner != null && !changeOwner.isEmpty()) {
                peopleToNotifySet.add(changeOwner);
            }

            if (routeOwner != null && !routeOwner.isEmpty()) {
                peopleToNotifySet.add(routeOwner);
            }
            if (followers != null && !followers.isEmpty()) {
                peopleToNotifySet.addAll(followers);
            }
            
            if (to != null && !to.isEmpty()) {
                peopleToNotifySet.addAll(to);
            }
            
            if (senderUser != null && !senderUser.isEmpty()) {
            	peopleToNotifySet.removeIf(user -> user.equals(senderUser));
            }
            
            _log.trace("peopleToNotify: {}", peopleToNotifySet);
            List<String> peopleToNotify = new ArrayList<>(peopleToNotifySet);

            // The values match the resume and stop paths: the sender's name, the change title,
            // name and description, and the converted due date.
            Map<String, String> messageValues = getRouteNotificationMessageValues(ctx, changeActionWithSelect, senderUser);

  
            
            DashboardNotification notif = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_ROUTE_DELETE);
            notif.setLoginForPersonIcon(senderUser);
            
           AdvancedMail  aMail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_DELETE);
           AdvancedMailLoginText  text= new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_ROUTE_DELETE, senderUser);
            aMail.appendBodyComponent(text);
            addMailCARouteDescription(changeActionWithSelect, aMail);
           
            NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, changeActionWithSelect.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.routeNotifications").setMessageValuesMap(messageValues)
                    .setUsersToNotify(peopleToNotify).build();
            params.setDashboardNotification(notif);
            params.setAdvancedMail(aMail);

            if (peopleToNotify != null && !peopleToNotify.isEmpty()) {
                Change3DNotificationServices.send3DNotification(ctx, params);
            }
        }

        catch (Exception e) {
            _log.trace("Error in sendRouteDeletetion3DNotification");
            _log.catching(e);
        }
        
    }

    // Discussion publish event
    @Override
    public void sendDiscussionPublishEvent3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, String discussion, List<String> to) {

    }

    // ChangeOwnership
    @Override
    public void sendRouteChangeOwnership3DNotification(Context ctx, Map<String, String> taskAndRouteInfo) {

    }

    // unassigned task
    @Override
    public void sendUnassignedTask3DNotification(Context ctx, Map<String, String> taskAndRouteInfo, String autoDispatch) {

    }

    /**
     * Appends the change description block used by the route-level mails and by several task-level
     * mails: a link component for the change title, the change name text, one severity text, then
     * the change description text.
     */
    private void addMailCARouteDescription(BusinessObjectWithSelect changeActionWithSelect, AdvancedMail aMail) {
        aMail.appendBodyComponent(
                new AdvancedMailLink(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_CHANGE_TITLE));
        aMail.appendBodyComponent(
                new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_CHANGE_NAME));
        // Exactly one severity component is added. Low and Medium map to their own texts, and
        // every other value, including High, an unknown label or an empty string, maps to the high
        // text. A null severity makes equals throw, and the calling method's catch logs it, so
        // nothing is sent.
        String severity = changeActionWithSelect.getSelectData("attribute[Severity]");
        if (severity.equals("Low")) {
            aMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_MAIL_COMPONENT_SEVERITY_LOW));
        } else if (severity.equals("Medium")) {
            aMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_MAIL_COMPONENT_SEVERITY_MEDIUM));
        } else {
            aMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_MAIL_COMPONENT_SEVERITY_HIGH));
        }
        aMail.appendBodyComponent(
                new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_CHANGE_DESCRIPTION));
    }

    /**
     * Builds the values for task completion: User, TaskTitle, the change title, name and
     * description, dueDate converted from the generic Estimated Completion Date, and ChangeOwner.
     */
    private static Map<String, String> getTaskCompletionMessageValues(Context ctx, BusinessObjectWithSelect changeActionWithSelect, String senderUser, String taskTitle) throws Exception {
        _log.trace("getTaskCompletionMessageValues start");
        Map<String, String> messageValues = new HashMap<>();

        String changeTitle = changeActionWithSelect.getSelectData("attribute[Synopsis]");
        _log.trace("caTitle : {} ", changeTitle);

        String changeName = changeActionWithSelect.getSelectData("name");
        _log.trace("caName : {} ", changeName);

        String changeDescription = changeActionWithSelect.getSelectData("description");
        _log.trace("caDescription : {} ", changeDescription);

        String genericDate = changeActionWithSelect.getSelectData("attribute[Estimated Completion Date].generic");
        _log.trace("genericDate: {}", genericDate);
        
        String dueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);
        _log.trace("caDueDate: {}", dueDate);

        // The owner login is resolved only once for ChangeOwner, while the sender goes through
        // getFullName twice.
        String caOwner = changeActionWithSelect.getSelectData("owner");
        _log.trace("caOwner : {} ", caOwner);

        String senderName = PersonUtil.getFullName(ctx, PersonUtil.getFullName(ctx, senderUser));
        _log.trace("actingUserName : {} ", senderName);

        messageValues.put("User", senderName);
        messageValues.put("TaskTitle", taskTitle);
        messageValues.put("ChangeTitle", changeTitle);
        messageValues.put("ChangeName", changeName);
        messageValues.put("ChangeDescription", changeDescription);
        messageValues.put("dueDate", dueDate);
        messageValues.put("ChangeOwner", PersonUtil.getFullName(ctx, caOwner));

        return messageValues;
    }

    /**
     * Same fields as getTaskCompletionMessageValues, plus TaskComment. It backs the task-comment
     * notification.
     */
    private static Map<String, String> getTaskNotificationMessageValues(Context ctx, BusinessObjectWithSelect changeActionWithSelect, String senderUser, String taskTitle, String taskComment)
            throws Exception {
        _log.trace("getTaskApprovalRejectionMessageValues start");
        Map<String, String> messageValues = new HashMap<>();

        String changeTitle = changeActionWithSelect.getSelectData("attribute[Synopsis]");
        _log.trace("caTitle : {} ", changeTitle);

        String changeName = changeActionWithSelect.getSelectData("name");
        _log.trace("caName : {} ", changeName);

        String changeDescription = changeActionWithSelect.getSelectData("description");
        _log.trace("caDescription : {} ", changeDescription);

        String genericDate = changeActionWithSelect.getSelectData("attribute[Estimated Completion Date].generic");
        _log.trace("genericDate: {}", genericDate);
        
        String dueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);
        _log.trace("caDueDate: {}", dueDate);

        String caOwner = changeActionWithSelect.getSelectData("owner");
        _log.trace("caOwner : {} ", caOwner);

        String senderName = PersonUtil.getFullName(ctx, PersonUtil.getFullName(ctx, senderUser));
        _log.trace("actingUserName : {} ", senderName);

        messageValues.put("User", senderName);
        messageValues.put("TaskComment", taskComment);
        messageValues.put("TaskTitle", taskTitle);
        messageValues.put("ChangeTitle", changeTitle);
        messageValues.put("ChangeName", changeName);
        messageValues.put("ChangeDescription", changeDescription);
        messageValues.put("dueDate", dueDate);
        messageValues.put("ChangeOwner", PersonUtil.getFullName(ctx, caOwner));

        return messageValues;
    }

    

    /**
     * Same block as addMailCARouteDescription, with the task title text inserted right after the
     * change title link. It is used by the new-assignment, escalation, auto-completion and comment
     * mails.
     */
    private void addCARouteTaskDescription(BusinessObjectWithSelect changeActionWithSelect, AdvancedMail aMail) {
        aMail.appendBodyComponent(new AdvancedMailLink(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_CHANGE_TITLE));
        aMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
        aMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_CHANGE_NAME));
        // Uses the same three-way choice as addMailCARouteDescription: Low, Medium, and the high
        // text for everything else. A null value throws here in the same way.
        String severity = changeActionWithSelect.getSelectData("attribute[Severity]");
        if (severity.equals("Low")) {
            aMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_MAIL_COMPONENT_SEVERITY_LOW));
        } else if (severity.equals("Medium")) {
            aMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_MAIL_COMPONENT_SEVERITY_MEDIUM));
        } else {
            aMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_MAIL_COMPONENT_SEVERITY_HIGH));
        }
        aMail.appendBodyComponent(
                new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_CHANGE_DESCRIPTION));
    }

}
