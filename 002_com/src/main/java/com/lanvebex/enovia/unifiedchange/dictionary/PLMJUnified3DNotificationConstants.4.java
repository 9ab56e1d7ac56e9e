package com.lanvebex.enovia.unifiedchange.dictionary;

/**
 * This class only holds static constants and a nested value type; nothing in it reads a resource
 * or sends anything. Each constant pairs one message key with the ordered list of attribute names
 * that go with that key.
 */
public class PLMJUnified3DNotificationConstants {

	// Notification mail constants
	public static class NotificationMailConstant {
		/**
		 * The varargs parameter means a caller that passes no attribute names gets an empty array,
		 * never null. So code reading attributeKeys can loop over it without a null check. A
		 * caller can still pass an explicit null array, and none of the constants in this class do
		 * that.
		 */
		public NotificationMailConstant(String key, String... attKeys) {
			NLSKey = key;
			attributeKeys = attKeys;
		}

		/**
		 * This is a message key string. Its text is not checked for uniqueness or format here, so
		 * two constants could point at the same key without any error.
		 */
		public final String   NLSKey;
		/**
		 * The array reference is final, but its elements can still be changed. Every constant here
		 * is one static instance shared by all callers, so writing into this array would change
		 * that constant for the whole program. The order of names is the order given to the
		 * constructor, e.g. "ActingUser", "title", "name" gives index 0, 1, 2.
		 */
		public final String[] attributeKeys;
	}

	/**
	 * This constant and the next one pass no attribute names, so their attributeKeys arrays are
	 * empty (length 0).
	 */
	public static final NotificationMailConstant CO_MAIL_COMPONENT_SEVERITY_MEDIUM = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.component.severity.medium");

	public static final NotificationMailConstant CO_MAIL_COMPONENT_SEVERITY_HIGH   = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.component.severity.high");

	// CO Object Maturity Transition notifications constants
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_IN_WORK    = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.promote.inwork", "title",
			"name");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_IN_APPROVAL = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.promote.inapproval", "title",
					"name");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_APPROVED   = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.promote.approved", "title",
					"name");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_COMPLETE   = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.promote.complete", "title",
					"name");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_PREPARE   = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.demote.prepare", "title",
					"name");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_IN_WORK   = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.demote.inwork", "title",
					"name");

	/**
	 * Unlike the promote and demote entries above, which list "title" then "name", the on-hold,
	 * resume and cancel entries put "ActingUser" first. Any code that maps attributes by position
	 * has to follow each constant's own order.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_ON_HOLD    = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.onhold", "ActingUser", "title",
			"name");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_RESUME     = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.resume", "ActingUser", "title",
			"name");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_CANCEL     = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.cancel", "ActingUser", "title",
			"name");

	// Governing promote notification
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_GOVERNING_PROMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.governing.promote.inwork", "ActingUser", "title",
			"name");

	// Maturity transition mail
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_IN_WORK           = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.promote.inwork", "title");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_PROMOTE_IN_WORK                   = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.promote.inwork", "ActingUser", "title");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_IN_APPROVAL      = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.promote.inapproval", "title");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_PROMOTE_IN_APPROVAL              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.promote.inapproval", "ActingUser", "title");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_APPROVED          = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.promote.approved", "title");

	/**
	 * This promote-approved mail body lists only "title", without "ActingUser", unlike the other
	 * maturity-transition mail bodies.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_PROMOTE_APPROVED                  = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.promote.approved", "title");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_COMPLETE          = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.promote.complete", "title");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_PROMOTE_COMPLETE                  = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.promote.complete", "ActingUser", "title");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_PREPARE            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.demote.prepare", "title");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_DEMOTE_PREPARE                    = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.demote.prepare", "ActingUser", "title");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_IN_WORK            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.demote.inwork", "title");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_DEMOTE_IN_WORK                    = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.demote.inwork", "ActingUser", "title");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_ON_HOLD                  = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.onhold", "title");

	/**
	 * The mail bodies for on hold, resume and cancel are the only maturity-transition mails here
	 * that add "Reason" as a third attribute after "ActingUser" and "title".
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_ON_HOLD                           = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.onhold", "ActingUser", "title", "Reason");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_RESUME                  = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.resume", "title");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_RESUME                           = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.resume", "ActingUser", "title", "Reason");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_CANCEL                  = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.cancel", "title");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_CANCEL                           = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.cancel", "ActingUser", "title", "Reason");

	// Governing promote mail
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_GOVERNING_PROMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.governing.promote.inwork", "title");

	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_GOVERNING_PROMOTE_IN_WORK         = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.governing.promote.inwork", "ActingUser",
			"title");

	// CO Change Coordinator and Owner notifications constants
	public static final NotificationMailConstant CO_TEAM_NOTIFICATION_ADD_CHANGE_COORDINATOR_TO_USER    = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.add.changecoordinator.touser", "ActingUser", "title",
			"name");

	public static final NotificationMailConstant CO_TEAM_NOTIFICATION_REMOVE_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.remove.changecoordinator.touser", "ActingUser", "title",
			"name");

	/**
	 * The transfer-ownership notification is the only team entry with five attributes, ending with
	 * "owner".
	 */
	public static final NotificationMailConstant CO_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP               = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.tranfer.ownership", "ActingUser", "title",
			"name", "owner");

	// Team mail Constants
	public static final NotificationMailConstant CO_TEAM_MAIL_SUBJECT_ADD_CHANGE_COORDINATOR_TO_USER    = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.mail.subject.add.changecoordinator.touser", "title");

	public static final NotificationMailConstant CO_TEAM_MAIL_ADD_CHANGE_COORDINATOR_TO_USER            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.mail.add.changecoordinator.touser", "ActingUser", "title");

	public static final NotificationMailConstant CO_TEAM_MAIL_SUBJECT_REMOVE_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.mail.subject.remove.changecoordinator.touser", "title");

	public static final NotificationMailConstant CO_TEAM_MAIL_REMOVE_CHANGE_COORDINATOR_TO_USER         = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.mail.remove.changecoordinator.touser", "ActingUser", "title");

	public static final NotificationMailConstant CO_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP                = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.mail.subject.tranfer.ownership", "title");

	/**
	 * The transfer-ownership mail is split into a first and a second part with different attribute
	 * lists: "ActingUser", "title", "owner" for the first and only "Reason" for the second.
	 */
	public static final NotificationMailConstant CO_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP                  = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.mail.first.tranfer.ownership", "ActingUser", "title",
			"owner");

	/**
	 * This second part carries only "Reason".
	 */
	public static final NotificationMailConstant CO_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP                 = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.mail.second.tranfer.ownership", "Reason");

	// CO Dependency Notification Constants
	public static final NotificationMailConstant CO_DEPENDENCY_NOTIFICATION_PREREQUISITE_DEMOTE         = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.dependency.demote.prerequisite", "ActingUser", "title",
			"name");

	public static final NotificationMailConstant CO_DEPENDENCY_NOTIFICATION_COREQUISITE_DEMOTE          = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.dependency.demote.corequisite", "ActingUser", "title",
			"name");

	// Dependency mail Constants
	public static final NotificationMailConstant CO_DEPENDENCY_MAIL_SUBJECT_PREREQUISITE_DEMOTE         = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.dependency.mail.subject.demote.prerequisite", "title");

	public static final NotificationMailConstant CO_DEPENDENCY_MAIL_PREREQUISITE_DEMOTE                 = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.dependency.mail.demote.prerequisite", "ActingUser", "title");

	public static final NotificationMailConstant CO_DEPENDENCY_MAIL_SUBJECT_COREQUISITE_DEMOTE          = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.dependency.mail.subject.demote.corequisite", "title");

	public static final NotificationMailConstant CO_DEPENDENCY_MAIL_COREQUISITE_DEMOTE                  = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.dependency.mail.demote.corequisite", "ActingUser", "title");

	// CO Route Notification Constants
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_ASSIGNMENT            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskAssignment", "ActingUser", "TaskTitle", "title",
			"name");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_APPROVAL              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskApproval", "ActingUser", "TaskTitle", "title",
			"name");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_REJECTION             = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskRejection", "ActingUser", "TaskTitle", "title",
			"name");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW    = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskpendingforreview", "ActingUser", "TaskTitle", "title",
			"name");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE       = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskreviewcomplete", "ActingUser", "TaskTitle", "title",
			"name");

	/**
	 * Reassignment adds "ToUser" as the second attribute, so "TaskTitle" moves from index 1 to
	 * index 2 compared with the other task notifications.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_REASSIGNMENT           = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskreassignment", "ActingUser", "ToUser", "TaskTitle", "title",
			"name");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_COMPLETION            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskCompletion", "ActingUser", "TaskTitle", "title",
			"name");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_COMMENTED              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskCommented", "ActingUser", "TaskTitle", "title",
			"name");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_ESCALATION            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskEscalation", "ActingUser", "TaskTitle", "title",
			"name");

	/**
	 * Delegation starts with "FromUser" instead of "ActingUser" and ends with "ToUser", which
	 * gives six attributes in a different order from the other task entries.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_DELEGATION            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskDelegation", "FromUser", "TaskTitle", "title",
			"name", "ToUser");

	// CO Route mail Constants
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskAssignment", "ActingUser", "title");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT                     = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskAssignment", "ActingUser");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskApproval", "ActingUser", "title");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL                       = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskApproval", "ActingUser");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION             = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskRejection", "ActingUser", "title");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION                      = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskRejection", "ActingUser");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED      = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskreviewinitiated", "ActingUser", "title");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED               = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskreviewinitiated", "ActingUser");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT          = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskreassignment", "ActingUser", "title");

	/**
	 * Reassignment mail is split into three parts, each with exactly one attribute: "ActingUser",
	 * then "ToUser", then "FromUser".
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT             = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.first.taskreassignment", "ActingUser");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.second.taskreassignment", "ToUser");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT             = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.third.taskreassignment", "FromUser");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED       = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskreviewcompleted", "ActingUser", "title");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED                = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskreviewcompleted", "ActingUser");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskCompletion", "ActingUser", "title");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION                      = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskCompletion", "ActingUser");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED               = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskCommented", "ActingUser", "title");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED                        = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskCommented", "ActingUser");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskEscalation", "ActingUser", "title");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION                       = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskEscalation", "ActingUser");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskDelegation", "FromUser", "title");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION                       = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskDelegation", "FromUser");

	/**
	 * The two component entries below each carry a single attribute, "TaskTitle" and "TaskComment"
	 * respectively.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE                 = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.tasktitle", "TaskTitle");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT               = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.component.taskcomment", "TaskComment");

	/**
	 * The route stop, delete and resume notifications share the same three attributes in the same
	 * order: "ActingUser", "title", "name".
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_ROUTE_STOP              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.routeStop", "ActingUser", "title",
			"name");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_ROUTE_DELETE            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.routeDelete", "ActingUser", "title",
			"name");

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_ROUTE_RESUME            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.routeResume", "ActingUser", "title",
			"name");

}
