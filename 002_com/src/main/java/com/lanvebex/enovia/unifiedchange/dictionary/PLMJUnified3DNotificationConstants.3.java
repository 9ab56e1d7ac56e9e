package com.lanvebex.enovia.unifiedchange.dictionary;

/**
 * Holds one immutable NotificationMailConstant per notification event, pairing an NLS key with the
 * ordered names of the attributes that fill its placeholders. The constants come in families:
 * in-app notification texts, mail subjects and mail bodies. For a given event the subject usually
 * carries only "IssueTitle", while the body or in-app text adds "ActingUser" and, for route
 * events, task and issue names. Changing a key here without changing the NLS resource that defines
 * it leaves the message unresolved.
 */
public class PLMJUnified3DNotificationConstants

{
    // this class shall represent the structure of Notification Mail Constant which will break in two parts
    // First constant will represent the NLS Key and other will represent the NLS values to be replaced in attributeNameKeys
    public static class NotificationMailConstant
    {
        // First param is of type NLS Key
        public final String NLSKey;

        // Second param is variable param : It is of type attribute key
        public final String[] attributeKeys;


        // constructor for NotificationMailConstant Class
        public NotificationMailConstant(String NLSKey, String ... attributeKeys)
        {
            // The key is stored as given; nothing checks it for null or empty, so a bad key only
            // shows up when the message is looked up.
            this.NLSKey=NLSKey;
            // The varargs array is kept as it is, not copied. A caller that passes its own array
            // and later changes it also changes this constant, and the array can be changed
            // through the public final field. When called with no attribute names the array is
            // empty rather than null, so readers can loop over it without a null check.
            this.attributeKeys=attributeKeys;
        }
    }
    /*
     * Membership In-App Constants
     */

    // one user was added to contributors list

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_NOTIFICATION_ADDED_CONTRIBUTOR = new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.addedContributor", "ActingUser", "IssueTitle");

    /**
     * One user was removed from contributors list
     */
    public static final NotificationMailConstant ISSUE_MEMBERSHIP_NOTIFICATION_REMOVED_CONTRIBUTOR = new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.removedContributor", "ActingUser", "IssueTitle");

    /**
     * One user was added to informed list
     */
    public static final NotificationMailConstant ISSUE_MEMBERSHIP_NOTIFICATION_ADDED_INFORMED = new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.addedInformed", "ActingUser", "IssueTitle");

    /**
     * One user was removed from informed list
     */
    public static final NotificationMailConstant ISSUE_MEMBERSHIP_NOTIFICATION_REMOVED_INFORMED = new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.removedInformed", "ActingUser", "IssueTitle");


    //Subject for coordinator

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_SUBJECT_ADDED_COORDINATOR = new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.subject.addedCoordinator", "IssueTitle");

    //Body for coordinator

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_ADDED_COORDINATOR = new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.addedCoordinator", "ActingUser","IssueTitle");

    /**
     * remove coordinator
     */

    //Subject

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_SUBJECT_REMOVED_COORDINATOR= new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.subject.removedCoordinator", "IssueTitle");

    //Body

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_REMOVED_COORDINATOR= new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.removedCoordinator", "ActingUser", "IssueTitle");


    /// Assignee

    //Subject

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_SUBJECT_ASSIGNED= new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.subject.assigned", "IssueTitle");

    //Body

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_ASSIGNED= new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.assigned", "ActingUser", "IssueTitle");

    /**
     * Unassigned
     */

    //Subject

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_SUBJECT_UNASSIGNED= new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.subject.unassigned", "IssueTitle");

    //Body

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_UNASSIGNED= new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.unassigned", "ActingUser", "IssueTitle");


    /**
     * One user was added to contributors list
     */

    //Subject

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_SUBJECT_ADDED_CONTRIBUTOR= new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.subject.addedContributor", "IssueTitle");

    //Body

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_ADDED_CONTRIBUTOR= new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.addedContributor", "ActingUser", "IssueTitle");

    /**
     * One user was removed from contributors list
     */

    //Subject

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_SUBJECT_REMOVED_CONTRIBUTOR= new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.subject.removedContributor", "IssueTitle");

    //Body

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_REMOVED_CONTRIBUTOR= new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.removedContributor", "ActingUser", "IssueTitle");

    /**
     * One user was added to informed list
     */

    //Subject

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_SUBJECT_ADDED_INFORMED= new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.subject.addedInformed", "IssueTitle");

    //Body

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_ADDED_INFORMED= new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.addedInformed", "ActingUser", "IssueTitle");

    /**
     * One user was removed from informed list
     */

    //Subject

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_SUBJECT_REMOVED_INFORMED= new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.subject.removedInformed", "IssueTitle");

    //Body

    public static final NotificationMailConstant ISSUE_MEMBERSHIP_MAIL_REMOVED_INFORMED= new NotificationMailConstant(
            "eno3dnotification.ecm.issue.membership.mail.removedInformed", "ActingUser", "IssueTitle");


    /*
    * Comments In-App Constants
    */

    /**
     * One user was mentioned inside a comment
     */
    public static final NotificationMailConstant ISSUE_COMMENTS_NOTIFICATION_MENTIONED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.comments.mentioned", "ActingUser", "IssueTitle");

    /**
     * A comment was added
     */
    public static final NotificationMailConstant ISSUE_COMMENTS_NOTIFICATION_COMMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.comments.comment", "ActingUser", "IssueTitle");

    //Subject

    public static final NotificationMailConstant ISSUE_COMMENTS_MAIL_SUBJECT_MENTIONED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.comments.mail.subject.mentioned", "IssueTitle");

    //Body

    public static final NotificationMailConstant ISSUE_COMMENTS_MAIL_MENTIONED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.comments.mail.mentioned", "ActingUser", "IssueTitle");

    //Subject

    public static final NotificationMailConstant ISSUE_COMMENTS_MAIL_SUBJECT_COMMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.comments.mail.subject.comment", "IssueTitle");

    //Body

    public static final NotificationMailConstant ISSUE_COMMENTS_MAIL_COMMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.comments.mail.comment", "ActingUser", "IssueTitle");

    /*
    * Affected Items In-App Constants
    */
    /**
     * One or many items were added to affected items
     */
    public static final NotificationMailConstant ISSUE_AFFECTED_ITEMS_NOTIFICATION_ADDED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.affectedItems.added", "ActingUser", "IssueTitle");

    /**
     * One or many items were removed from affected items
     */
    public static final NotificationMailConstant ISSUE_AFFECTED_ITEMS_NOTIFICATION_REMOVED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.affectedItems.removed", "ActingUser", "IssueTitle");

    //Subject
    public static final NotificationMailConstant ISSUE_AFFECTED_ITEMS_MAIL_SUBJECT_ADDED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.affectedItems.mail.subject.added", "IssueTitle");

    //Body
    public static final NotificationMailConstant ISSUE_AFFECTED_ITEMS_MAIL_ADDED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.affectedItems.mail.added", "ActingUser", "IssueTitle");

    //Subject
    public static final NotificationMailConstant ISSUE_AFFECTED_ITEMS_MAIL_SUBJECT_REMOVED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.affectedItems.mail.subject.removed", "IssueTitle");

    //Body
    public static final NotificationMailConstant ISSUE_AFFECTED_ITEMS_MAIL_REMOVED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.affectedItems.mail.removed", "ActingUser", "IssueTitle");

    /*
    * Resolved By In-App Constants
    */
    // Resolved-by entry was added
    public static final NotificationMailConstant ISSUE_RESOLVEDBY_NOTIFICATION_ADDED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.resolvedBy.added", "ActingUser", "IssueTitle");

    /**
     *  Resolved-by entry was removed
     */
    public static final NotificationMailConstant ISSUE_RESOLVEDBY_NOTIFICATION_REMOVED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.resolvedBy.removed", "ActingUser", "IssueTitle");

    //Subject
    public static final NotificationMailConstant ISSUE_RESOLVEDBY_MAIL_SUBJECT_ADDED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.resolvedBy.mail.subject.added", "IssueTitle");

    //Body
    public static final NotificationMailConstant ISSUE_RESOLVEDBY_MAIL_ADDED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.resolvedBy.mail.added", "ActingUser", "IssueTitle");

    //Subject
    public static final NotificationMailConstant ISSUE_RESOLVEDBY_MAIL_SUBJECT_REMOVED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.resolvedBy.mail.subject.removed", "IssueTitle");

    //Body
    public static final NotificationMailConstant ISSUE_RESOLVEDBY_MAIL_REMOVED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.resolvedBy.mail.removed", "ActingUser", "IssueTitle");


    /*
    * Route Inbox Constants
    */

    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_ASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskAssignment", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * Route task texts list attributes in the order ActingUser, TaskTitle, IssueTitle, IssueName.
     * If the placeholders are filled by position, reordering these names changes which value lands
     * in which slot of the message.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_APPROVAL=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskApproval", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * Same four attributes as task approval, in the same order, so all route task texts can be
     * filled from one set of values.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_REJECTION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskRejection", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * The NLS key segment here is all lowercase ("taskpendingforreview"), unlike the camel case
     * used for approval and rejection. Keys must match the resource exactly, so the casing must
     * stay as written.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskpendingforreview", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * The key is lowercase ("taskreviewcomplete"), while the mail keys further down use
     * "taskreviewcompleted" with a trailing "d". These are two separate keys, and one must not be
     * renamed to match the other.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskreviewcomplete", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * This is the only route task text with "ToUser" in second place. A filler that assumes the
     * common four-name layout would put every value after ActingUser one slot off.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_REASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskreassignment", "ActingUser","ToUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * Uses the common ActingUser, TaskTitle, IssueTitle, IssueName order.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_COMPLETION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskCompletion", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * Uses the common four-name order, so the task comment itself is not part of this text. That
     * value has its own mail component further down.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_COMMENTED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskCommented", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * Uses the common four-name order.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_ESCALATION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskEscalation", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * Delegation starts with "FromUser" instead of "ActingUser" and puts "ToUser" last. The
     * resource text for this key must use the same order.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_DELEGATION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskDelegation", "FromUser", "TaskTitle", "IssueTitle", "IssueName","ToUser");


    /**
     * Route mail subjects take ActingUser and IssueTitle, while the matching body below takes only
     * ActingUser. Task title and comment go into the mail through the separate component
     * constants.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskAssignment", "ActingUser", "IssueTitle");

    /**
     * The body takes a single attribute; the task and issue details are not placeholders of this
     * text.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskAssignment", "ActingUser");

    /**
     * The subject/body pairing follows the assignment pattern: ActingUser and IssueTitle for the
     * subject, ActingUser alone for the body.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskApproval", "ActingUser", "IssueTitle");

    /**
     * The body takes ActingUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskApproval", "ActingUser");

    /**
     * The subject/body pairing follows the assignment pattern.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskRejection", "ActingUser", "IssueTitle");

    /**
     * The body takes ActingUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskRejection", "ActingUser");


    /**
     * The key has no ".component." segment even though this is a component constant, unlike the
     * task comment key below. It must stay as written to match the resource.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.tasktitle", "TaskTitle");

    /**
     * The key has a ".component." segment and fills only the TaskComment attribute.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.component.taskcomment", "TaskComment");

    /**
     * Review is split into "initiated" and "completed" mail keys, both written in lowercase.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskreviewinitiated", "ActingUser", "IssueTitle");

    /**
     * The body takes ActingUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskreviewinitiated", "ActingUser");

    /**
     * This mail key ends in "completed", while the in-app key above ends in "complete".
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskreviewcompleted", "ActingUser", "IssueTitle");

    /**
     * The body takes ActingUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskreviewcompleted", "ActingUser");

    /**
     * The reassignment subject is followed by three body parts instead of one, each taking a
     * single user attribute.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskreassignment", "ActingUser", "IssueTitle");

    /**
     * First part: takes ActingUser.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.first.taskreassignment", "ActingUser");

    /**
     * Second part: takes ToUser.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.second.taskreassignment", "ToUser");

    /**
     * Third part: takes FromUser. With the two parts above it, a reassignment mail needs three
     * user values, where most route mails need one.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.third.taskreassignment", "FromUser");


    /**
     * The subject/body pairing follows the assignment pattern.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskCompletion", "ActingUser", "IssueTitle");

    /**
     * The body takes ActingUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskCompletion", "ActingUser");

    /**
     * The subject/body pairing follows the assignment pattern.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskCommented", "ActingUser", "IssueTitle");

    /**
     * The body takes ActingUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskCommented", "ActingUser");

    /**
     * The subject/body pairing follows the assignment pattern.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskEscalation", "ActingUser", "IssueTitle");

    /**
     * The body takes ActingUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskEscalation", "ActingUser");

    /**
     * Delegation mails use FromUser where the other route mails use ActingUser.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskDelegation", "FromUser", "IssueTitle");

    /**
     * The body takes FromUser only, matching the subject.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskDelegation", "FromUser");


    /*
     * Route Lifecycle Constants
     */

    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_ROUTE_STOP=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.routeStop", "ActingUser", "IssueTitle", "IssueName");

    /**
     * The route lifecycle texts take ActingUser, IssueTitle and IssueName but no task attributes,
     * since they are not tied to one task.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_ROUTE_DELETE=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.routeDelete", "ActingUser", "IssueTitle", "IssueName");

    /**
     * Uses the same three attributes as stop and delete.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_ROUTE_RESUME=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.routeResume", "ActingUser", "IssueTitle", "IssueName");

    //Subject
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_STOP=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.routeStop", "ActingUser", "IssueTitle");

    //Body
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_ROUTE_STOP=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.routeStop", "ActingUser");

    //Subject
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_DELETE=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.routeDelete", "ActingUser", "IssueTitle");

    //Body
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_ROUTE_DELETE=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.routeDelete", "ActingUser");

    //Subject
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_RESUME=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.routeResume", "ActingUser", "IssueTitle");

    //Body
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_ROUTE_RESUME=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.routeResume", "ActingUser");

    /*
    * Email Component Constants
    */

    public static final NotificationMailConstant CO_MAIL_COMPONENT_TITLE = new NotificationMailConstant("eno3dnotification.ecm.changeorder.mail.component.title", "title");
    /**
     * These changeorder mail components each take one lowercase attribute key ("name", "title" and
     * so on), unlike the capitalised keys used above. The attribute name must match the casing the
     * filler uses.
     */
    public static final NotificationMailConstant CO_MAIL_COMPONENT_NAME  = new NotificationMailConstant("eno3dnotification.ecm.changeorder.mail.component.name", "name");
    /**
     * Takes the attribute "description".
     */
    public static final NotificationMailConstant CO_MAIL_COMPONENT_DESCRIPTION  = new NotificationMailConstant("eno3dnotification.ecm.changeorder.mail.component.description", "description");
    /**
     * Takes the attribute "owner".
     */
    public static final NotificationMailConstant CO_MAIL_COMPONENT_OWNER = new NotificationMailConstant("eno3dnotification.ecm.changeorder.mail.component.owner", "owner");
    /**
     * The attribute name is camel case ("dueDate"), while the key segment is lowercase
     * ("duedate").
     */
    public static final NotificationMailConstant CO_MAIL_COMPONENT_DUE_DATE = new NotificationMailConstant("eno3dnotification.ecm.changeorder.mail.component.duedate", "dueDate");
    /**
     * Passes no attribute names, so attributeKeys is an empty array and the text is used without
     * substitution.
     */
    public static final NotificationMailConstant CO_MAIL_COMPONENT_SEVERITY_LOW = new NotificationMailConstant("eno3dnotification.ecm.changeorder.mail.component.severity.low");

}
