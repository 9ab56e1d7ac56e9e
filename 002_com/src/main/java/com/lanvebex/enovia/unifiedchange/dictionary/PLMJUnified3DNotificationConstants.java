package com.lanvebex.enovia.unifiedchange.dictionary;

/**
 * Notification category keys and mail notification constants.
 */
public class PLMJUnified3DNotificationConstants {

    /**
     * Pairs a message resource key with the ordered names of the values substituted into that
     * message. Instances are shared static constants, so the same pair is used by every
     * notification that references it.
     */
    public static class NotificationMailConstant {
        /**
         * Public and final, but only the reference is fixed. The attributeKeys array contents can
         * still be overwritten by any caller, and the change would affect every user of that
         * constant.
         */
        public final String NLSKey;
        public final String[] attributeKeys;

        /**
         * The key is passed as "value" but stored as NLSKey, and the attribute names keep the
         * order in which they are written at the call site. Messages whose placeholders are
         * positional depend on that order, so reordering the arguments changes which value fills
         * which slot.
         */
        public NotificationMailConstant(String value, String... attributeKeys) {
            this.NLSKey = value;
            // The varargs array is stored as given, not copied. A constructor call with no
            // attribute names yields an empty array, never null. Code that walks attributeKeys can
            // therefore loop without a null check, as it must for the severity constants below.
            this.attributeKeys = attributeKeys;
        }
    }    
    /********************************** start 3Dnotification constants definition********************************/

    public static final String CA_LIFECYCLE_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeaction.maturityTransitions";
    public static final String CA_TEAM_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeaction.membership";
    public static final String CA_DEPENDENCY_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeaction.dependency";
    public static final String CA_ROUTE_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeaction.routeNotifications";
    
    public static final String ISSUE_MATURITY_TRANSITIONS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.issue.maturityTransitions";
    public static final String ISSUE_APPROVALS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.issue.approvals";
    public static final String ISSUE_MEMBERSHIP_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.issue.membership";
    public static final String ISSUE_COMMENTS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.issue.comments";
    /**
     * The contentsUpdated categories drop the "_NOTIFICATION" part of the constant name that the
     * other categories carry, but the key format is the same.
     */
    public static final String ISSUE_CONTENTS_UPDATED_CATEGORY  ="eno3dnotification.ecm.issue.contentsUpdated";
    
    public static final String CR_LIFECYCLE_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changerequest.maturityTransitions";
    public static final String CR_TEAM_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changerequest.membership";
    public static final String CR_IMPLEMENTED_CHANGE_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changerequest.implementedchange";
    public static final String CR_APPROVALS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changerequest.approvals";
    public static final String CR_GOVERNED_CHANGE_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changerequest.governedchange";
    
    public static final String CO_MATURITY_TRANSITION_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeorder.maturityTransitions";
    public static final String CO_TEAM_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeorder.membership";
    public static final String CO_DEPENDENCY_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeorder.dependency";
    public static final String CO_APPROVALS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeorder.approvals";
    
    public static final String ISSUETEMPLATE_MATURITY_TRANSITIONS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.issuetemplate.maturityTransitions";
    public static final String ISSUETEMPLATE_CONTENTS_UPDATED_CATEGORY = "eno3dnotification.ecm.issuetemplate.contentsUpdated";
    
    /**
     * Investigation request transitions use the segment "transitions", not "maturityTransitions"
     * as the other objects do. Code that builds category keys from a common suffix would not
     * produce this one.
     */
    public static final String INVESTIGATION_REQUEST_TRANSITIONS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.investigationrequest.transitions";
    public static final String INVESTIGATION_REQUEST_TEAM_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.investigationrequest.membership";
    
    public static final String DISPOSITION_MATURITY_TRANSITIONS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.disposition.maturityTransitions";
    public static final String DISPOSITION_TEAM_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.disposition.membership";
    public static final String DISPOSITION_ROUTE_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.disposition.routeNotifications";

    /******************************* end 3Dnotification constants definition***********************************/

    /******************************* start lifecycle mail  constants definition********************************/

    public static final NotificationMailConstant CA_MAIL_COMPONENT_TITLE = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.title", "title");
    public static final NotificationMailConstant CA_MAIL_COMPONENT_NAME = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.name", "name");
    public static final NotificationMailConstant CA_MAIL_COMPONENT_DESCRIPTION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.description", "description");
    public static final NotificationMailConstant CA_MAIL_COMPONENT_OWNER = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.owner", "owner");
    public static final NotificationMailConstant CA_MAIL_COMPONENT_DUE_DATE = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.duedate", "dueDate");
    /**
     * Declared with no attribute names, so attributeKeys is an empty array. The severity labels
     * take no substituted values, unlike the other component constants.
     */
    public static final NotificationMailConstant CA_MAIL_COMPONENT_SEVERITY_LOW = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.severity.low");
    public static final NotificationMailConstant CA_MAIL_COMPONENT_SEVERITY_MEDIUM = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.severity.medium");
    public static final NotificationMailConstant CA_MAIL_COMPONENT_SEVERITY_HIGH = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.severity.high");
    
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_PROMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.promote.inwork", "title", "name");
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_PROMOTE_IN_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.promote.inapproval", "title", "name");
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_PROMOTE_APPROVED = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.promote.approved", "title", "name");
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_PROMOTE_COMPLETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.promote.complete", "title", "name");
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_DEMOTE_PREPARE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.demote.prepare", "title", "name");
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_DEMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.demote.inwork", "title", "name");
    /**
     * On-hold, resume, cancel and governing promote notifications lead with "ActingUser", while
     * the plain promote and demote notifications above carry only "title" and "name".
     */
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_ON_HOLD = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.onhold", "ActingUser", "title", "name");
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.resume", "ActingUser", "title", "name");
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_CANCEL = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.cancel", "ActingUser", "title", "name");
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_GOVERNING_PROMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.governing.promote.inwork", "ActingUser", "title", "name");

    /**
     * Each lifecycle transition has a subject constant taking only "title" and a body constant
     * taking "ActingUser" then "title". The two are kept as adjacent pairs per transition.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_PROMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.promote.inwork", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_PROMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.promote.inwork", "ActingUser", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_PROMOTE_IN_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.promote.inapproval", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_PROMOTE_IN_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.promote.inapproval", "ActingUser", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_PROMOTE_APPROVED = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.promote.approved", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_PROMOTE_APPROVED = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.promote.approved", "ActingUser", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_PROMOTE_COMPLETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.promote.complete", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_PROMOTE_COMPLETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.promote.complete", "ActingUser", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_DEMOTE_PREPARE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.demote.prepare", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_DEMOTE_PREPARE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.demote.prepare", "ActingUser", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_DEMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.demote.inwork", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_DEMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.demote.inwork", "ActingUser", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_ON_HOLD = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.onhold", "title");
    /**
     * Unlike the promote and demote bodies, the on-hold, resume and cancel bodies also take
     * "Reason". Whoever fills these messages must supply that value in addition to "ActingUser"
     * and "title".
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_ON_HOLD = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.onhold", "ActingUser", "title", "Reason");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.resume", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.resume", "ActingUser", "title", "Reason");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_CANCEL = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.cancel", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_CANCEL = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.cancel", "ActingUser", "title", "Reason");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_GOVERNING_PROMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.governing.promote.inwork", "title");
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_GOVERNING_PROMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.governing.promote.inwork", "ActingUser", "title");

    /******************************* end lifecycle mail  constants definition********************************/

    /******************************* start team notification mail  constants definition********************************/

    public static final NotificationMailConstant CA_TEAM_NOTIFICATION_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.remove.assignee.touser", "ActingUser", "title", "name");
    public static final NotificationMailConstant CA_TEAM_NOTIFICATION_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.add.assignee.touser", "ActingUser", "title", "name");
    /**
     * The resource key spells "tranfer". Lookups match the exact string, so correcting the
     * spelling here alone would stop the key from resolving against the existing message
     * resources. The same spelling appears in the mail keys below.
     */
    public static final NotificationMailConstant CA_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.tranfer.ownership", "ActingUser", "title", "name", "owner");

    public static final NotificationMailConstant CA_TEAM_MAIL_SUBJECT_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.mail.subject.add.assignee.touser", "title");
    public static final NotificationMailConstant CA_TEAM_MAIL_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.mail.add.assignee.touser", "ActingUser", "title");
    public static final NotificationMailConstant CA_TEAM_MAIL_SUBJECT_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.mail.subject.remove.assignee.touser", "title");
    public static final NotificationMailConstant CA_TEAM_MAIL_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.mail.remove.assignee.touser", "ActingUser", "title");
    public static final NotificationMailConstant CA_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.mail.subject.tranfer.ownership", "title");
    public static final NotificationMailConstant CA_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.mail.first.tranfer.ownership", "ActingUser", "title", "owner");
    /**
     * The only ownership-transfer mail part that carries just "Reason". It is paired with
     * CA_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP, which supplies "ActingUser", "title" and "owner", so
     * the two together cover every value the transfer mail needs.
     */
    public static final NotificationMailConstant CA_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.mail.second.tranfer.ownership", "Reason");

    /******************************* end team notification mail  constants definition********************************/

    /******************************* start dependency notification mail  constants definition********************************/

    public static final NotificationMailConstant CA_DEPENDENCY_NOTIFICATION_PREREQUISITE_DEMOTE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.dependency.demote.prerequisite", "ActingUser", "title", "name");
    public static final NotificationMailConstant CA_DEPENDENCY_NOTIFICATION_COREQUISITE_DEMOTE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.dependency.demote.corequisite", "ActingUser", "title", "name");

    public static final NotificationMailConstant CA_DEPENDENCY_MAIL_SUBJECT_PREREQUISITE_DEMOTE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.dependency.mail.subject.demote.prerequisite", "title");
    public static final NotificationMailConstant CA_DEPENDENCY_MAIL_PREREQUISITE_DEMOTE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.dependency.mail.demote.prerequisite", "ActingUser", "title");
    public static final NotificationMailConstant CA_DEPENDENCY_MAIL_SUBJECT_COREQUISITE_DEMOTE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.dependency.mail.subject.demote.corequisite", "title");
    public static final NotificationMailConstant CA_DEPENDENCY_MAIL_COREQUISITE_DEMOTE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.dependency.mail.demote.corequisite", "ActingUser", "title");

    /******************************* end dependency notification mail  constants definition********************************/

    /******************************* start route notification mail  constants definition********************************/

    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.component.tasktitle", "TaskTitle");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_CHANGE_TITLE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.component.changetitle", "ChangeTitle");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_CHANGE_NAME = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.component.changename", "ChangeName");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_CHANGE_DESCRIPTION = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.component.changedescription", "ChangeDescription");
   
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.component.taskcomment", "TaskComment");
    /**
     * Reuses the attribute name "dueDate" shared with CA_MAIL_COMPONENT_DUE_DATE, not a
     * task-prefixed name like its neighbours, so both components read the same attribute.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_DUE_DATE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.component.taskduedate", "dueDate");
    
    /**
     * Route constants use "User", "ChangeTitle" and "ChangeName" rather than the "ActingUser",
     * "title" and "name" used by the lifecycle constants. A filler written for one family will not
     * supply the attribute names the other expects.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_ROUTE_START = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.routestart", "User", "ChangeTitle", "ChangeName");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_ROUTE_STOP = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.routestop", "User", "ChangeTitle", "ChangeName");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_ROUTE_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.routeresume", "User", "ChangeTitle", "ChangeName");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_ROUTE_DELETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.routedelete", "User", "ChangeTitle", "ChangeName");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_START = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.subject.routestart", "User", "ChangeTitle");
    /**
     * The route mail bodies take only "User". The change title appears only in the matching
     * subject constant, which takes "User" then "ChangeTitle".
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_ROUTE_START = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.routestart", "User");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_STOP = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.subject.routestop", "User", "ChangeTitle");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_ROUTE_STOP = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.routestop", "User");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.subject.routeresume", "User", "ChangeTitle");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_ROUTE_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.routeresume", "User");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_DELETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.subject.routedelete", "User", "ChangeTitle");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_ROUTE_DELETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.routedelete", "User");
    /**
     * Task notifications append "TaskTitle" after the three route attributes, giving four values
     * in this order.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_REJECTION = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.taskrejection", "User", "ChangeTitle", "ChangeName", "TaskTitle");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.taskapproval", "User", "ChangeTitle", "ChangeName", "TaskTitle");
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.taskpendingforreview", "User", "ChangeTitle", "ChangeName", "TaskTitle");

    /******************************* end route notification mail  constants definition***********************************/

}
