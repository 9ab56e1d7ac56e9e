/*
 * Turns route and task events on an issue into 3D dashboard notifications and mails. Each
 * implemented handler reads string keys such as ROUTE_CONTENT_IDS and SENDER_USER from
 * taskAndRouteInfo and selects the issue's attributes. It collects recipients in a HashSet so
 * duplicates collapse, and most handlers then drop the acting user. A private get...MessageValues
 * helper fills the placeholder map, and a DashboardNotification and an AdvancedMail are attached
 * to NotificationParameters. Change3DNotificationServices.send3DNotification runs only for a
 * non-empty recipient list, and each handler catches and logs its own exceptions.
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
 ** Issue 3D Notifications from routes (notifications from task approval/rejection/assignment/reassignment/re-review/completion, ecc..<br>
 *
 */
@SuppressWarnings("unused")
public class IssueRoute3DNotification extends RouteTaskNotification {


    /**
     * Used for the trace output of the handlers and the message helpers. In each catch block,
     * catching records the caught exception at ERROR level, while the trace call before it only
     * marks which handler failed, so the exception shows even when trace is off.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

    
    // --------------------------------------------------------- SELECTABLES MANAGEMENT ----------------------------------------------------------------//
    
    
    private static StringList _issueRouteNotificationSelectables = null;
    /**
     * Returns the select list used by the three route-level handlers (stop, deletion,
     * start/resume) and builds it on the first call. Later calls return the same StringList
     * instance, so a caller that appended to it would change the selects of every later
     * notification.
     */
    private static StringList getIssueRouteNotificationSelectables(Context context)
    {
        if(null == _issueRouteNotificationSelectables)
        {
            // Filling assigns the static field, so from here on the null test above is false and
            // the list is reused.
            fillIssueRouteNotificationSelectables(context);
        }
        return _issueRouteNotificationSelectables;
    }
    /**
     * Holds issue-level selects only: title, name, physical id, owner, description, priority and
     * the resolution date in generic form. Route handlers read owner and physicalid from the
     * result, and the message helpers read the rest. No relationship selects are here, so a route
     * handler that reads coordinators or assignees would get nothing back.
     */
    private static synchronized void fillIssueRouteNotificationSelectables(Context context)
    {
        _issueRouteNotificationSelectables = new StringList();
        // Each select string here is also the key passed to getSelectData later, so renaming one
        // means changing both places or the helpers read null.
        _issueRouteNotificationSelectables.add("attribute[Title]");
        _issueRouteNotificationSelectables.add("name");
        _issueRouteNotificationSelectables.add("physicalid");
        _issueRouteNotificationSelectables.add("owner");
        _issueRouteNotificationSelectables.add("description");
        _issueRouteNotificationSelectables.add("attribute[Priority]");
        // The helpers pass this generic-form value to
        // HelperUtils.parseDateStringFormatToSimpleFormat before putting it under the dueDate key.
        _issueRouteNotificationSelectables.add("attribute[Resolution Date].generic");
    }    

    /**
     * Cached select list for the task-level handlers, built on demand by
     * getTaskNotificationSelectables in the same way as the route list above.
     */
    private static StringList _issueTaskNotificationSelectables = null;
    /**
     * Returns the shared task select list and builds it on the first call. Every task handler,
     * including reassignment, delegation and escalation, selects the issue with this list.
     */
    private static StringList getTaskNotificationSelectables(Context context)
    {
        if(null == _issueTaskNotificationSelectables)
        {
            fillTaskNotificationSelectables(context);
        }
        return _issueTaskNotificationSelectables;
    }
    /**
     * Holds the same seven issue selects as the route list, plus two relationship selects. Order
     * does not matter because every value is read back by its select string, not by position.
     */
    private static synchronized void fillTaskNotificationSelectables(Context context)
    {
        _issueTaskNotificationSelectables = new StringList();
        _issueTaskNotificationSelectables.add("attribute[Title]");
        _issueTaskNotificationSelectables.add("name");
        _issueTaskNotificationSelectables.add("description");
        _issueTaskNotificationSelectables.add("attribute[Priority]");
        _issueTaskNotificationSelectables.add("owner");
        _issueTaskNotificationSelectables.add("physicalid");
        _issueTaskNotificationSelectables.add("attribute[Resolution Date].generic");
        // A relationship select can yield several names, one per connected object. The approval
        // and rejection handlers read these two with getSelectDataList and merge all names into
        // their recipients, and they check each list for null first.
        _issueTaskNotificationSelectables.add("from[Change Coordinator].to.name");
        _issueTaskNotificationSelectables.add("from[Technical Assignee].to.name");
    }
    
    
    // --------------------------------------------------------- NOTIFICATIONS ----------------------------------------------------------------//
    
    
    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendConnectedObjectFailed3DNotification(matrix.db.Context, java.util.Map, java.util.List)
     */
    @Override
    public void sendConnectedObjectFailed3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList)
    {
        // TODO Auto-generated method stub
    }
    
    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendNewTaskAssignment3DNotification(matrix.db.Context, java.util.Map, java.util.List)
     */
    @Override
    public void sendNewTaskAssignment3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList)
    {
        // Notifies the people in toList that a task was assigned to them. Unlike most handlers it
        // does not remove the sender, so an assigner who is also in toList is notified too.
        // sendTaskReassignment3DNotification calls this method for the new owners before it builds
        // its own notification.
        _log.trace("sendNewTaskAssignment3DNotification starts, taskAndRouteInfo: {}, toList: {}",taskAndRouteInfo ,toList);
        try
        {
            /* TASK API > new Map(data) */
            String sObjectId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            // SENDER_USER serves three roles: acting user in the message map, login for the
            // dashboard person icon, and login for the mail's opening text.
            String sender = taskAndRouteInfo.get("SENDER_USER");
            String sTaskName = taskAndRouteInfo.get("TASK_NAME");
            
            /* Select for Issue */
            BusinessObject boy = new BusinessObject(sObjectId);
            // Selects with the task list. Any exception from the select is caught below, and then
            // no notification is sent.
            BusinessObjectWithSelect selIssue = boy.select(context, getTaskNotificationSelectables(context), false);

            /* Service call - Generate list of people to inform */
            // If recipients
            Set<String> uniqueRecipients = new HashSet<String>();
            // toList must not be null here: HashSet.addAll(null) throws NullPointerException,
            // which the catch logs, and nothing is sent. Duplicates collapse, so a toList of
            // ["bob", "bob"] gives one recipient.
            uniqueRecipients.addAll(toList);
            _log.trace("peopleToNotify: {}",uniqueRecipients);
            // Copies the set into a list for the builder. HashSet order is unspecified, so the
            // recipient order can differ from toList.
            List<String> notificationRecipients = new ArrayList<String>(uniqueRecipients);
            
            /* Compose message content : Title/Description */
            Map<String, String> mapTitleAndMessageValues = getTaskAssignmentMessageValues(context, selIssue, sender, sTaskName);
            
            // The constant picks the dashboard message kind for a task assignment. The map built
            // above supplies the values for its placeholders.
            DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_TASK_ASSIGNMENT);
            // The icon shows the sender, who is the person who caused the event, not a recipient.
            dashboardNotification.setLoginForPersonIcon(sender);
            
            // Advanced Mail Template
            /* Compose message content : content/body */
            AdvancedMail advancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT);
            /* Static Text - Login based > Task Assignment */
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT, sender));
            /* Static Text - Task */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            
            /* Issue description */
            Change3DNotificationServices.addMailIssueDescription(selIssue,advancedMail);
            
            // Keys the notification to the issue's physicalid from the select, and not to
            // ROUTE_CONTENT_IDS. All handlers here use the same UI type and the issue approvals
            // category.
            NotificationParameters notifPara = new NotificationParameters.NotificationParametersBuilder( NotificationParameters.Application.ISSUE, selIssue.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                    .setCategory("eno3dnotification.ecm.issue.approvals")
                    .setMessageValuesMap(mapTitleAndMessageValues)
                    .setUsersToNotify(notificationRecipients)  
                    .build();
            // The dashboard and mail parts are attached after build(), so they are not part of the
            // builder chain.
            notifPara.setDashboardNotification(dashboardNotification);
            notifPara.setAdvancedMail(advancedMail);

            // The list is created just above and is never null here, so only emptiness decides.
            // For example, a toList of [] builds everything but sends nothing.
            if ( (null != notificationRecipients) && (false == notificationRecipients.isEmpty()) )
            {
                Change3DNotificationServices.send3DNotification(context, notifPara);
            }
        }
        catch (Exception e)
        {
            // Exceptions do not leave the handler. The route task code that called it goes on as
            // if the notification had been sent.
            _log.trace("Error in sendNewTaskAssignment3DNotification");
            _log.catching(e);
        }
    }


    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendTaskApproval3DNotification(matrix.db.Context, java.util.Map, java.util.List)
     */
    @Override
    public void sendTaskApproval3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList)
    {
        // Tells the people around the issue that a task was approved. Recipients are toList, the
        // Change Coordinator and Technical Assignee names, and the issue owner, minus the
        // approver. The approver's comment goes into the map under TaskComment.
        _log.trace("sendTaskApproval3DNotification starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo, toList);
        try
        {
            /* TASK API > new Map(data) */
            String sObjectId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            // The approver is SENDER_USER. It is removed from the recipients and shown as acting
            // user, icon and mail login.
            String sApprover = taskAndRouteInfo.get("SENDER_USER");
            String sTaskName = taskAndRouteInfo.get("TASK_NAME");
            // APPROVE_COMMENTS may be absent. The null then reaches the message map as a null
            // TaskComment value, which HashMap accepts.
            String sCommentText = taskAndRouteInfo.get("APPROVE_COMMENTS");
            
            /* Select for Issue */
            BusinessObject boy = new BusinessObject(sObjectId);
            BusinessObjectWithSelect selIssue = boy.select(context, getTaskNotificationSelectables(context), false);
            
            // Issue Owner is part of the notification but not the "sender user"
            String sIssueOwner = selIssue.getSelectData("owner");
            // getSelectDataList gives every connected name for the relation. The null check below
            // covers a result with no list.
            StringList slChangeCoordinator = selIssue.getSelectDataList("from[Change Coordinator].to.name");
            StringList slTechAssignees = selIssue.getSelectDataList("from[Technical Assignee].to.name");
            
            /* Service call - Generate list of people to inform */
            // If recipients
            Set<String> uniqueRecipients = new HashSet<String>();
            // As in the assignment handler, a null toList throws here and the catch logs it.
            uniqueRecipients.addAll(toList);
            if(null != slChangeCoordinator){
            	// toList() turns the StringList into a java.util list so it can be added to the
            	// set.
            	uniqueRecipients.addAll(slChangeCoordinator.toList());
            }
            if(null != slTechAssignees){
            	uniqueRecipients.addAll(slTechAssignees.toList());
            }
            // The issue owner is added without an emptiness check, unlike in the route handlers.
            uniqueRecipients.add(sIssueOwner);
            
            // TODO: Is this necessary ??
            // remove the sender from the recipients (if exists), and add the rest to the list to be notified
            if(sApprover != null && (!sApprover.isEmpty())){
            	// Worked case: toList ["ann"], coordinators ["carl"], assignees ["ann", "dora"],
            	// owner "eve", approver "carl". The set is {ann, carl, dora, eve}; removing carl
            	// leaves ann, dora and eve.
            	uniqueRecipients.removeIf(person -> person.equals(sApprover));
            }
            _log.trace("peopleToNotify: {}",uniqueRecipients);
            // The list is built only after the removal, so the approver is never handed to the
            // builder.
            List<String> notificationRecipients = new ArrayList<String>(uniqueRecipients);
            
            /* Compose message content : Title/Description */
            Map<String, String> mapTitleAndMessageValues = getTaskNotificationMessageValues(context, selIssue, sApprover, sTaskName, sCommentText);
            
            DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_TASK_APPROVAL);
            // The approver's login drives the icon and the mail opening text below, matching the
            // ActingUser value in the map.
            dashboardNotification.setLoginForPersonIcon(sApprover);
            
            // Advanced Mail Template
            /* Compose message content : content/body */
            AdvancedMail advancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL);
            /* Static Text - Login based > Task Approval */
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL, sApprover));
            /* Approval Comment */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            /* Static Text - Task */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            
            /* Issue description */
            Change3DNotificationServices.addMailIssueDescription(selIssue,advancedMail);
            
            // Built with the same category as the other handlers. The approval kind is carried by
            // the dashboard and mail constants, not by the category.
            NotificationParameters notifPara = new NotificationParameters.NotificationParametersBuilder( NotificationParameters.Application.ISSUE, selIssue.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                    .setCategory("eno3dnotification.ecm.issue.approvals")
                    .setMessageValuesMap(mapTitleAndMessageValues)
                    .setUsersToNotify(notificationRecipients)  
                    .build();
            notifPara.setDashboardNotification(dashboardNotification);
            notifPara.setAdvancedMail(advancedMail);
           

            // With the worked case above the list has three names and the notification is sent. If
            // the approver were the only candidate, nothing would be sent.
            if ( (null != notificationRecipients) && (false == notificationRecipients.isEmpty()) )
            {
                Change3DNotificationServices.send3DNotification(context, notifPara);
            }
        }
        catch (Exception e)
        {
            // The catch also covers the helper getTaskNotificationMessageValues, which declares
            // throws Exception.
            _log.trace("Error in sendTaskApproval3DNotification");
            _log.catching(e);
        }
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendNotificationToDelegatedPersonUponTaskCompletion(matrix.db.Context, java.util.Map)
     */
    @Override
    public void sendNotificationToDelegatedPersonUponTaskCompletion(Context context, Map<String, String> taskAndRouteInfo) {
        // TODO Auto-generated method stub       
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendNewTaskAssignment3DNotificationUponTaskCompletion(matrix.db.Context, java.util.Map, java.util.List)
     */
    @Override
    public void sendNewTaskAssignment3DNotificationUponTaskCompletion(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
        // TODO Auto-generated method stub
       
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendPublishEvent3DNotification(matrix.db.Context, java.util.Map, java.lang.String, java.lang.String, java.util.List)
     */
    @Override
    public void sendPublishEvent3DNotification(Context context, Map<String, String> taskAndRouteInfo, String sSubject, String sMessage, List<String> toList) {
        // TODO Auto-generated method stub       
    }
    
    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendDiscussionPublishEvent3DNotification(matrix.db.Context, java.util.Map, java.lang.String, java.util.List)
     */
    @Override
    public void sendDiscussionPublishEvent3DNotification(Context context, Map<String, String> taskAndRouteInfo, String sSubject, List<String> toList) {
        // TODO Auto-generated method stub        
    }
    
    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendRouteChangeOwnership3DNotification(matrix.db.Context, java.util.Map)
     */
    @Override
    public void sendRouteChangeOwnership3DNotification(Context context, Map<String, String> taskAndRouteInfo) {
        // TODO Auto-generated method stub        
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendTaskRejection3DNotification(matrix.db.Context, java.util.Map, java.util.List)
     */
    @Override
    public void sendTaskRejection3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList)
    {
        // Same recipient rules as the approval handler: toList, coordinators, technical assignees
        // and the issue owner, minus the rejecting user. It differs in the comment key and in the
        // dashboard and mail constants.
        _log.trace("sendTaskRejection3DNotification starts, taskAndRouteInfo: {}, toList: {}",taskAndRouteInfo ,toList);
        try
        {
            /* TASK API > new Map(data) */
            String sObjectId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            // SENDER_USER here is the person who rejected the task. The name sReject is used for
            // the acting user, the icon and the mail login.
            String sReject = taskAndRouteInfo.get("SENDER_USER");
            String sTaskName = taskAndRouteInfo.get("TASK_NAME");
            // REJECT_COMMENTS, not APPROVE_COMMENTS, feeds TaskComment, and the mail comment
            // section shows it.
            String sCommentText = taskAndRouteInfo.get("REJECT_COMMENTS");
            
            /* Select for Issue */
            BusinessObject boy = new BusinessObject(sObjectId);
            // Uses the task select list because the relationship names are needed for the
            // recipients below.
            BusinessObjectWithSelect selIssue = boy.select(context, getTaskNotificationSelectables(context), false);
            
            // Issue Owner is part of the notification but not the "sender user"
            String sIssueOwner = selIssue.getSelectData("owner");
            // Coordinator names join the recipients. A null list is skipped by the check below.
            StringList slChangeCoordinator = selIssue.getSelectDataList("from[Change Coordinator].to.name");
            StringList slTechAssignees = selIssue.getSelectDataList("from[Technical Assignee].to.name");
            
            /* Service call - Generate list of people to inform */
            // If recipients
            Set<String> uniqueRecipients = new HashSet<String>();
            // A null toList throws NullPointerException here, the catch logs it, and nothing is
            // sent.
            uniqueRecipients.addAll(toList);
            if(null != slChangeCoordinator){
            	uniqueRecipients.addAll(slChangeCoordinator.toList());
            }
            if(null != slTechAssignees){
            	uniqueRecipients.addAll(slTechAssignees.toList());
            }
            // The owner joins the set before the rejecting user is removed, so an owner who
            // rejected the task is not notified.
            uniqueRecipients.add(sIssueOwner);
            
            // TODO: Is this necessary ??
            // remove the sender from the recipients (if exists), and add the rest to the list to be notified
            if(sReject != null && (!sReject.isEmpty())){
            	// Matching uses String.equals, so it is case-sensitive: "Bob" is not removed when
            	// SENDER_USER is "bob".
            	uniqueRecipients.removeIf(person -> person.equals(sReject));
            }
            _log.trace("peopleToNotify: {}",uniqueRecipients);
            // Snapshot of the filtered set. Later changes to uniqueRecipients would not reach the
            // builder.
            List<String> notificationRecipients = new ArrayList<String>(uniqueRecipients);
            
            /* Compose message content : Title/Description */
            Map<String, String> mapTitleAndMessageValues = getTaskNotificationMessageValues(context, selIssue, sReject, sTaskName, sCommentText);
            
            DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_TASK_REJECTION);
            // The icon shows the rejecting user, the same login as in the mail's login text.
            dashboardNotification.setLoginForPersonIcon(sReject);
            
            // Advanced Mail Template
            /* Compose message content : content/body */
            AdvancedMail advancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION);
            /* Static Text - Login based > Task Rejection */
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION, sReject));
            /* Reject Comment */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            /* Static Text - Task */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            
            /* Issue description */
            Change3DNotificationServices.addMailIssueDescription(selIssue,advancedMail);
            
            // The map, the recipients and the physicalid are fixed at build time. The dashboard
            // and mail objects are set on the built object next.
            NotificationParameters notifPara = new NotificationParameters.NotificationParametersBuilder( NotificationParameters.Application.ISSUE, selIssue.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                    .setCategory("eno3dnotification.ecm.issue.approvals")
                    .setMessageValuesMap(mapTitleAndMessageValues)
                    .setUsersToNotify(notificationRecipients)  
                    .build();
            notifPara.setDashboardNotification(dashboardNotification);
            notifPara.setAdvancedMail(advancedMail);            

            // Sends only when someone other than the rejecting user remains.
            if ( (null != notificationRecipients) && (false == notificationRecipients.isEmpty()) )
            {
                Change3DNotificationServices.send3DNotification(context, notifPara);
            }
        }
        catch (Exception e)
        {
            // Logged at trace first, then the exception through catching.
            _log.trace("Error in sendTaskRejection3DNotification");
            _log.catching(e);
        }
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendTaskReassignment3DNotificationToOldAssignee(matrix.db.Context, java.util.Map, java.util.List)
     */
    @Override
    public void sendTaskReassignment3DNotificationToOldAssignee(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
        // TODO Auto-generated method stub        
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendRouteStop3DNotification(matrix.db.Context, java.util.Map, boolean, java.util.List)
     */
    @Override
    public void sendRouteStop3DNotification(Context context, Map<String, String> taskAndRouteInfo, boolean isTaskRejection, List<String> toList)
    {
        // Notifies the issue owner, the route owner and toList that the route stopped, minus the
        // sender. It uses the shorter route select list. Unlike the task handlers, each source is
        // guarded, so null or empty values are skipped instead of throwing.
        _log.trace("sendRouteStop3DNotification starts, taskAndRouteInfo: {}, routeStopDueToTaskRejection:{}, toList:{}",taskAndRouteInfo ,isTaskRejection, toList);
        try
        {
            /* TASK API > new Map(data) */
            String sObjectId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            // ROUTE_OWNER joins the recipients. It is read only from the event map, not from the
            // issue.
            String sRouteOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String sender = taskAndRouteInfo.get("SENDER_USER");
            
            /* Select for Issue */
            BusinessObject boy = new BusinessObject(sObjectId);
            // Route-level select: owner and physicalid are enough for the recipients and the key,
            // and the message helper reads the issue fields.
            BusinessObjectWithSelect selIssue = boy.select(context, getIssueRouteNotificationSelectables(context), false);
            
            // Issue Owner is part of the notification
            String sIssueOwner = selIssue.getSelectData("owner");
            
            /* Service call - Generate list of people to inform */
            // If recipients
            Set<String> uniqueRecipients = new HashSet<String>();
            
            // An empty owner string is skipped, so no blank recipient reaches the set.
            if(null != sIssueOwner && (!sIssueOwner.isEmpty())){
            	uniqueRecipients.add(sIssueOwner);
            }
            
            // The route owner may be the same person as the issue owner. The set keeps one entry.
            if(null != sRouteOwner && (!sRouteOwner.isEmpty())){
            	uniqueRecipients.add(sRouteOwner);
            }
            
            // A null or empty toList is tolerated here, unlike in the task handlers, which call
            // addAll directly.
            if ( (null != toList) && (false == toList.isEmpty()) )
            {
                uniqueRecipients.addAll(toList);
            }
            
            // remove the sender from the recipients (if exists), and add the rest to the list to be notified
            if(sender != null && (!sender.isEmpty())){
            	// Removal uses the raw SENDER_USER, before the User Agent substitution below. When
            	// the sender is "User Agent", only that literal is removed and the issue owner
            	// stays a recipient.
            	uniqueRecipients.removeIf(person -> person.equals(sender));
            }
            _log.trace("peopleToNotify: {}",uniqueRecipients);
            // Example: owner "eve", route owner "rita", toList ["rita", "sam"], sender "sam" gives
            // eve and rita.
            List<String> notificationRecipients = new ArrayList<String>(uniqueRecipients);
            
            String sTaskName="";
            
            // Logs the raw sender before any substitution, which helps tell a system stop from a
            // user stop.
            _log.trace("senderUser : {}", sender);
            
            // When the route is stopped by the User Agent, the issue owner is shown as sender
            String sender_mail = sender;
            // Exact, case-sensitive match on the literal "User Agent". In that case the issue
            // owner becomes the displayed acting user, icon login and mail login; any other sender
            // is shown unchanged.
            if("User Agent".equals(sender)) {
            	sender_mail = sIssueOwner;
            }
            
            /* Compose message content : Title/Description */
            Map<String, String> mapTitleAndMessageValues = getRouteNotificationMessageValues(context, selIssue, sender_mail);
            
            DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_ROUTE_STOP);
            // Uses sender_mail, not sender, so the icon follows the User Agent substitution.
            dashboardNotification.setLoginForPersonIcon(sender_mail);
            
            // Advanced Mail Template
            /* Compose message content : content/body */
            AdvancedMail advancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_STOP);
            /* Static Text - Login based > Route Stop */
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_ROUTE_STOP, sender_mail));
            
            /* Issue description */
            Change3DNotificationServices.addMailIssueDescription(selIssue,advancedMail);
            
            // Same builder chain as the other handlers. Only the dashboard and mail constants mark
            // this as a route stop.
            NotificationParameters notifPara = new NotificationParameters.NotificationParametersBuilder( NotificationParameters.Application.ISSUE, selIssue.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                    .setCategory("eno3dnotification.ecm.issue.approvals")
                    .setMessageValuesMap(mapTitleAndMessageValues)
                    .setUsersToNotify(notificationRecipients)  
                    .build();
            notifPara.setDashboardNotification(dashboardNotification);
            notifPara.setAdvancedMail(advancedMail);
            

            // With the example above, eve and rita remain and the notification is sent.
            if ( (null != notificationRecipients) && (false == notificationRecipients.isEmpty()) )
            {
                Change3DNotificationServices.send3DNotification(context, notifPara);
            }
        }
        catch (Exception e)
        {
            // A failing select or helper ends up here, and nothing is sent.
            _log.trace("Error in sendRouteStop3DNotification");
            _log.catching(e);
        }
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendRouteDeletetion3DNotification(matrix.db.Context, java.util.Map, java.util.List)
     */
    @Override
    public void sendRouteDeletetion3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList)
    {

        // Notifies the issue owner, the route owner and toList that the route was deleted, minus
        // the sender. The recipient steps match the route stop handler, but there is no User Agent
        // substitution: the raw sender is shown in all places.
        _log.trace("sendRouteDeletetion3DNotification starts, taskAndRouteInfo: {}", taskAndRouteInfo);
        try
        {
            /* TASK API > new Map(data) */
            String sObjectId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            // ROUTE_OWNER is taken from the event map. The issue owner comes from the select
            // below.
            String sRouteOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String sender = taskAndRouteInfo.get("SENDER_USER");
            
            /* Select for Issue */
            BusinessObject boy = new BusinessObject(sObjectId);
            // The issue is selected through ROUTE_CONTENT_IDS, so the route's content object must
            // still be readable when this runs.
            BusinessObjectWithSelect selIssue = boy.select(context, getIssueRouteNotificationSelectables(context), false);
            
            // Issue Owner is part of the notification
            String sIssueOwner = selIssue.getSelectData("owner");
            
            /* Service call - Generate list of people to inform */
            // If recipients
            Set<String> uniqueRecipients = new HashSet<String>();
            
            // Blank owners are skipped, the same as in the route stop handler.
            if(null != sIssueOwner && (!sIssueOwner.isEmpty())){
            	uniqueRecipients.add(sIssueOwner);
            }
            
            // Added only when ROUTE_OWNER is present and non-empty.
            if(null != sRouteOwner && (!sRouteOwner.isEmpty())){
            	uniqueRecipients.add(sRouteOwner);
            }
            
            // Guarded against null, so a deletion event without a toList still reaches the owners.
            if ( (null != toList) && (false == toList.isEmpty()) )
            {
                uniqueRecipients.addAll(toList);
            }
            
            // remove the sender from the recipients (if exists), and add the rest to the list to be notified
            if(sender != null && (!sender.isEmpty())){
            	// The sender is removed whether they are the issue owner, the route owner or on
            	// toList.
            	uniqueRecipients.removeIf(person -> person.equals(sender));
            }
            _log.trace("peopleToNotify: {}",uniqueRecipients);
            // Example: owner "eve", route owner "eve", toList null, sender "eve" gives an empty
            // list, and nothing is sent.
            List<String> notificationRecipients = new ArrayList<String>(uniqueRecipients);
            
            
            /* Compose message content : Title/Description */
            Map<String, String> mapTitleAndMessageValues = getRouteNotificationMessageValues(context, selIssue, sender);
            
            DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_ROUTE_DELETE);
            // The raw sender is the icon login here, with no substitution.
            dashboardNotification.setLoginForPersonIcon(sender);
            
            // Advanced Mail Template
            /* Compose message content : content/body */
            AdvancedMail advancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_DELETE);
            /* Static Text - Login based > Route Delete */
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_ROUTE_DELETE, sender));
            
            /* Issue description */
            Change3DNotificationServices.addMailIssueDescription(selIssue,advancedMail);
            
            // Keyed to the issue's physicalid, like every other notification here.
            NotificationParameters notifPara = new NotificationParameters.NotificationParametersBuilder( NotificationParameters.Application.ISSUE, selIssue.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                    .setCategory("eno3dnotification.ecm.issue.approvals")
                    .setMessageValuesMap(mapTitleAndMessageValues)
                    .setUsersToNotify(notificationRecipients)  
                    .build();
            notifPara.setDashboardNotification(dashboardNotification);
            notifPara.setAdvancedMail(advancedMail);
            

            // Sends only when someone besides the deleting user remains.
            if ( (null != notificationRecipients) && (false == notificationRecipients.isEmpty()) )
            {
                Change3DNotificationServices.send3DNotification(context, notifPara);
            }
        }
        catch (Exception e)
        {
            // Logs the handler name at trace and the exception through catching.
            _log.trace("Error in sendRouteDeletetion3DNotification");
            _log.catching(e);
        }
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendRouteCompletion3DNotification(matrix.db.Context, java.util.Map, java.util.List)
     */
    @Override
    public void sendRouteCompletion3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
        // TODO Auto-generated method stub      
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendRouteStartResume3DNotification(matrix.db.Context, java.util.Map, java.lang.String, java.util.List)
     */
    @Override
    public void sendRouteStartResume3DNotification(Context context, Map<String, String> taskAndRouteInfo, String sStartOrResume, List<String> toList)
    {
        // Sends only for resume events; start events return early. Recipients are the issue owner,
        // the route owner and toList, minus the sender, and the message uses the route helper with
        // the raw sender.
        _log.trace("sendRouteStartResume3DNotification starts, taskAndRouteInfo:{}, toList: {}, startOrResume:{}",taskAndRouteInfo, toList, sStartOrResume);
        try
        {
            /* TASK API > new Map(data) */
            String sObjectId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            // The route owner read here is used only if the event passes the resume check below.
            String sRouteOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String sender = taskAndRouteInfo.get("SENDER_USER");
            
            // Returns for anything other than "resume" or "resumed", ignoring case. For example
            // "Resumed" continues, while "start" returns before any database select. A null
            // sStartOrResume also returns, because equalsIgnoreCase(null) is false.
            if(!("resumed".equalsIgnoreCase(sStartOrResume) || "resume".equalsIgnoreCase(sStartOrResume))) return;
            
            /* Select for Issue */
            BusinessObject boy = new BusinessObject(sObjectId);
            // Reached only for resume events, so start events never touch the issue.
            BusinessObjectWithSelect selIssue = boy.select(context, getIssueRouteNotificationSelectables(context), false);
            
            // Issue Owner is part of the notification
            String sIssueOwner = selIssue.getSelectData("owner");
            
            /* Service call - Generate list of people to inform */
            // If recipients
            Set<String> uniqueRecipients = new HashSet<String>();
            
            // Blank issue owners are skipped.
            if(null != sIssueOwner && (!sIssueOwner.isEmpty())){
            	uniqueRecipients.add(sIssueOwner);
            }
            
            if(null != sRouteOwner && (!sRouteOwner.isEmpty())){
            	// The route owner joins the issue owner. The set keeps one entry if they are the
            	// same person.
            	uniqueRecipients.add(sRouteOwner);
            }
            
            if ( (null != toList) && (false == toList.isEmpty()) )
            {
                // A null toList is skipped rather than thrown on.
                uniqueRecipients.addAll(toList);
            }
            
            // remove the sender from the recipients (if exists), and add the rest to the list to be notified
            if(sender != null && (!sender.isEmpty())){
            	// Removes the resuming user. Example: owner "eve", route owner "rita", sender
            	// "rita" leaves only eve.
            	uniqueRecipients.removeIf(person -> person.equals(sender));
            }
            _log.trace("peopleToNotify: {}",uniqueRecipients);
            // Snapshot after filtering, handed to the builder below.
            List<String> notificationRecipients = new ArrayList<String>(uniqueRecipients);         
            
            /* Compose message content : Title/Description */
            Map<String, String> mapTitleAndMessageValues = getRouteNotificationMessageValues(context, selIssue, sender);
            
            DashboardNotification dashboardNotification = new  DashboardNotification(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_ROUTE_RESUME);
            // The resuming user is the icon login and the mail login.
            dashboardNotification.setLoginForPersonIcon(sender);
            
            // Advanced Mail Template
            /* Compose message content : content/body */
            AdvancedMail advancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_RESUME);
            /* Static Text - Login based > Route Resume */
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_ROUTE_RESUME, sender));
            
            /* Issue description */
            Change3DNotificationServices.addMailIssueDescription(selIssue,advancedMail);
            
            // Same category and UI type as the other handlers. The resume constants above give the
            // wording.
            NotificationParameters notifPara = new NotificationParameters.NotificationParametersBuilder( NotificationParameters.Application.ISSUE, selIssue.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                    .setCategory("eno3dnotification.ecm.issue.approvals")
                    .setMessageValuesMap(mapTitleAndMessageValues)
                    .setUsersToNotify(notificationRecipients)  
                    .build();
            notifPara.setDashboardNotification(dashboardNotification);
            notifPara.setAdvancedMail(advancedMail);            

            // Skipped when the resuming user was the only candidate.
            if ( (null != notificationRecipients) && (false == notificationRecipients.isEmpty()) )
            {
                Change3DNotificationServices.send3DNotification(context, notifPara);
            }
        }
        catch (Exception e)
        {
            // Errors after the early-return check land here and are logged, not thrown.
            _log.trace("Error in sendRouteStartResume3DNotification");
            _log.catching(e);
        }
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendUnassignedTask3DNotification(matrix.db.Context, java.util.Map, java.lang.String)
     */
    @Override
    public void sendUnassignedTask3DNotification(Context context, Map<String, String> taskAndRouteInfo, String sStartOrResume) {
        // TODO Auto-generated method stub       
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendTaskReviewInitiated3DNotification(matrix.db.Context, java.util.Map)
     */
    @Override
    public void sendTaskReviewInitiated3DNotification(Context context, Map<String, String> taskAndRouteInfo)
    {
        // Tells the route owner that the task assignee asked for a review. The only possible
        // recipient is ROUTE_OWNER, dropped when it equals TASK_ASSIGNEE, so at most one person is
        // notified. The assignee, not SENDER_USER, is shown as acting user.
        _log.trace("sendTaskReviewInitiated3DNotification starts, taskAndRouteInfo: {}", taskAndRouteInfo);
        try
        {
            /* TASK API > new Map(data) */
            String sObjectId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            // TASK_ASSIGNEE is the person who finished the task and is waiting for review. It
            // drives the removal, the acting user, the icon and the mail login.
            String sin_TaskOwner = taskAndRouteInfo.get("TASK_ASSIGNEE");
            // The route owner is the reviewer to be told.
            String sRouteOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String sTaskName = taskAndRouteInfo.get("TASK_NAME");
            String sCommentText = taskAndRouteInfo.get("APPROVE_COMMENTS"); // same key than for Approve comments
                       
            /* Select for Issue */
            BusinessObject boy = new BusinessObject(sObjectId);
            // Uses the task list even though no relationship values are read, because the task
            // helper needs the issue fields.
            BusinessObjectWithSelect selIssue = boy.select(context, getTaskNotificationSelectables(context), false);

            /* Service call - Generate list of people to inform */
            // If recipients
            Set<String> uniqueRecipients = new HashSet<String>();
            // Without a non-empty ROUTE_OWNER the set stays empty and nothing is sent.
            if(null != sRouteOwner && (!sRouteOwner.isEmpty())){
            	uniqueRecipients.add(sRouteOwner);
            }
            
            // TODO: Is this necessary ??
            // remove the sin_TaskOwner from the recipients (if exists), and add the rest to the list to be notified
            if(sin_TaskOwner != null && (!sin_TaskOwner.isEmpty())){
            	// Example: route owner "rita", assignee "rita" gives an empty set, so a route
            	// owner who submitted their own task is not notified.
            	uniqueRecipients.removeIf(person -> person.equals(sin_TaskOwner));
            }
            _log.trace("peopleToNotify: {}",uniqueRecipients);
            // Holds zero or one name.
            List<String> notificationRecipients = new ArrayList<String>(uniqueRecipients);
            
            /* Compose message content : Title/Description */
            Map<String, String> mapTitleAndMessageValues = getTaskNotificationMessageValues(context, selIssue, sin_TaskOwner, sTaskName, sCommentText);
            
            DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW);
            // The icon shows the task assignee who asked for the review.
            dashboardNotification.setLoginForPersonIcon(sin_TaskOwner);
            
            // Advanced Mail Template
            /* Compose message content : content/body */
            AdvancedMail advancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED);
            /* Static Text - Login based > Task Review Initiated */
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED, sin_TaskOwner));
            /* Approval Comment */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            /* Static Text - Task */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            
            /* Issue description */
            Change3DNotificationServices.addMailIssueDescription(selIssue,advancedMail);
            
            // Standard builder chain. The review-initiated wording comes from the constants above.
            NotificationParameters notifPara = new NotificationParameters.NotificationParametersBuilder( NotificationParameters.Application.ISSUE, selIssue.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                    .setCategory("eno3dnotification.ecm.issue.approvals")
                    .setMessageValuesMap(mapTitleAndMessageValues)
                    .setUsersToNotify(notificationRecipients)  
                    .build();
            notifPara.setDashboardNotification(dashboardNotification);
            notifPara.setAdvancedMail(advancedMail);
            

            // Skipped when there is no route owner or the route owner is the assignee.
            if ( (null != notificationRecipients) && (false == notificationRecipients.isEmpty()) )
            {
                Change3DNotificationServices.send3DNotification(context, notifPara);
            }
        }
        catch (Exception e)
        {
            // Logs the failure. The review request itself is not affected.
            _log.trace("Error in sendTaskReviewInitiated3DNotification");
            _log.catching(e);
        }
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendTaskReviewCompleted3DNotification(matrix.db.Context, java.util.Map)
     */
    @Override
     public void sendTaskReviewCompleted3DNotification(Context context, Map<String, String> taskAndRouteInfo)
    {
        // Tells the task assignee that the review is complete. The only possible recipient is
        // TASK_ASSIGNEE, dropped when it equals SENDER_USER, the reviewer, who is shown as acting
        // user.
        _log.trace("sendTaskReviewCompleted3DNotification starts, taskAndRouteInfo: {}", taskAndRouteInfo);
        try
        {
            /* TASK API > new Map(data) */
            String sObjectId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            String sTaskOwner = taskAndRouteInfo.get("SENDER_USER");   // sender
            // The assignee from the event is the one who gets the review result.
            String sin_TaskOwner = taskAndRouteInfo.get("TASK_ASSIGNEE");
            String sTaskName = taskAndRouteInfo.get("TASK_NAME");
            // REVIEW_COMMENTS feeds TaskComment, and the mail comment section shows it.
            String sCommentText = taskAndRouteInfo.get("REVIEW_COMMENTS");

            
            /* Select for Issue */
            BusinessObject boy = new BusinessObject(sObjectId);
            // The task select list supplies the issue fields for the helper and the mail
            // description.
            BusinessObjectWithSelect selIssue = boy.select(context, getTaskNotificationSelectables(context), false);

            /* Service call - Generate list of people to inform */
            // If recipients
            Set<String> uniqueRecipients = new HashSet<String>();
            // The if has no braces, so only the following add depends on the check.
            if(null != sin_TaskOwner && (!sin_TaskOwner.isEmpty()))
            	uniqueRecipients.add(sin_TaskOwner);
            
            // TODO: Is this necessary ??
            // remove the current user from the recipients (if exists), and add the rest to the list to be notified
            if(sTaskOwner != null && (!sTaskOwner.isEmpty())){
            	// Example: assignee "ann", sender "ann" gives an empty set and nothing is sent;
            	// sender "rita" leaves ann.
            	uniqueRecipients.removeIf(person -> person.equals(sTaskOwner));
            }
            
            _log.trace("peopleToNotify: {}",uniqueRecipients);
            // Holds at most one name.
            List<String> notificationRecipients = new ArrayList<String>(uniqueRecipients);
            
            /* Compose message content : Title/Description */
            Map<String, String> mapTitleAndMessageValues = getTaskNotificationMessageValues(context, selIssue, sTaskOwner, sTaskName, sCommentText);
            
            DashboardNotification dashboardNotification = new  DashboardNotification(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE);
            // The reviewer, read from SENDER_USER, is the icon login and the mail login.
            dashboardNotification.setLoginForPersonIcon(sTaskOwner);
            
            // Advanced Mail Template
            /* Compose message content : content/body */
            AdvancedMail advancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED);
            /* Static Text - Login based > Task Review Completed */
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED, sTaskOwner));
            /* Review Comment */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            /* Static Text - Task */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            
            /* Issue description */
            Change3DNotificationServices.addMailIssueDescription(selIssue,advancedMail);
            
            // The builder is keyed to the issue's physicalid and carries the review comment
            // through the map.
            NotificationParameters notifPara = new NotificationParameters.NotificationParametersBuilder( NotificationParameters.Application.ISSUE, selIssue.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                    .setCategory("eno3dnotification.ecm.issue.approvals")
                    .setMessageValuesMap(mapTitleAndMessageValues)
                    .setUsersToNotify(notificationRecipients)  
                    .build();
            notifPara.setDashboardNotification(dashboardNotification);
            notifPara.setAdvancedMail(advancedMail);            

            // Sent only when the assignee exists and is not the reviewer.
            if ( (null != notificationRecipients) && (false == notificationRecipients.isEmpty()) )
            {
                Change3DNotificationServices.send3DNotification(context, notifPara);
            }
        }
        catch (Exception e)
        {
            // Logged. A failure inside the first call of the reassignment handler is logged by
            // that call instead.
            _log.trace("Error in sendTaskReviewCompleted3DNotification");
            _log.catching(e);
        }
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendTaskReassignment3DNotification(matrix.db.Context, java.util.Map, java.util.List, java.util.List)
     */
    @Override
    public void sendTaskReassignment3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> newOwnertoList, List<String> oldOwnerToList)
    {
        // Runs in two stages. It first runs the assignment handler for newOwnertoList, then builds
        // a separate reassignment notice for oldOwnerToList and the issue owner, minus the sender.
        // The first stage catches its own exceptions, so a failure there, such as a null
        // newOwnertoList, does not stop the second notice.
        _log.trace("sendTaskReassignment3DNotification starts, taskAndRouteInfo: {}, newOwnertoList:{}, oldOwnerToList:{}",taskAndRouteInfo, newOwnertoList, oldOwnerToList);
        // Both notices share taskAndRouteInfo, so SENDER_USER and TASK_NAME appear the same in
        // both.
        try
        {
            // Send notification to new task assignee (using the newOwnertoList)
            sendNewTaskAssignment3DNotification(context, taskAndRouteInfo, newOwnertoList);
            
            /* TASK API > new Map(data) */
            String sObjectId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            // SENDER_USER is removed from the old-owner recipients and shown as acting user, icon
            // and mail login.
            String sender = taskAndRouteInfo.get("SENDER_USER");
            String sTaskName = taskAndRouteInfo.get("TASK_NAME");
            // OLD_ASSIGNEE_NAME becomes FromUser. Whether it is turned into a full name depends on
            // the type flag below.
            String sOldAssigneeName = taskAndRouteInfo.get("OLD_ASSIGNEE_NAME");
            String sOldAssigneeType = taskAndRouteInfo.get("OLD_ASSIGNEE_TYPE");
            // TASK_ASSIGNEE is the new assignee and becomes ToUser in the message.
            String sin_TaskOwner = taskAndRouteInfo.get("TASK_ASSIGNEE");
            String sAssigneeType = taskAndRouteInfo.get("ASSIGNEE_TYPE");
            // Defaults to true, so any type other than exactly "Person", including null, keeps the
            // raw name. The comparison is case-sensitive: "person" counts as not a person.
            boolean isOldAssigneeNotPerson = true;
            if(sOldAssigneeType != null &&  sOldAssigneeType.equals("Person")){
            	isOldAssigneeNotPerson = false;
            }
            // Same rule for the new assignee's type from ASSIGNEE_TYPE.
            boolean isAssigneeNotPerson = true;
            if(sAssigneeType != null && sAssigneeType.equals("Person")){
            	isAssigneeNotPerson = false;
            }

            /* Select for Issue */
            BusinessObject boy = new BusinessObject(sObjectId);
            // Selected a second time here. The first stage made its own select of the same object.
            BusinessObjectWithSelect selIssue = boy.select(context, getTaskNotificationSelectables(context), false);

            /* Service call - Generate list of people to inform */
            // If recipients
            Set<String> uniqueRecipients = new HashSet<String>();
            // A null oldOwnerToList is skipped, so the notice can still reach the issue owner.
            if(null != oldOwnerToList){
            	uniqueRecipients.addAll(oldOwnerToList);
            }
            // Add the Issue Owner
            if(null != selIssue.getSelectData("owner") && (!selIssue.getSelectData("owner").isEmpty())){
            	// Added only when the owner select is non-empty.
            	uniqueRecipients.add(selIssue.getSelectData("owner"));
            }
            
            // remove the sender from the recipients (if exists), and add the rest to the list to be notified
            if(sender != null && (!sender.isEmpty())){
            	// Example: old owners ["ann"], owner "eve", sender "eve" leaves only ann.
            	uniqueRecipients.removeIf(person -> person.equals(sender));
            }
            _log.trace("peopleToNotify: {}",uniqueRecipients);
            // Recipients of the second stage only. New owners got the assignment notice from the
            // first stage.
            List<String> notificationRecipients = new ArrayList<String>(uniqueRecipients);
            
            /* Compose message content : Title/Description */
            Map<String, String> mapTitleAndMessageValues = getTaskReassignementNotificationMessageValues(context, selIssue, sender, sOldAssigneeName, isOldAssigneeNotPerson, sin_TaskOwner, isAssigneeNotPerson,sTaskName);
            
            DashboardNotification dashboardNotification = new  DashboardNotification(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_TASK_REASSIGNMENT);
            // The icon shows the user who did the reassignment.
            dashboardNotification.setLoginForPersonIcon(sender);           
            
            // Advanced Mail Template
            /* Compose message content : content/body */
            AdvancedMail advancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT);
            /* Static Text - Login based > Task Reassignment */
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT, sender));
            /* Static Text - Task */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            /* Second Static Text - Second Task Reassignment */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT));
            /* Third Static Text - Third Task Reassignment */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT));
            
            /* Issue description */
            Change3DNotificationServices.addMailIssueDescription(selIssue,advancedMail);
            
            // The reassignment notice carries FromUser and ToUser in its map for the three-part
            // mail built above.
            NotificationParameters notifPara = new NotificationParameters.NotificationParametersBuilder( NotificationParameters.Application.ISSUE, selIssue.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                    .setCategory("eno3dnotification.ecm.issue.approvals")
                    .setMessageValuesMap(mapTitleAndMessageValues)
                    .setUsersToNotify(notificationRecipients)  
                    .build();
            notifPara.setDashboardNotification(dashboardNotification);
            notifPara.setAdvancedMail(advancedMail);
            

            // Skipped when the sender was the only old owner and also the issue owner.
            if ( (null != notificationRecipients) && (false == notificationRecipients.isEmpty()) )
            {
                Change3DNotificationServices.send3DNotification(context, notifPara);
            }
        }
        catch (Exception e)
        {
            // Covers the second stage only. The first stage logs under its own method name.
            _log.trace("Error in sendTaskReassignment3DNotification");
            _log.catching(e);
        }
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendTaskCommented3DNotification(matrix.db.Context, java.util.Map, java.util.List)
     */
    @Override
    public void sendTaskCommented3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList)
    {
        // Notifies toList that a comment was added to a task, minus the commenter. The comment
        // text comes from the same key that approvals use.
        _log.trace("sendTaskCommented3DNotification starts, taskAndRouteInfo: {}, toList:{}",taskAndRouteInfo ,toList);
        try
        {
            /* TASK API > new Map(data) */
            String sObjectId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            // The commenter is removed from the recipients and shown as acting user.
            String sender = taskAndRouteInfo.get("SENDER_USER");
            String sTaskName = taskAndRouteInfo.get("TASK_NAME");
            String sCommentText = taskAndRouteInfo.get("APPROVE_COMMENTS"); // same key than for Approve comments

            
            /* Select for Issue */
            BusinessObject boy = new BusinessObject(sObjectId);
            // The task select list gives the issue fields for the message map and the mail
            // description.
            BusinessObjectWithSelect selIssue = boy.select(context, getTaskNotificationSelectables(context), false);

            /* Service call - Generate list of people to inform */
            // If recipients
            Set<String> uniqueRecipients = new HashSet<String>();
            // A null toList throws here, the catch logs it, and nothing is sent.
            uniqueRecipients.addAll(toList);
            
            // remove the sender from the recipients (if exists), and add the rest to the list to be notified
            if(sender != null && (!sender.isEmpty())){
            	// Example: toList ["ann", "bob"], sender "bob" leaves ann.
            	uniqueRecipients.removeIf(person -> person.equals(sender));
            }
            _log.trace("peopleToNotify: {}",uniqueRecipients);
            // Copied after filtering.
            List<String> notificationRecipients = new ArrayList<String>(uniqueRecipients);
            
            /* Compose message content : Title/Description */
            Map<String, String> mapTitleAndMessageValues = getTaskNotificationMessageValues(context, selIssue, sender, sTaskName, sCommentText);
            
            DashboardNotification dashboardNotification = new  DashboardNotification(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_TASK_COMMENTED);
            // The commenter is the icon login.
            dashboardNotification.setLoginForPersonIcon(sender);
            
            // Advanced Mail Template
            /* Compose message content : content/body */
            AdvancedMail advancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED);
            /* Static Text - Login based > Task Commented */
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED, sender));
            /* Approval Comment */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
            /* Static Text - Task */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            
            /* Issue description */
            Change3DNotificationServices.addMailIssueDescription(selIssue,advancedMail);
            
            // TaskComment in the map carries the comment into the dashboard text.
            NotificationParameters notifPara = new NotificationParameters.NotificationParametersBuilder( NotificationParameters.Application.ISSUE, selIssue.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                    .setCategory("eno3dnotification.ecm.issue.approvals")
                    .setMessageValuesMap(mapTitleAndMessageValues)
                    .setUsersToNotify(notificationRecipients)  
                    .build();
            notifPara.setDashboardNotification(dashboardNotification);
            notifPara.setAdvancedMail(advancedMail);
            

            // Skipped when the commenter was the only name in toList.
            if ( (null != notificationRecipients) && (false == notificationRecipients.isEmpty()) )
            {
                Change3DNotificationServices.send3DNotification(context, notifPara);
            }
        }
        catch (Exception e)
        {
            // Logged; the comment itself is unaffected.
            _log.trace("Error in sendTaskCommented3DNotification");
            _log.catching(e);
        }
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendAutoTaskCompletion3DNotification(matrix.db.Context, java.util.Map, java.util.List)
     */
    @Override
    public void sendAutoTaskCompletion3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList)
    {
        // Notifies toList that a task was completed, minus the sender. It uses the completion
        // helper, which adds no comment.
        _log.trace("sendAutoTaskCompletion3DNotification starts, taskAndRouteInfo: {}, toList: {}",taskAndRouteInfo ,toList);
        try
        {
            /* TASK API > new Map(data) */
            String sObjectId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            // The sender is the acting user in the completion message and is removed from the
            // recipients.
            String sender = taskAndRouteInfo.get("SENDER_USER");
            String sTaskName = taskAndRouteInfo.get("TASK_NAME");
         
            /* Select for Issue */
            BusinessObject boy = new BusinessObject(sObjectId);
            // The task select list provides the issue fields.
            BusinessObjectWithSelect selIssue = boy.select(context, getTaskNotificationSelectables(context), false);

            /* Service call - Generate list of people to inform */
            // If recipients
            Set<String> uniqueRecipients = new HashSet<String>();
            // A null toList throws here and no notification is sent.
            uniqueRecipients.addAll(toList);
            
            // remove the sender from the recipients (if exists), and add the rest to the list to be notified
            if(sender != null && (!sender.isEmpty())){
            	// Example: toList ["ann"], sender "ann" gives an empty list and no notification.
            	uniqueRecipients.removeIf(person -> person.equals(sender));
            }
            _log.trace("peopleToNotify: {}", uniqueRecipients);
            List<String> notificationRecipients = new ArrayList<String>(uniqueRecipients);
            
            /* Compose message content : Title/Description */
            Map<String, String> mapTitleAndMessageValues = getTaskCompletionMessageValues(context, selIssue, sender, sTaskName);
            
            // The task completion constant chooses the dashboard text.
            DashboardNotification dashboardNotification = new  DashboardNotification(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_TASK_COMPLETION);
            dashboardNotification.setLoginForPersonIcon(sender);
            
            // Advanced Mail Template
            /* Compose message content : content/body */
            AdvancedMail advancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION);
            /* Static Text - Login based > Task Completion */
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION, sender));
            /* Static Text - Task */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            
            /* Issue description */
            Change3DNotificationServices.addMailIssueDescription(selIssue,advancedMail);
            
            // The builder carries ActingUser, TaskTitle and the issue fields from the completion
            // helper.
            NotificationParameters notifPara = new NotificationParameters.NotificationParametersBuilder( NotificationParameters.Application.ISSUE, selIssue.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                    .setCategory("eno3dnotification.ecm.issue.approvals")
                    .setMessageValuesMap(mapTitleAndMessageValues)
                    .setUsersToNotify(notificationRecipients)  
                    .build();
            notifPara.setDashboardNotification(dashboardNotification);
            notifPara.setAdvancedMail(advancedMail);
            

            // Sent only when someone besides the sender remains.
            if ( (null != notificationRecipients) && (false == notificationRecipients.isEmpty()) )
            {
                Change3DNotificationServices.send3DNotification(context, notifPara);
            }
        }
        catch (Exception e)
        {
            // Logged with the handler name.
            _log.trace("Error in sendAutoTaskCompletion3DNotification");
            _log.catching(e);
        }
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendTaskEscalation3DNotification(matrix.db.Context, java.util.Map, java.util.List, boolean, boolean)
     */
    @Override
    public void sendTaskEscalation3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList, boolean isDue, boolean toRouteOwner)
    {
        // Notifies toList about an escalated task, minus the sender. The route owner and due date
        // read from the event are passed to the escalation helper, but its map holds only
        // TaskTitle and the issue fields.
        _log.trace("sendTaskEscalation3DNotification starts, taskAndRouteInfo:{}, isDue:{}, toRouteOwner:{}",taskAndRouteInfo, isDue, toRouteOwner);
        try
        {
            /* TASK API > new Map(data) */
            String sObjectId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            // The sender is the icon and mail login and is removed from the recipients.
            String sender = taskAndRouteInfo.get("SENDER_USER");
            String sRouteOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String sTaskName = taskAndRouteInfo.get("TASK_NAME");
            // DUE_DATE is read as text. The map's dueDate value comes from the issue's resolution
            // date instead.
            String sDueDateText = taskAndRouteInfo.get("DUE_DATE");

            /* Select for Issue */
            BusinessObject boy = new BusinessObject(sObjectId);
            // The task select list gives the issue fields.
            BusinessObjectWithSelect selIssue = boy.select(context, getTaskNotificationSelectables(context), false);

            /* Service call - Generate list of people to inform */
            // If recipients
            Set<String> uniqueRecipients = new HashSet<String>();
            // A null toList throws here and the catch logs it.
            uniqueRecipients.addAll(toList);
         
            // remove the sender from the recipients (if exists), and add the rest to the list to be notified
            // TODO: Is this necessary ?
            if(sender != null && (!sender.isEmpty())){
            	// Example: toList ["ann", "rita"], sender "rita" leaves ann.
            	uniqueRecipients.removeIf(person -> person.equals(sender));
            }
            _log.trace("peopleToNotify: {}",uniqueRecipients);
            // Snapshot after filtering.
            List<String> notificationRecipients = new ArrayList<String>(uniqueRecipients);
            
            /* Compose message content : Title/Description */
            Map<String, String> mapTitleAndMessageValues = getTaskEscalationtNotificationMessageValues(context, selIssue, sRouteOwner, sTaskName, sDueDateText);
            
            DashboardNotification dashboardNotification = new  DashboardNotification(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_TASK_ESCALATION);
            // The icon uses the sender even though the message map has no ActingUser entry.
            dashboardNotification.setLoginForPersonIcon(sender);
            
            // Advanced Mail Template
            /* Compose message content : content/body */
            AdvancedMail advancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION);
            /* Static Text - Login based > Task Escalation */
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION, sender));
            /* Static Text - Task */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            
            /* Issue description */
            Change3DNotificationServices.addMailIssueDescription(selIssue,advancedMail);
            
            // The map from the escalation helper is used for the dashboard text.
            NotificationParameters notifPara = new NotificationParameters.NotificationParametersBuilder( NotificationParameters.Application.ISSUE, selIssue.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                    .setCategory("eno3dnotification.ecm.issue.approvals")
                    .setMessageValuesMap(mapTitleAndMessageValues)
                    .setUsersToNotify(notificationRecipients)  
                    .build();
            notifPara.setDashboardNotification(dashboardNotification);
            notifPara.setAdvancedMail(advancedMail);

            // Skipped when no one besides the sender is in toList.
            if ( (null != notificationRecipients) && (false == notificationRecipients.isEmpty()) )
            {
                Change3DNotificationServices.send3DNotification(context, notifPara);
            }
        }
        catch (Exception e)
        {
            // Logged and swallowed.
            _log.trace("Error in sendTaskEscalation3DNotification");
            _log.catching(e);
        }
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendNewTaskAssignment3DNotificationToDelegatedPerson(matrix.db.Context, java.util.Map)
     */
    @Override
    public void sendNewTaskAssignment3DNotificationToDelegatedPerson(Context context, Map<String, String> taskAndRouteInfo) {
        _log.trace("sendNewTaskAssignment3DNotificationToDelegatedPerson starts, taskAndRouteInfo:{}",taskAndRouteInfo);
        // TODO: Isn't this already done with the normal sending of the notification ?
        // Are the delegates part of the toList for the sendNewTaskAssignment3DNotification method?
        
    }

    /* (non-Javadoc)
     * @see com.calnera.apps.common.RouteTaskNotification#sendTaskDelegated3DNotificationToRouteOwner(matrix.db.Context, java.util.Map)
     */
    @Override
    public void sendTaskDelegated3DNotificationToRouteOwner(Context context, Map<String, String> taskAndRouteInfo)
    {
        // Tells the route owner, the issue owner and the delegated person that a task was
        // delegated, minus the sender. The delegator, not the sender, is shown as the acting
        // person.
        _log.trace("sendTaskDelegated3DNotificationToRouteOwner starts, taskAndRouteInfo: {}", taskAndRouteInfo);
        try
        {
            /* TASK API > new Map(data) */
            String sObjectId = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
            // SENDER_USER is used only to filter the recipients. The display uses DELEGATOR.
            String sender = taskAndRouteInfo.get("SENDER_USER");
            String sRouteOwner = taskAndRouteInfo.get("ROUTE_OWNER");
            String sTaskName = taskAndRouteInfo.get("TASK_NAME");
            String sDelegator = taskAndRouteInfo.get("DELEGATOR");    // delegator => shown as acting user in the message content
            // TASK_ASSIGNEE is the person who now holds the task. They become a recipient and
            // ToUser.
            String sDelegatedPerson = taskAndRouteInfo.get("TASK_ASSIGNEE");
            
            /* Select for Issue */
            BusinessObject boy = new BusinessObject(sObjectId);
            // The task select list provides the owner and the issue fields.
            BusinessObjectWithSelect selIssue = boy.select(context, getTaskNotificationSelectables(context), false);

            /* Service call - Generate list of people to inform */
            // If recipients
            Set<String> uniqueRecipients = new HashSet<String>();
            
            // Add route owner
            if(null != sRouteOwner && (!sRouteOwner.isEmpty())){
            	// Included only when ROUTE_OWNER is non-empty.
            	uniqueRecipients.add(sRouteOwner);
            }
            
            // Add Issue Owner
            if(null != selIssue.getSelectData("owner") && (!selIssue.getSelectData("owner").isEmpty())){
            	// The issue owner from the select joins the set.
            	uniqueRecipients.add(selIssue.getSelectData("owner"));
            }
            
            // Add delegated person
            if(null != sDelegatedPerson && (!sDelegatedPerson.isEmpty())){
            // The delegated person joins last, and duplicates with the owners collapse.
            uniqueRecipients.add(sDelegatedPerson);
            }
            
            // remove the sender from the recipients (if exists), and add the rest to the list to be notified
            if(sender != null && (!sender.isEmpty())){
            	// Example: route owner "rita", owner "eve", delegated "ann", sender "rita" leaves
            	// eve and ann.
            	uniqueRecipients.removeIf(person -> person.equals(sender));
            }
            _log.trace("peopleToNotify: {}",uniqueRecipients);
            // Holds up to three names.
            List<String> notificationRecipients = new ArrayList<String>(uniqueRecipients);
            
            /* Compose message content : Title/Description */
            Map<String, String> mapTitleAndMessageValues = getTaskDelegationNotificationMessageValues(context, selIssue, sDelegator, sDelegatedPerson, sTaskName);
            // TODO: Check if task name is set ... 
            DashboardNotification dashboardNotification = new  DashboardNotification(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_TASK_DELEGATION);
            // The icon uses DELEGATOR, so it can differ from the sender who was filtered out.
            dashboardNotification.setLoginForPersonIcon(sDelegator);
            
            // Advanced Mail Template
            /* Compose message content : content/body */
            AdvancedMail advancedMail = new AdvancedMail(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION);
            /* Static Text - Login based > Task Delegation */
            advancedMail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION, sDelegator));
            /* Static Text - Task */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
            /* Second Static Text - Second Task Reassignment */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT));
            /* Third Static Text - Third Task Reassignment */
            advancedMail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.ISS_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT));
           
            /* Issue description */
            Change3DNotificationServices.addMailIssueDescription(selIssue,advancedMail);
            
            // The map carries FromUser and ToUser for the reused second and third reassignment
            // texts.
            NotificationParameters notifPara = new NotificationParameters.NotificationParametersBuilder( NotificationParameters.Application.ISSUE, selIssue.getSelectData("physicalid"))
                    .setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
                    .setCategory("eno3dnotification.ecm.issue.approvals")
                    .setMessageValuesMap(mapTitleAndMessageValues)
                    .setUsersToNotify(notificationRecipients)  
                    .build();
            notifPara.setDashboardNotification(dashboardNotification);
            notifPara.setAdvancedMail(advancedMail);
            

            // Sent unless every candidate was the sender or blank.
            if ( (null != notificationRecipients) && (false == notificationRecipients.isEmpty()) )
            {
                Change3DNotificationServices.send3DNotification(context, notifPara);
            }
        }
        catch (Exception e)
        {
            // Logged under this handler's name.
            _log.trace("Error in sendTaskDelegated3DNotificationToRouteOwner");
            _log.catching(e);
        }
    }
    
    // --------------------------------------------------------- HELPER METHODS ----------------------------------------------------------------//
    
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //   Method for taskAssignmentMessageValues : sendNewTaskAssignment3DNotification
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static Map<String, String> getTaskAssignmentMessageValues(Context context, BusinessObjectWithSelect selIssue, String actingUser, String taskName) throws Exception
    {
        // Builds the placeholder map for new task assignments. It puts seven keys: ActingUser,
        // TaskTitle, IssueTitle, IssueName, IssueDescription, dueDate and IssueOwner. Every value
        // comes from the select result or the parameters, and a select missing from the list reads
        // as null. Exceptions pass up to the calling handler's catch.
        _log.trace("getTaskAssignmentMessageValues start");

        Map<String, String> mapTitleAndMessageValues = new HashMap<String, String>();

        // The key must match the select string in the task list exactly.
        String sIssueTitle =  selIssue.getSelectData("attribute[Title]");
        _log.trace("issueTitle : {} ", sIssueTitle);
        
        String sIssueName =  selIssue.getSelectData("name");
        _log.trace("issueName : {} ", sIssueName);

        String sIssueDescription =  selIssue.getSelectData("description");
        _log.trace("issueDescription : {} ", sIssueDescription);
        
        String sIssueDueDate =  selIssue.getSelectData("attribute[Resolution Date].generic");
        _log.trace("genericDate: {}", sIssueDueDate);
        // Converts the generic-form date to the simple display format before it goes under
        // dueDate.
        sIssueDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(sIssueDueDate);
        _log.trace("issueDueDate: {}", sIssueDueDate);
        
        String sIssueOwner =  selIssue.getSelectData("owner");
        _log.trace("issueOwner : {} ", sIssueOwner);
        

        String actingUserName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, actingUser) );
        _log.trace("actingUserName : {} ", actingUserName);
        
        // Placeholder keys are case-sensitive: ActingUser and TaskTitle start with capitals, while
        // dueDate does not.
        mapTitleAndMessageValues.put("ActingUser", actingUserName);

        // The task name is passed through unchanged, and may be null if TASK_NAME is missing.
        mapTitleAndMessageValues.put("TaskTitle",  taskName);
        
        mapTitleAndMessageValues.put("IssueTitle",  sIssueTitle);
        mapTitleAndMessageValues.put("IssueName",  sIssueName);
        mapTitleAndMessageValues.put("IssueDescription",  sIssueDescription);
        mapTitleAndMessageValues.put("dueDate",  sIssueDueDate);
        // The owner login from the select is turned into a full name with one getFullName call.
        mapTitleAndMessageValues.put("IssueOwner",  PersonUtil.getFullName(context, sIssueOwner));

        return mapTitleAndMessageValues;
    }

    
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //   Method for getTaskNotificationMessageValues : approval | rejection | review | commented notifications
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static Map<String, String> getTaskNotificationMessageValues(Context context, BusinessObjectWithSelect selIssue, String actingUser, String taskName, String comment) throws Exception
    {
        // Used by the approval, rejection, review and commented handlers. It adds TaskComment to
        // the keys of the assignment helper. Its trace text says
        // getTaskApprovalRejectionMessageValues, so search logs under that name.
        _log.trace("getTaskApprovalRejectionMessageValues start");

        Map<String, String> mapTitleAndMessageValues = new HashMap<String, String>();

        String sIssueTitle =  selIssue.getSelectData("attribute[Title]");
        _log.trace("issueTitle : {} ", sIssueTitle);
        
        String sIssueName =  selIssue.getSelectData("name");
        _log.trace("issueName : {} ", sIssueName);

        String sIssueDescription =  selIssue.getSelectData("description");
        _log.trace("issueDescription : {} ", sIssueDescription);
        
        // The resolution date comes from the issue, not from the task.
        String sIssueDueDate =  selIssue.getSelectData("attribute[Resolution Date].generic");
        _log.trace("genericDate: {}", sIssueDueDate);
        // Converted to the simple format before being stored.
        sIssueDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(sIssueDueDate);
        _log.trace("issueDueDate: {}", sIssueDueDate);
        
        String sIssueOwner =  selIssue.getSelectData("owner");
        _log.trace("issueOwner : {} ", sIssueOwner);
        

        String actingUserName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, actingUser) );
        _log.trace("actingUserName : {} ", actingUserName);
        
        mapTitleAndMessageValues.put("ActingUser", actingUserName);
        // The comment is stored as given, including null when the event had no comment key.
        mapTitleAndMessageValues.put("TaskComment", comment);
        // The task name shown in the dashboard text.
        mapTitleAndMessageValues.put("TaskTitle",  taskName);
        
        mapTitleAndMessageValues.put("IssueTitle",  sIssueTitle);
        mapTitleAndMessageValues.put("IssueName",  sIssueName);
        mapTitleAndMessageValues.put("IssueDescription",  sIssueDescription);
        mapTitleAndMessageValues.put("dueDate",  sIssueDueDate);
        // The owner's full name, the same as in the other helpers.
        mapTitleAndMessageValues.put("IssueOwner",  PersonUtil.getFullName(context, sIssueOwner));

        return mapTitleAndMessageValues;
    }

    
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //   Method for RouteNotificationMessageValues : sendRouteStop3DNotification | sendRouteDeletetion3DNotification | sendRouteStartResume3DNotification
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static Map<String, String> getRouteNotificationMessageValues(Context context, BusinessObjectWithSelect selIssue, String actingUser) throws Exception
    {
        // Used by the route stop, deletion and resume handlers. It puts ActingUser and the issue
        // keys but no TaskTitle, since a route event names no single task.
        _log.trace("getRouteNotificationMessageValues start");

        Map<String, String> mapTitleAndMessageValues = new HashMap<String, String>();

        // Read from the shorter route select list, which contains all of these keys.
        String sIssueTitle =  selIssue.getSelectData("attribute[Title]");
        _log.trace("issueTitle : {} ", sIssueTitle);
        
        String sIssueName =  selIssue.getSelectData("name");
        _log.trace("issueName : {} ", sIssueName);

        String sIssueDescription =  selIssue.getSelectData("description");
        _log.trace("issueDescription : {} ", sIssueDescription);
        
        String sIssueDueDate =  selIssue.getSelectData("attribute[Resolution Date].generic");
        _log.trace("genericDate: {}", sIssueDueDate);
        // The date is formatted the same way as in the task helpers.
        sIssueDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(sIssueDueDate);
        _log.trace("issueDueDate: {}", sIssueDueDate);
        
        String sIssueOwner =  selIssue.getSelectData("owner");
        _log.trace("issueOwner : {} ", sIssueOwner);
        

        String actingUserName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, actingUser) );
        _log.trace("actingUserName : {} ", actingUserName);
        
        // For a route stop this is the issue owner when the sender was User Agent.
        mapTitleAndMessageValues.put("ActingUser", actingUserName);

        mapTitleAndMessageValues.put("IssueTitle",  sIssueTitle);
        mapTitleAndMessageValues.put("IssueName",  sIssueName);
        mapTitleAndMessageValues.put("IssueDescription",  sIssueDescription);
        mapTitleAndMessageValues.put("dueDate",  sIssueDueDate);
        // The last key, IssueOwner, matches the task helpers.
        mapTitleAndMessageValues.put("IssueOwner",  PersonUtil.getFullName(context, sIssueOwner));

        return mapTitleAndMessageValues;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //   Method taskReassignementMessageValues : sendTaskReassignment3DNotification
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static Map<String, String> getTaskReassignementNotificationMessageValues(Context context, BusinessObjectWithSelect selIssue, String actingUser, String fromUser, boolean isOldAssigneeNotPerson, String toUser, boolean isAssigneeNotPerson, String taskName) throws Exception
    {
        // Builds the reassignment map, adding FromUser and ToUser to the keys of the assignment
        // helper. Only a Person assignee is turned into a full name.
        _log.trace("getTaskReassignementNotificationMessageValues start");

        Map<String, String> mapTitleAndMessageValues = new HashMap<String, String>();

        String sIssueTitle =  selIssue.getSelectData("attribute[Title]");
        _log.trace("issueTitle : {} ", sIssueTitle);
        
        String sIssueName =  selIssue.getSelectData("name");
        _log.trace("issueName : {} ", sIssueName);

        String sIssueDescription =  selIssue.getSelectData("description");
        _log.trace("issueDescription : {} ", sIssueDescription);
        
        String sIssueDueDate =  selIssue.getSelectData("attribute[Resolution Date].generic");
        _log.trace("genericDate: {}", sIssueDueDate);
        sIssueDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(sIssueDueDate);
        _log.trace("issueDueDate: {}", sIssueDueDate);
        
        String sIssueOwner =  selIssue.getSelectData("owner");
        _log.trace("issueOwner : {} ", sIssueOwner);
        

        String actingUserName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, actingUser) );
        _log.trace("actingUserName : {} ", actingUserName);
        
        // Person assignees are shown with their full name
        String fromUserName = fromUser;
        // The flag is true for anything other than "Person", so a non-person old assignee's name
        // is shown exactly as OLD_ASSIGNEE_NAME gave it.
        if(!isOldAssigneeNotPerson){        
        	fromUserName= PersonUtil.getFullName(context,PersonUtil.getFullName(context, fromUser) );
        }
        _log.trace("fromUserName : {} ", fromUserName);
        
        // Starts from the raw TASK_ASSIGNEE value and is replaced only for a Person.
        String toUserName = toUser;
        // Example: ASSIGNEE_TYPE null makes isAssigneeNotPerson true, so ToUser is the raw login
        // string.
        if(!isAssigneeNotPerson){
        	toUserName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, toUser) );
        }
        _log.trace("toUserName : {} ", toUserName);

        
        mapTitleAndMessageValues.put("ActingUser", actingUserName);
        mapTitleAndMessageValues.put("TaskTitle",  taskName);
        // FromUser and ToUser fill the second and third mail texts.
        mapTitleAndMessageValues.put("FromUser",  fromUserName);
        mapTitleAndMessageValues.put("ToUser",  toUserName);
        
        mapTitleAndMessageValues.put("IssueTitle",  sIssueTitle);
        mapTitleAndMessageValues.put("IssueName",  sIssueName);
        mapTitleAndMessageValues.put("IssueDescription",  sIssueDescription);
        mapTitleAndMessageValues.put("dueDate",  sIssueDueDate);
        // The owner's full name is resolved the same way whatever the assignee types are.
        mapTitleAndMessageValues.put("IssueOwner",  PersonUtil.getFullName(context, sIssueOwner));

        return mapTitleAndMessageValues;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //   Method taskCompletionMessageValues : sendAutoTaskCompletion3DNotification
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    private static Map<String, String> getTaskCompletionMessageValues(Context context, BusinessObjectWithSelect selIssue, String actingUser, String taskName) throws Exception
    {
        // Builds the completion map with the same keys as the assignment helper, for the auto task
        // completion handler.
        _log.trace("getTaskCompletionMessageValues start");

        Map<String, String> mapTitleAndMessageValues = new HashMap<String, String>();

        // Read from the task select result passed in by the handler.
        String sIssueTitle =  selIssue.getSelectData("attribute[Title]");
        _log.trace("issueTitle : {} ", sIssueTitle);
        
        String sIssueName =  selIssue.getSelectData("name");
        _log.trace("issueName : {} ", sIssueName);

        String sIssueDescription =  selIssue.getSelectData("description");
        _log.trace("issueDescription : {} ", sIssueDescription);
        
        String sIssueDueDate =  selIssue.getSelectData("attribute[Resolution Date].generic");
        _log.trace("genericDate: {}", sIssueDueDate);
        // Converted to the simple display format.
        sIssueDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(sIssueDueDate);
        _log.trace("issueDueDate: {}", sIssueDueDate);
        
        String sIssueOwner =  selIssue.getSelectData("owner");
        _log.trace("issueOwner : {} ", sIssueOwner);
        

        String actingUserName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, actingUser) );
        _log.trace("actingUserName : {} ", actingUserName);
        
        // The acting user is the sender of the completion event.
        mapTitleAndMessageValues.put("ActingUser", actingUserName);
        mapTitleAndMessageValues.put("TaskTitle",  taskName);
       
        mapTitleAndMessageValues.put("IssueTitle",  sIssueTitle);
        mapTitleAndMessageValues.put("IssueName",  sIssueName);
        mapTitleAndMessageValues.put("IssueDescription",  sIssueDescription);
        mapTitleAndMessageValues.put("dueDate",  sIssueDueDate);
        // IssueOwner closes the map, as in the other helpers.
        mapTitleAndMessageValues.put("IssueOwner",  PersonUtil.getFullName(context, sIssueOwner));

        return mapTitleAndMessageValues;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //   Method TaskDelegationNotificationMessageValues : sendTaskDelegated3DNotificationToRouteOwner
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static Map<String, String> getTaskDelegationNotificationMessageValues(Context context, BusinessObjectWithSelect selIssue, String delegator, String delegatedPerson, String taskName) throws Exception
    {
        // Builds the delegation map. The delegator becomes FromUser and the delegated person
        // ToUser, both as full names; there is no ActingUser key, unlike most helpers.
        _log.trace("getTaskDelegationNotificationMessageValues start");

        Map<String, String> mapTitleAndMessageValues = new HashMap<String, String>();

        String sIssueTitle =  selIssue.getSelectData("attribute[Title]");
        _log.trace("issueTitle : {} ", sIssueTitle);
        
        String sIssueName =  selIssue.getSelectData("name");
        _log.trace("issueName : {} ", sIssueName);

        String sIssueDescription =  selIssue.getSelectData("description");
        _log.trace("issueDescription : {} ", sIssueDescription);
        
        String sIssueDueDate =  selIssue.getSelectData("attribute[Resolution Date].generic");
        _log.trace("genericDate: {}", sIssueDueDate);
        // The issue's resolution date is formatted for display.
        sIssueDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(sIssueDueDate);
        _log.trace("issueDueDate: {}", sIssueDueDate);
        
        String sIssueOwner =  selIssue.getSelectData("owner");
        _log.trace("issueOwner : {} ", sIssueOwner);
        

        // The delegator is always resolved as a person here, with no type check as in the
        // reassignment helper.
        String delegatorName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, delegator) );
        _log.trace("delegatorName : {} ", delegatorName);
        
        // The delegated person is likewise resolved as a person.
        String toUserName = PersonUtil.getFullName(context,PersonUtil.getFullName(context, delegatedPerson) );
        _log.trace("toUserName : {} ", toUserName);
        
        mapTitleAndMessageValues.put("TaskTitle",  taskName);
        
        mapTitleAndMessageValues.put("IssueTitle",  sIssueTitle);
        mapTitleAndMessageValues.put("IssueName",  sIssueName);
        mapTitleAndMessageValues.put("IssueDescription",  sIssueDescription);
        mapTitleAndMessageValues.put("dueDate",  sIssueDueDate);
        
        // FromUser and ToUser match the placeholders of the reassignment texts that the delegation
        // mail reuses.
        mapTitleAndMessageValues.put("FromUser",  delegatorName);
        mapTitleAndMessageValues.put("ToUser",  toUserName);
        
        // The owner's full name goes last.
        mapTitleAndMessageValues.put("IssueOwner",  PersonUtil.getFullName(context, sIssueOwner));

        return mapTitleAndMessageValues;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    //   Method getTaskEscalationtNotificationMessageValues : sendTaskEscalation3DNotification
    ////////////////////////////////////////////////////////////////////////////////////////////////////////

    private static Map<String, String> getTaskEscalationtNotificationMessageValues(Context context, BusinessObjectWithSelect selIssue, String routeOwner, String taskName, String dueDate) throws Exception
    {
        // Builds the escalation map with only five keys: TaskTitle plus IssueTitle, IssueName,
        // IssueDescription and dueDate. It has no ActingUser or IssueOwner entry, and the
        // routeOwner and dueDate parameters are not put into the map.
        _log.trace("getTaskEscalationtNotificationMessageValues start");

        Map<String, String> mapTitleAndMessageValues = new HashMap<String, String>();

        String sIssueTitle =  selIssue.getSelectData("attribute[Title]");
        _log.trace("issueTitle : {} ", sIssueTitle);
        
        String sIssueName =  selIssue.getSelectData("name");
        _log.trace("issueName : {} ", sIssueName);

        String sIssueDescription =  selIssue.getSelectData("description");
        _log.trace("issueDescription : {} ", sIssueDescription);
        
        String sIssueDueDate =  selIssue.getSelectData("attribute[Resolution Date].generic");
        _log.trace("genericDate: {}", sIssueDueDate);
        // The dueDate key is filled from the issue's resolution date, not from the event's
        // DUE_DATE text.
        sIssueDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(sIssueDueDate);
        _log.trace("issueDueDate: {}", sIssueDueDate);
        
        // The owner is read only for the trace line. It is not put into the map.
        String sIssueOwner =  selIssue.getSelectData("owner");
        _log.trace("issueOwner : {} ", sIssueOwner);
       

        // The task name is stored unchanged.
        mapTitleAndMessageValues.put("TaskTitle",  taskName);
        
        mapTitleAndMessageValues.put("IssueTitle",  sIssueTitle);
        mapTitleAndMessageValues.put("IssueName",  sIssueName);
        mapTitleAndMessageValues.put("IssueDescription",  sIssueDescription);
        mapTitleAndMessageValues.put("dueDate",  sIssueDueDate);
        
       
        // The returned map becomes the message values of the escalation notification.
        return mapTitleAndMessageValues;
    }
}
