package com.lanvebex.enovia.unifiedchange.dictionary;

/**
 * Notification constants. Defines the mail notification constant holder and
 * the constants that pair NLS keys with attribute keys for change request,
 * issue template and investigation request notifications.
 */
public class PLMJUnified3DNotificationConstants {
	/**
	 * NLS Constants for the system messages
	 */
	// Holds the NLS key and attributes keys for each different notification/mail
	public static class NotificationMailConstant {
		/**
		 * The message key string identifies the text. Renaming a constant leaves the message
		 * unchanged, but editing the string makes the constant refer to a different key.
		 */
		public final String NLSKey;
		/**
		 * The array is stored as passed, with no copy, and the field is final only as a reference.
		 * Treat its contents as fixed once the constant is built.
		 */
		public final String[] attributeKeys;

		/**
		 * Passing no attribute keys gives an empty array rather than null, so attributeKeys is
		 * never null when built this way; an explicit null array argument would still be stored as
		 * null.
		 */
		public NotificationMailConstant(final String s, final String ... attributeKeys) {
			this.NLSKey = s;
			this.attributeKeys = attributeKeys;
		}
	}
	// List of all the NLS keys and their substitutions
    // Change Request Route Notifications parameters
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.taskreviewcomplete", "ActingUser", "TaskTitle", "title", "name");
    /**
     * Reassignment names both ActingUser and ToUser, while delegation uses FromUser and ToUser.
     * Keep each list in step with the placeholders its message expects.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_REASSIGNMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.taskreassignment", "ActingUser", "ToUser", "TaskTitle", "title",
            "name");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_COMPLETION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.taskCompletion", "ActingUser", "TaskTitle", "title", "name");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_COMMENTED = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.taskCommented", "ActingUser", "TaskTitle", "title", "name");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_ESCALATION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.taskEscalation", "ActingUser", "TaskTitle", "title", "name");
    /**
     * Delegation starts from FromUser instead of ActingUser, and ToUser comes last, after name.
     * The order differs from the other task notifications.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_DELEGATION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.taskDelegation", "FromUser", "TaskTitle", "title", "name", "ToUser");
    /**
     * Each subject key carries ActingUser and title, while its matching body key carries only
     * ActingUser. The subject and body of one mail are two separate constants.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskAssignment", "ActingUser", "title");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskAssignment", "ActingUser");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskApproval", "ActingUser", "title");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskApproval", "ActingUser");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskRejection", "ActingUser", "title");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskRejection", "ActingUser");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskreviewinitiated", "ActingUser", "title");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskreviewinitiated", "ActingUser");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskreassignment", "ActingUser", "title");
    /**
     * A reassignment mail body is split into three keys, each with its own single attribute:
     * ActingUser, then ToUser, then FromUser.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.first.taskreassignment", "ActingUser");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.second.taskreassignment", "ToUser");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.third.taskreassignment", "FromUser");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskreviewcompleted", "ActingUser", "title");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskreviewcompleted", "ActingUser");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskCompletion", "ActingUser", "title");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskCompletion", "ActingUser");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskCommented", "ActingUser", "title");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskCommented", "ActingUser");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskEscalation", "ActingUser", "title");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskEscalation", "ActingUser");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskDelegation", "FromUser", "title");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskDelegation", "FromUser");
    /**
     * These component keys each hold one attribute and take no ActingUser, so they can be placed
     * into any of the task mails above.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.tasktitle", "TaskTitle");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.component.taskcomment", "TaskComment");
    /**
     * Route stop, delete and resume take no TaskTitle, since they concern the whole route rather
     * than one task.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_ROUTE_STOP = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.routeStop", "ActingUser", "title", "name");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_ROUTE_DELETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.routeDelete", "ActingUser", "title", "name");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_ROUTE_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.routeResume", "ActingUser", "title", "name");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_STOP = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.routeStop", "ActingUser", "title");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_ROUTE_STOP = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.routeStop", "ActingUser");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_DELETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.routeDelete", "ActingUser", "title");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_ROUTE_DELETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.routeDelete", "ActingUser");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.routeResume", "ActingUser", "title");
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_ROUTE_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.routeResume", "ActingUser");

    // Change Request governed change Notifications parameters
    public static final NotificationMailConstant CR_GOVERNED_NOTIFICATION_IN_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.governedchange.inapproval", "title", "name");
    public static final NotificationMailConstant CR_GOVERNED_NOTIFICATION_COMPLETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.governedchange.complete", "title", "name");
    /**
     * The team mail keys for governed change take only title, for both subject and body.
     */
    public static final NotificationMailConstant CR_GOVERNED_MAIL_SUBJECT_IN_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.team.mail.subject.governedchange.inapproval", "title");
    public static final NotificationMailConstant CR_GOVERNED_MAIL_IN_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.team.mail.governedchange.inapproval", "title");
    public static final NotificationMailConstant CR_GOVERNED_MAIL_SUBJECT_COMPLETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.team.mail.subject.governedchange.complete", "title");
    public static final NotificationMailConstant CR_GOVERNED_MAIL_COMPLETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.team.mail.governedchange.complete", "title");

    // Issue Template parameters
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_TITLE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.title", "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_NAME = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.name", "IssueName");
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_DESCRIPTION = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.description", "IssueDescription");
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_OWNER = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.owner", "IssueOwner");
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_DUE_DATE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.duedate", "dueDate");

    /**
     * The priority keys take no attributes, so each has an empty attributeKeys array and its
     * message is used as is.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_PRE_ASSIGNED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.priority.preassigned");
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_LOW = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.priority.low");
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_MEDIUM = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.priority.medium");
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_HIGH = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.priority.high");
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_URGENT = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.priority.urgent");

    /**
     * The maturity transition keys all take ActingUser then IssueTitle. Here, unlike the change
     * request mails, the subject keys carry the same attributes as the body keys.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_PRIVATE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.promote.private", "ActingUser", "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_RELEASED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.promote.released", "ActingUser", "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_PRIVATE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.demote.private", "ActingUser", "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_RELEASED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.demote.released", "ActingUser", "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_PRIVATE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.subject.promote.private", "ActingUser",
            "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_PROMOTE_PRIVATE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.promote.private", "ActingUser", "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_RELEASED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.subject.promote.released", "ActingUser",
            "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_PROMOTE_RELEASED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.promote.released", "ActingUser", "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_PRIVATE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.subject.demote.private", "ActingUser",
            "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_DEMOTE_PRIVATE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.demote.private", "ActingUser", "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_RELEASED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.subject.demote.released", "ActingUser",
            "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_DEMOTE_RELEASED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.demote.released", "ActingUser",
            "IssueTitle");

    public static final NotificationMailConstant ISSUETEMPLATE_AFFECTED_ITEMS_NOTIFICATION_ADDED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.affectedItems.added", "ActingUser", "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_AFFECTED_ITEMS_NOTIFICATION_REMOVED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.affectedItems.removed", "ActingUser", "IssueTitle");
    /**
     * The affected item subject keys take only IssueTitle, while their body keys also take
     * ActingUser.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_AFFECTED_ITEMS_MAIL_SUBJECT_ADDED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.affectedItems.mail.subject.added", "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_AFFECTED_ITEMS_MAIL_ADDED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.affectedItems.mail.added", "ActingUser", "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_AFFECTED_ITEMS_MAIL_SUBJECT_REMOVED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.affectedItems.mail.subject.removed", "IssueTitle");
    public static final NotificationMailConstant ISSUETEMPLATE_AFFECTED_ITEMS_MAIL_REMOVED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.affectedItems.mail.removed", "ActingUser", "IssueTitle");

    // Investigation Request notifications
    public static final NotificationMailConstant IR_MAIL_COMPONENT_TITLE = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.mail.component.title", "title");
    public static final NotificationMailConstant IR_MAIL_COMPONENT_NAME = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.mail.component.name", "name");
    public static final NotificationMailConstant IR_MAIL_COMPONENT_DESCRIPTION = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.mail.component.description", "description");
    public static final NotificationMailConstant IR_MAIL_COMPONENT_OWNER = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.mail.component.owner", "owner");
    public static final NotificationMailConstant IR_MAIL_COMPONENT_DUE_DATE = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.mail.component.duedate", "dueDate");
    /**
     * These key strings are spelled "tranfer". The strings are used exactly as written, so the
     * spelling must match the message key they refer to.
     */
    public static final NotificationMailConstant IR_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.tranfer.ownership", "ActingUser", "title", "name",
            "owner");
    /**
     * The ownership transfer subject takes only title.
     */
    public static final NotificationMailConstant IR_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.mail.subject.tranfer.ownership", "title");
    /**
     * The ownership transfer body is split in two. The first part carries ActingUser, title and
     * owner, and the second part carries only Reason.
     */
    public static final NotificationMailConstant IR_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.mail.first.tranfer.ownership", "ActingUser", "title",
            "owner");
    public static final NotificationMailConstant IR_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.mail.second.tranfer.ownership", "Reason");

    /**
     * Adding and removing a change coordinator both notify with ActingUser, title and name. Only
     * the add case has separate mail subject and body keys.
     */
    public static final NotificationMailConstant IR_TEAM_NOTIFICATION_ADD_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.add.changecoordinator.touser", "ActingUser", "title",
            "name");
    public static final NotificationMailConstant IR_TEAM_NOTIFICATION_REMOVE_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.remove.changecoordinator.touser", "ActingUser", "title",
            "name");
    public static final NotificationMailConstant IR_TEAM_MAIL_SUBJECT_ADD_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.mail.subject.add.changecoordinator.touser", "title");
    public static final NotificationMailConstant IR_TEAM_MAIL_ADD_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.mail.add.changecoordinator.touser", "ActingUser",
            "title");

}
