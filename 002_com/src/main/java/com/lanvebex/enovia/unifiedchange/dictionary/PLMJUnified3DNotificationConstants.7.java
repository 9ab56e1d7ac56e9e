package com.lanvebex.enovia.unifiedchange.dictionary;

/**
 * Each constant pairs a message key with the names of the values that go with that message. The
 * class only holds these pairs and does no lookup itself.
 */
public class PLMJUnified3DNotificationConstants {

    /**
     * Subject and body for the same event take different attributes here. The subject takes only
     * "title", while the body also takes "ActingUser", so they cannot share one attribute list.
     */
    public static final NotificationMailConstant IR_TEAM_MAIL_SUBJECT_REMOVE_CHANGE_COORDINATOR_TO_USER =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.team.mail.subject.remove.changecoordinator.touser", "title");

    public static final NotificationMailConstant IR_TEAM_MAIL_REMOVE_CHANGE_COORDINATOR_TO_USER =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.team.mail.remove.changecoordinator.touser", "ActingUser", "title");

    public static final NotificationMailConstant DISPOSITION_MAIL_COMPONENT_NAME =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.component.name", "name");

    public static final NotificationMailConstant DISPOSITION_MAIL_COMPONENT_DESCRIPTION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.component.description", "description");

    public static final NotificationMailConstant DISPOSITION_MAIL_COMPONENT_OWNER =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.component.owner", "owner");

    /**
     * The key segment "tranfer" is spelled this way in all four transfer-ownership constants. It
     * must stay identical to the stored message key.
     */
    public static final NotificationMailConstant DISPOSITION_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.team.tranfer.ownership", "ActingUser", "name", "owner");

    public static final NotificationMailConstant DISPOSITION_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.team.mail.subject.tranfer.ownership", "name");

    public static final NotificationMailConstant DISPOSITION_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.team.mail.first.tranfer.ownership", "ActingUser", "name", "owner");

    /**
     * The second part of the transfer mail takes only "Reason", not the user or name values used
     * by the first part.
     */
    public static final NotificationMailConstant DISPOSITION_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.team.mail.second.tranfer.ownership", "Reason");

    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_NOTIFICATION_PROMOTE_IN_WORK =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.promote.inwork", "name");

    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_NOTIFICATION_PROMOTE_FROZEN =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.promote.frozen", "name");

    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_NOTIFICATION_PROMOTE_APPROVED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.promote.approved", "name");

    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_NOTIFICATION_PROMOTE_COMPLETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.promote.complete", "name");

    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_NOTIFICATION_DEMOTE_APPROVED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.demote.approved", "name");

    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_SUBJECT_PROMOTE_IN_WORK =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.subject.promote.inwork", "name");

    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_PROMOTE_IN_WORK =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.promote.inwork", "ActingUser", "name");

    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_SUBJECT_PROMOTE_FROZEN =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.subject.promote.frozen", "name");

    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_PROMOTE_FROZEN =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.promote.frozen", "ActingUser", "name");

    /**
     * Unlike the other lifecycle subjects, which take "name", this subject takes "title". The
     * matching body below still takes "name".
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_SUBJECT_PROMOTE_APPROVED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.subject.promote.approved", "title");

    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_PROMOTE_APPROVED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.promote.approved", "ActingUser", "name");

    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_SUBJECT_PROMOTE_COMPLETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.subject.promote.complete", "name");

    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_PROMOTE_COMPLETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.promote.complete", "ActingUser", "name");

    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_SUBJECT_DEMOTE_APPROVED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.subject.demote.approved", "name");

    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_DEMOTE_APPROVED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.demote.approved", "ActingUser", "name");

    public static final NotificationMailConstant IR_TRANSITION_NOTIFICATION_EVALUATE =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.move.evaluate", "name");

    /**
     * The investigation request transition subjects take "title", while their notifications and
     * bodies take "name".
     */
    public static final NotificationMailConstant IR_TRANSITION_MAIL_SUBJECT_MOVE_EVALUATE =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.subject.move.evaluate", "title");

    public static final NotificationMailConstant IR_TRANSITION_MAIL_MOVE_EVALUATE =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.move.evaluate", "ActingUser", "name");

    public static final NotificationMailConstant IR_TRANSITION_NOTIFICATION_NEED_CLARIFICATION =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.move.needclarification", "name");

    public static final NotificationMailConstant IR_TRANSITION_MAIL_SUBJECT_MOVE_NEED_CLARIFICATION =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.subject.move.needclarification", "title");

    public static final NotificationMailConstant IR_TRANSITION_MAIL_MOVE_NEED_CLARIFICATION =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.move.needclarification", "ActingUser", "name");

    public static final NotificationMailConstant IR_TRANSITION_NOTIFICATION_ASSESS =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.move.assess", "name");

    public static final NotificationMailConstant IR_TRANSITION_MAIL_SUBJECT_MOVE_ASSESS =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.subject.move.assess", "title");

    public static final NotificationMailConstant IR_TRANSITION_MAIL_MOVE_ASSESS =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.move.assess", "ActingUser", "name");

    public static final NotificationMailConstant IR_TRANSITION_NOTIFICATION_CLOSE =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.move.close", "name");

    public static final NotificationMailConstant IR_TRANSITION_MAIL_SUBJECT_MOVE_CLOSE =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.subject.move.close", "title");

    public static final NotificationMailConstant IR_TRANSITION_MAIL_MOVE_CLOSE =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.move.close", "ActingUser", "name");

    /**
     * The disposition route constants use capitalised attribute names such as "TaskTitle" and
     * "DispositionName". The earlier disposition constants use lower-case "name" and
     * "description", so the two groups are not interchangeable.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.component.tasktitle" , "TaskTitle");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_NAME =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.component.dispositionname" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_DESCRIPTION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.component.dispositiondescription" , "DispositionDescription");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.component.taskcomment" , "TaskComment");

    /**
     * The route event notifications take the acting "User" first, then "DispositionName".
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_ROUTE_START =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.routestart" , "User" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_ROUTE_STOP =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.routestop" , "User" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_ROUTE_RESUME =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.routeresume" , "User" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_ROUTE_DELETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.routedelete" , "User" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_START =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.routestart" , "User" , "DispositionName");

    /**
     * The mail bodies for route events take only "User". The disposition name appears only in the
     * matching subject.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_ROUTE_START =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.routestart" , "User");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_STOP =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.routestop" , "User" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_ROUTE_STOP =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.routestop" , "User");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_RESUME =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.routeresume", "User" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_ROUTE_RESUME =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.routeresume", "User");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_DELETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.routedelete" , "User" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_ROUTE_DELETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.routedelete" , "User");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_REJECTION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskrejection" , "User" , "DispositionName" , "TaskTitle");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_APPROVAL =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskapproval" , "User" , "DispositionName" , "TaskTitle");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskpendingforreview" , "User" , "DispositionName" , "TaskTitle");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskreviewcomplete" , "User", "DispositionName" , "TaskTitle");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_COMPLETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskcomplete" , "User", "DispositionName" , "TaskTitle");

    /**
     * Here "TaskTitle" comes before "DispositionName". This is the reverse of the other task
     * notifications such as approval or completion above. The key also uses camel case
     * ("taskCompletion"), unlike the lower-case keys nearby.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_COMPLETION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskCompletion" , "User", "TaskTitle" , "DispositionName");

    /**
     * Same attribute order as task completion: "TaskTitle" and then "DispositionName".
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_COMMENTED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskCommented" , "User" , "TaskTitle" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskrejection" , "User" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskrejection" , "User");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskapproval" , "User" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskapproval" , "User");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskreviewinitiated" , "User" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskreviewinitiated" , "User");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskreviewcompleted" , "User" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskreviewcompleted" , "User");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskcompleted" , "User" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskcompleted" , "User");

    /**
     * Assignment names the "RouteOwner" rather than "User" as the first attribute.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_ASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskassignment" , "RouteOwner" , "DispositionName" , "TaskTitle");

    /**
     * Reassignment, delegation and escalation each take two people, "FromUser" then "ToUser",
     * ahead of the disposition and task values.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_REASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskreassignment" , "FromUser" , "ToUser" , "DispositionName" , "TaskTitle");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_DELEGATE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskdelegate" , "FromUser" , "ToUser" , "DispositionName" , "TaskTitle");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_ESCALATE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskescalate" , "FromUser" , "ToUser" , "DispositionName" , "TaskTitle");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskassignment" , "RouteOwner" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskassignment" , "RouteOwner");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskreassignment" , "FromUser" , "DispositionName");

    /**
     * The reassignment mail is split into three parts. The first and third take "FromUser" and the
     * second takes "ToUser", so each part takes a single person value.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.first.taskreassignment", "FromUser" );

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.second.taskreassignment", "ToUser" );

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.third.taskreassignment", "FromUser" );

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskdelegate" , "FromUser" , "DispositionName");

    /**
     * Delegation and escalation bodies take only "FromUser". The "ToUser" value appears only in
     * their notifications.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION =
             new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskdelegate" , "FromUser");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION =
             new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskescalation" , "FromUser" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION =
             new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskescalation" , "FromUser");

    /**
     * These two keys keep camel case ("taskCompletion"), matching the notification key above.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskCompletion" , "User" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskCompletion" , "User");

    /**
     * Camel-case key ("taskCommented"), consistent with the other task-commented constants.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskCommented" , "User" , "DispositionName");

    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskCommented" , "User");

    /**
     * Immutable-reference holder for one message key and its ordered attribute names. Every
     * constant above is built once, when the outer class is initialised, and shared by all
     * callers.
     */
    public static class NotificationMailConstant {
        /**
         * The key string is stored exactly as given. Because entries are matched by this text, any
         * change in spelling or case (for example "tranfer" or "taskCompletion" below) changes
         * which entry the constant refers to.
         */
        public final String NLSKey;
        /**
         * Listed in the order passed to the constructor. The constants do not all use the same
         * order, so readers of this array should go by position for each constant rather than
         * assume a fixed layout.
         */
        public final String[] attributeKeys;

        /**
         * With varargs, a call that gives only the key yields an empty array, not null. A caller
         * can still pass an explicit null array, and that is stored as is. The array passed in is
         * kept by reference.
         */
        public NotificationMailConstant(String nlsKey , String... attributeKeys) {
            this.NLSKey = nlsKey;
            this.attributeKeys = attributeKeys;
        }
    }

}
