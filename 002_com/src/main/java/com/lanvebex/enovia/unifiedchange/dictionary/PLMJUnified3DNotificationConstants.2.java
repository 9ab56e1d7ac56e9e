package com.lanvebex.enovia.unifiedchange.dictionary;

public class PLMJUnified3DNotificationConstants {

    // Change Action Notification
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskreviewcomplete", "User", "ChangeTitle", "ChangeName", "TaskTitle");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_COMPLETE = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskcomplete", "User", "ChangeTitle", "ChangeName", "TaskTitle");
	/**
	 * Unlike TASK_COMPLETE above, this lists TaskTitle before ChangeTitle and ChangeName. Keep
	 * that order unless the consumer of attributeKeys is known not to depend on it. The key also
	 * uses camel case ("taskCompletion"), and NLS keys are matched as exact, case-sensitive
	 * strings.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_COMPLETION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskCompletion", "User", "TaskTitle", "ChangeTitle", "ChangeName");
	/**
	 * Shares the TaskTitle-first ordering and the camel-case key style of TASK_COMPLETION, not the
	 * lowercase style of most entries in this block.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_COMMENTED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskCommented", "User", "TaskTitle", "ChangeTitle", "ChangeName");
	/**
	 * Subject and body are separate keys, so each side's attribute list must match its own
	 * resource message, not the other's.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskrejection", "User", "ChangeTitle");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskrejection", "User");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskapproval", "User", "ChangeTitle");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskapproval", "User");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskreviewinitiated", "User", "ChangeTitle");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskreviewinitiated", "User");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskreviewcompleted", "User", "ChangeTitle");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskreviewcompleted", "User");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskcompleted", "User", "ChangeTitle");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskcompleted", "User");
	/**
	 * Assignment events name the RouteOwner rather than User, and the matching mail subject and
	 * body use the same attribute.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_ASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskassignment", "RouteOwner", "ChangeTitle", "ChangeName", "TaskTitle");
	/**
	 * Reassignment, delegation and escalation carry both FromUser and ToUser, while the other task
	 * events carry a single User or RouteOwner.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_REASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskreassignment", "FromUser", "ToUser", "ChangeTitle", "ChangeName", "TaskTitle");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_DELEGATE = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskdelegate", "FromUser", "ToUser", "ChangeTitle", "ChangeName", "TaskTitle");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_ESCALATE = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskescalate", "FromUser", "ToUser", "ChangeTitle", "ChangeName", "TaskTitle");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskassignment", "RouteOwner", "ChangeTitle");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskassignment", "RouteOwner");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskreassignment", "FromUser", "ChangeTitle");
	/**
	 * Reassignment mail body is split into three keys that carry FromUser, then ToUser, then
	 * FromUser again, so each fragment gets only the user it names.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.first.taskreassignment", "FromUser");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.second.taskreassignment", "ToUser");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.third.taskreassignment", "FromUser");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskdelegate", "FromUser", "ChangeTitle");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskdelegate", "FromUser");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskescalation", "FromUser", "ChangeTitle");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskescalation", "FromUser");
	/**
	 * Camel-case key kept in line with CA_ROUTE_NOTIFICATION_TASK_COMPLETION; the lowercase
	 * spelling would name a different resource entry.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskCompletion", "User", "ChangeTitle");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskCompletion", "User");
	/**
	 * Same camel-case key style as the TASK_COMMENTED notification.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskCommented", "User", "ChangeTitle");
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskCommented", "User");
	
		//Issue mail attributes
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_TITLE = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.title", "IssueTitle");
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_NAME = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.name", "IssueName");
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_DESCRIPTION = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.description", "IssueDescription");
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_OWNER = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.owner", "IssueOwner");
		/**
		 * This attribute name starts in lower case ("dueDate"), unlike the other Issue attribute
		 * names, and must be spelled exactly as given.
		 */
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_DUE_DATE = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.duedate", "dueDate");
		/**
		 * The priority labels take no attributes; each key names a fixed text for one priority
		 * level.
		 */
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_PRIORITY_PRE_ASSIGNED = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.priority.preassigned");
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_PRIORITY_LOW = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.priority.low");
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_PRIORITY_MEDIUM = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.priority.medium");
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_PRIORITY_HIGH = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.priority.high");
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_PRIORITY_URGENT = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.priority.urgent");
		
		//Promote Lifecycle
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_ASSIGN = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.promote.assign", "ActingUser", "IssueTitle");
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_ACTIVE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.promote.active", "ActingUser", "IssueTitle");
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_REVIEW = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.promote.review", "ActingUser", "IssueTitle");
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_CLOSED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.promote.closed", "ActingUser", "IssueTitle");
		//Demote Lifecycle
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_CREATE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.demote.create", "ActingUser", "IssueTitle");
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_ASSIGN = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.demote.assign", "ActingUser", "IssueTitle");
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_ACTIVE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.demote.active", "ActingUser", "IssueTitle");
		//other lifecycle transitions
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_CLOSED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.closed", "ActingUser", "IssueTitle");
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_REOPENED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.reopened", "ActingUser", "IssueTitle");
		/**
		 * Reopening back to in-work has its own key, separate from the plain reopened notification
		 * above.
		 */
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_REOPENED_INWORK = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.reopened.inwork", "ActingUser", "IssueTitle");
		
	    /**
	     * Every maturity transition mail subject and body takes ActingUser and IssueTitle, the
	     * same as its notification counterpart.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_ASSIGN = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.promote.assign", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_PROMOTE_ASSIGN = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.promote.assign", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_ACTIVE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.promote.active", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_PROMOTE_ACTIVE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.promote.active", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_REVIEW = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.promote.review", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_PROMOTE_REVIEW = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.promote.review", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_CLOSED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.promote.closed", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_PROMOTE_CLOSED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.promote.closed", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_CREATE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.demote.create", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_DEMOTE_CREATE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.demote.create", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_ASSIGN = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.demote.assign", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_DEMOTE_ASSIGN = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.demote.assign", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_ACTIVE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.demote.active", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_DEMOTE_ACTIVE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.demote.active", "ActingUser", "IssueTitle");
	    //other lifecycle transitions
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_CLOSED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.closed", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_CLOSED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.closed", "ActingUser", "IssueTitle");
	 	public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_REOPENED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.reopened", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_REOPENED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.reopened", "ActingUser", "IssueTitle");
	 	public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_REOPENED_INWORK = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.reopened.inwork", "ActingUser", "IssueTitle");
	 	public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_REOPENED_INWORK = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.reopened.inwork", "ActingUser", "IssueTitle");
		
	    //Approval Notifications
	    public static final NotificationMailConstant ISSUE_APPROVAL_NOTIFICATION_APPROVAL_NEEDED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.approvalneeded", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_APPROVAL_NOTIFICATION_APPROVED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.approved", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_APPROVAL_NOTIFICATION_REJECTED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.rejected", "ActingUser", "IssueTitle");
	    //MailResourceKeys
	    public static final NotificationMailConstant ISSUE_APPROVAL_MAIL_SUBJECT_APPROVAL_NEEDED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.mail.subject.approvalneeded", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_APPROVAL_MAIL_APPROVAL_NEEDED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.mail.approvalneeded", "IssueTitle");
	    /**
	     * The approved and rejected subjects carry only IssueTitle, while their mail bodies also
	     * carry ActingUser.
	     */
	    public static final NotificationMailConstant ISSUE_APPROVAL_MAIL_SUBJECT_APPROVED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.mail.subject.approved", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_APPROVAL_MAIL_APPROVED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.mail.approved", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_APPROVAL_MAIL_SUBJECT_REJECTED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.mail.subject.rejected", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_APPROVAL_MAIL_REJECTED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.mail.rejected", "ActingUser", "IssueTitle");
	    
	    //Coordinator Membership Notifications constants
	    public static final NotificationMailConstant ISSUE_MEMBERSHIP_NOTIFICATION_ADDED_COORDINATOR = new NotificationMailConstant("eno3dnotification.ecm.issue.membership.addedCoordinator", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MEMBERSHIP_NOTIFICATION_REMOVED_COORDINATOR = new NotificationMailConstant("eno3dnotification.ecm.issue.membership.removedCoordinator", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MEMBERSHIP_NOTIFICATION_ASSIGNED = new NotificationMailConstant("eno3dnotification.ecm.issue.membership.assigned", "ActingUser", "IssueTitle");
	    public static final NotificationMailConstant ISSUE_MEMBERSHIP_NOTIFICATION_UNASSIGNED = new NotificationMailConstant("eno3dnotification.ecm.issue.membership.unassigned", "ActingUser", "IssueTitle");
	    
	    
		// Pairs an NLS key with the attribute keys substituted into its message
		public static class NotificationMailConstant{
			public final String NLSKey;
			public final String[] attributeKeys;
			/**
			 * Varargs always yields a non-null array, so a constant built from the NLS key alone,
			 * like the priority labels, gets a zero-length attributeKeys array rather than null.
			 */
			public NotificationMailConstant(String nLSKey, String... attributeKeys) {
				NLSKey = nLSKey;
				// The array is stored exactly as passed, so the attribute names keep the order the
				// constant lists them in.
				this.attributeKeys = attributeKeys;
			}
		}

}
