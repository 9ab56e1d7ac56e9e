/*
 * Defines fixed resource keys for in-app and mail notifications about change actions, issues,
 * change requests, change orders, issue templates, investigation requests and dispositions, all
 * under the eno3dnotification.ecm prefix. Category values are bare Strings. Every other value is a
 * NotificationMailConstant that pairs one key with an ordered list of attribute names. All of them
 * are static finals, created once when the class initializes and shared by every reader. No code
 * here resolves a key or reads an attribute list, so the only contract this class keeps is the
 * exact key text and the order of names in each list.
 */
package com.lanvebex.enovia.unifiedchange.dictionary;

/**
 * Notification category keys and mail notification constants.
 */
public class PLMJUnified3DNotificationConstants {

    /**
     * Holds one resource key together with the ordered attribute names listed for it. Being a
     * static nested class, it needs no enclosing instance, so the static initializers below can
     * build it directly. Every constant below is a single instance that all readers share.
     */
    public static class NotificationMailConstant {
        /**
         * Set once in the constructor and read directly, since there is no getter. The string is
         * stored exactly as passed, with no check for null, blank or duplicate keys.
         */
        public final String NLSKey;
        /**
         * The order given at construction is kept. For CA_LIFECYCLE_NOTIFICATION_ON_HOLD, index 0
         * is ActingUser, 1 is title and 2 is name. The final modifier fixes only the array
         * reference, not its elements.
         */
        public final String[] attributeKeys;

        /**
         * Varargs lets a caller list names inline or pass a ready String[]. Both forms arrive here
         * as one array. When no names follow the key, Java passes a zero-length array, so
         * attributeKeys is empty rather than null. It is null only if a null array is passed
         * explicitly.
         */
        public NotificationMailConstant(String value, String... attributeKeys) {
            // Plain assignment: the key is neither validated nor normalized, so two constants may
            // hold equal keys without any error.
            this.NLSKey = value;
            // The array object the caller passed is itself kept, not a copy. An explicit new
            // String[] {...} argument is therefore the very array this field holds.
            this.attributeKeys = attributeKeys;
        }
    }    
    /********************************** start 3Dnotification constants definition********************************/

    public static final String CA_LIFECYCLE_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeaction.maturityTransitions";
    /**
     * Membership category for change actions. The change-action team constants below use a .team.
     * segment in their keys instead, so they do not start with this text.
     */
    public static final String CA_TEAM_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeaction.membership";
    /**
     * Dependency category. The CA_DEPENDENCY_NOTIFICATION keys below begin with this exact text
     * followed by .demote.prerequisite or .demote.corequisite.
     */
    public static final String CA_DEPENDENCY_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeaction.dependency";
    /**
     * Route category. The change-action route keys below, such as ...changeaction.routestart, do
     * not begin with this text, because they sit directly under the changeaction segment.
     */
    public static final String CA_ROUTE_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeaction.routeNotifications";
    
    /**
     * Issue lifecycle category. Every ISSUE_MATURITY_TRANSITION key below starts with this string
     * followed by .promote, .demote, .closed, .reopened or .mail.
     */
    public static final String ISSUE_MATURITY_TRANSITIONS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.issue.maturityTransitions";
    /**
     * The ISSUE_APPROVAL constants below all start with this string, for both the in-app keys and
     * the .mail. keys.
     */
    public static final String ISSUE_APPROVALS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.issue.approvals";
    /**
     * The ISSUE_MEMBERSHIP in-app and mail keys below begin with this text.
     */
    public static final String ISSUE_MEMBERSHIP_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.issue.membership";
    /**
     * The ISSUE_COMMENTS keys below begin with this text.
     */
    public static final String ISSUE_COMMENTS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.issue.comments";
    /**
     * No mail constant in this class starts with this text. The affected-item and resolved-by keys
     * use their own affectedItems and resolvedBy segments.
     */
    public static final String ISSUE_CONTENTS_UPDATED_CATEGORY  ="eno3dnotification.ecm.issue.contentsUpdated";
    
    /**
     * Change-request lifecycle category. The CR_LIFECYCLE keys below use a .lifecycle. segment, so
     * none of them starts with this text.
     */
    public static final String CR_LIFECYCLE_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changerequest.maturityTransitions";
    /**
     * The change-request team keys below use .team. rather than .membership., so they do not
     * extend this string.
     */
    public static final String CR_TEAM_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changerequest.membership";
    /**
     * CR_IMPLEMENTED_NOTIFICATION_COMPLETE begins with this text. Its two mail keys instead sit
     * under .team.mail.
     */
    public static final String CR_IMPLEMENTED_CHANGE_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changerequest.implementedchange";
    /**
     * No mail constant in this class starts with this text.
     */
    public static final String CR_APPROVALS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changerequest.approvals";
    /**
     * The CR_GOVERNED_NOTIFICATION keys begin with this text. The governed mail keys sit under
     * .team.mail. instead.
     */
    public static final String CR_GOVERNED_CHANGE_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changerequest.governedchange";
    
    /**
     * The CO_MATURITY_TRANSITION keys below all begin with this exact string.
     */
    public static final String CO_MATURITY_TRANSITION_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeorder.maturityTransitions";
    /**
     * The change-order team keys use a .team. segment, so they do not extend this category text.
     */
    public static final String CO_TEAM_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeorder.membership";
    /**
     * The CO_DEPENDENCY keys below begin with this text followed by .demote. or .mail.
     */
    public static final String CO_DEPENDENCY_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeorder.dependency";
    /**
     * No mail constant in this class starts with this text.
     */
    public static final String CO_APPROVALS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.changeorder.approvals";
    
    /**
     * The ISSUETEMPLATE_MATURITY_TRANSITION keys below begin with this string.
     */
    public static final String ISSUETEMPLATE_MATURITY_TRANSITIONS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.issuetemplate.maturityTransitions";
    /**
     * No constant here begins with this text. The issue-template affected-item keys use an
     * affectedItems segment.
     */
    public static final String ISSUETEMPLATE_CONTENTS_UPDATED_CATEGORY = "eno3dnotification.ecm.issuetemplate.contentsUpdated";
    
    /**
     * The IR_TRANSITION keys below use the singular segment .transition., so none of them begins
     * with this plural category text.
     */
    public static final String INVESTIGATION_REQUEST_TRANSITIONS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.investigationrequest.transitions";
    /**
     * The investigation-request team keys use .team., not .membership.
     */
    public static final String INVESTIGATION_REQUEST_TEAM_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.investigationrequest.membership";
    
    /**
     * The disposition lifecycle keys use .lifecycle., so none of them starts with this text.
     */
    public static final String DISPOSITION_MATURITY_TRANSITIONS_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.disposition.maturityTransitions";
    /**
     * The disposition team keys use .team., not .membership.
     */
    public static final String DISPOSITION_TEAM_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.disposition.membership";
    /**
     * The disposition route keys, such as ...disposition.routestart, sit directly under the
     * disposition segment, not under this category string.
     */
    public static final String DISPOSITION_ROUTE_NOTIFICATION_CATEGORY = "eno3dnotification.ecm.disposition.routeNotifications";

    /******************************* end 3Dnotification constants definition***********************************/

    /******************************* start lifecycle mail  constants definition********************************/

    public static final NotificationMailConstant CA_MAIL_COMPONENT_TITLE = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.title", "title");
    /**
     * Like each change-action component here, it carries exactly one attribute named after the
     * field it shows. Here that attribute is name.
     */
    public static final NotificationMailConstant CA_MAIL_COMPONENT_NAME = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.name", "name");
    /**
     * Single-attribute component. Its attribute name is lowercase description, unlike the route
     * components below, which use ChangeDescription.
     */
    public static final NotificationMailConstant CA_MAIL_COMPONENT_DESCRIPTION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.description", "description");
    /**
     * Single attribute owner. The same name is reused by the transfer-ownership constants, where
     * owner comes last.
     */
    public static final NotificationMailConstant CA_MAIL_COMPONENT_OWNER = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.owner", "owner");
    /**
     * The attribute is spelled dueDate in camel case. The change-order, change-request,
     * investigation-request, issue and route due-date components reuse that same name.
     */
    public static final NotificationMailConstant CA_MAIL_COMPONENT_DUE_DATE = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.duedate", "dueDate");
    /**
     * No names follow the key, so attributeKeys is a zero-length array, not null.
     */
    public static final NotificationMailConstant CA_MAIL_COMPONENT_SEVERITY_LOW = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.severity.low");
    /**
     * Zero-length attribute list, as for the low severity entry above.
     */
    public static final NotificationMailConstant CA_MAIL_COMPONENT_SEVERITY_MEDIUM = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.severity.medium");
    /**
     * Zero-length attribute list. All three severity entries differ only in the last key segment.
     */
    public static final NotificationMailConstant CA_MAIL_COMPONENT_SEVERITY_HIGH = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.component.severity.high");
    
    /**
     * The promote and demote lifecycle entries list title at index 0 and name at index 1, with no
     * acting user.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_PROMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.promote.inwork", "title", "name");
    /**
     * Same two attributes, title then name, as the in-work promote entry.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_PROMOTE_IN_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.promote.inapproval", "title", "name");
    /**
     * title then name, with no ActingUser entry.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_PROMOTE_APPROVED = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.promote.approved", "title", "name");
    /**
     * title then name. The key's last segment, complete, is the only difference from its siblings.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_PROMOTE_COMPLETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.promote.complete", "title", "name");
    /**
     * Demote entries keep the same title, name order as the promote entries.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_DEMOTE_PREPARE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.demote.prepare", "title", "name");
    /**
     * title then name, matching the prepare demote above.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_DEMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.demote.inwork", "title", "name");
    /**
     * On hold adds ActingUser at index 0, which moves title to 1 and name to 2.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_ON_HOLD = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.onhold", "ActingUser", "title", "name");
    /**
     * Same three attributes as on hold: ActingUser, title, name.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.resume", "ActingUser", "title", "name");
    /**
     * ActingUser, title, name, in the same order as on hold and resume.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_CANCEL = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.cancel", "ActingUser", "title", "name");
    /**
     * Governing promote also lists ActingUser first, unlike the plain in-work promote, which lists
     * only title and name.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_NOTIFICATION_GOVERNING_PROMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.governing.promote.inwork", "ActingUser", "title", "name");

    /**
     * Subject keys in this section list only title. The paired body key below adds ActingUser in
     * front of it.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_PROMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.promote.inwork", "title");
    /**
     * Body pair of the subject above. Index 0 is ActingUser and index 1 is title, and name is not
     * listed.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_PROMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.promote.inwork", "ActingUser", "title");
    /**
     * Subject with title only, for the in-approval promote.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_PROMOTE_IN_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.promote.inapproval", "title");
    /**
     * Body with ActingUser then title.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_PROMOTE_IN_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.promote.inapproval", "ActingUser", "title");
    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_PROMOTE_APPROVED = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.promote.approved", "title");
    /**
     * Body with ActingUser then title.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_PROMOTE_APPROVED = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.promote.approved", "ActingUser", "title");
    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_PROMOTE_COMPLETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.promote.complete", "title");
    /**
     * Body with ActingUser then title.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_PROMOTE_COMPLETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.promote.complete", "ActingUser", "title");
    /**
     * Subject with title only, for the demote to prepare.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_DEMOTE_PREPARE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.demote.prepare", "title");
    /**
     * Body with ActingUser then title.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_DEMOTE_PREPARE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.demote.prepare", "ActingUser", "title");
    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_DEMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.demote.inwork", "title");
    /**
     * Body with ActingUser then title.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_DEMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.demote.inwork", "ActingUser", "title");
    /**
     * Subject with title only. The body below is longer.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_ON_HOLD = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.onhold", "title");
    /**
     * The on-hold body adds Reason as a third attribute, at index 2, after ActingUser and title.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_ON_HOLD = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.onhold", "ActingUser", "title", "Reason");
    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.resume", "title");
    /**
     * The resume body also carries Reason at index 2.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.resume", "ActingUser", "title", "Reason");
    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_CANCEL = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.cancel", "title");
    /**
     * The cancel body, like on hold and resume, ends with Reason.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_CANCEL = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.cancel", "ActingUser", "title", "Reason");
    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_SUBJECT_GOVERNING_PROMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.subject.governing.promote.inwork", "title");
    /**
     * The governing body lists ActingUser then title and has no Reason entry.
     */
    public static final NotificationMailConstant CA_LIFECYCLE_MAIL_GOVERNING_PROMOTE_IN_WORK = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.lifecycle.mail.governing.promote.inwork", "ActingUser", "title");

    /******************************* end lifecycle mail  constants definition********************************/

    /******************************* start team notification mail  constants definition********************************/

    public static final NotificationMailConstant CA_TEAM_NOTIFICATION_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.remove.assignee.touser", "ActingUser", "title", "name");
    /**
     * Same attributes as the remove entry above: ActingUser, title, name.
     */
    public static final NotificationMailConstant CA_TEAM_NOTIFICATION_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.add.assignee.touser", "ActingUser", "title", "name");
    /**
     * Four attributes, with owner appended last at index 3, after ActingUser, title and name.
     */
    public static final NotificationMailConstant CA_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.tranfer.ownership", "ActingUser", "title", "name", "owner");

    /**
     * Subject for an added assignee, with title only.
     */
    public static final NotificationMailConstant CA_TEAM_MAIL_SUBJECT_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.mail.subject.add.assignee.touser", "title");
    /**
     * Body with ActingUser then title.
     */
    public static final NotificationMailConstant CA_TEAM_MAIL_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.mail.add.assignee.touser", "ActingUser", "title");
    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant CA_TEAM_MAIL_SUBJECT_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.mail.subject.remove.assignee.touser", "title");
    /**
     * Body with ActingUser then title.
     */
    public static final NotificationMailConstant CA_TEAM_MAIL_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.mail.remove.assignee.touser", "ActingUser", "title");
    /**
     * Subject with title only. The body for this event is split across the FIRST and SECOND keys
     * below.
     */
    public static final NotificationMailConstant CA_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.mail.subject.tranfer.ownership", "title");
    /**
     * First body part. It lists ActingUser, title and owner, so owner sits at index 2 here but at
     * index 3 in the in-app entry.
     */
    public static final NotificationMailConstant CA_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.mail.first.tranfer.ownership", "ActingUser", "title", "owner");
    /**
     * Second body part. It carries only Reason, at index 0.
     */
    public static final NotificationMailConstant CA_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.team.mail.second.tranfer.ownership", "Reason");

    /******************************* end team notification mail  constants definition********************************/

    /******************************* start dependency notification mail  constants definition********************************/

    public static final NotificationMailConstant CA_DEPENDENCY_NOTIFICATION_PREREQUISITE_DEMOTE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.dependency.demote.prerequisite", "ActingUser", "title", "name");
    /**
     * Corequisite variant. It has the same ActingUser, title, name list as the prerequisite entry.
     */
    public static final NotificationMailConstant CA_DEPENDENCY_NOTIFICATION_COREQUISITE_DEMOTE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.dependency.demote.corequisite", "ActingUser", "title", "name");

    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant CA_DEPENDENCY_MAIL_SUBJECT_PREREQUISITE_DEMOTE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.dependency.mail.subject.demote.prerequisite", "title");
    /**
     * Body with ActingUser then title.
     */
    public static final NotificationMailConstant CA_DEPENDENCY_MAIL_PREREQUISITE_DEMOTE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.dependency.mail.demote.prerequisite", "ActingUser", "title");
    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant CA_DEPENDENCY_MAIL_SUBJECT_COREQUISITE_DEMOTE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.dependency.mail.subject.demote.corequisite", "title");
    /**
     * Body with ActingUser then title.
     */
    public static final NotificationMailConstant CA_DEPENDENCY_MAIL_COREQUISITE_DEMOTE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.dependency.mail.demote.corequisite", "ActingUser", "title");

    /******************************* end dependency notification mail  constants definition********************************/

    /******************************* start route notification mail  constants definition********************************/

    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.component.tasktitle", "TaskTitle");
    /**
     * Route components use capitalized attribute names such as ChangeTitle, distinct from the
     * lowercase title of the lifecycle components.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_CHANGE_TITLE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.component.changetitle", "ChangeTitle");
    /**
     * Single attribute ChangeName.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_CHANGE_NAME = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.component.changename", "ChangeName");
    /**
     * Single attribute ChangeDescription.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_CHANGE_DESCRIPTION = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.component.changedescription", "ChangeDescription");
   
    /**
     * Single attribute TaskComment. The same name appears in the other route comment components.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.component.taskcomment", "TaskComment");
    /**
     * Unlike the other route components, it reuses the lowercase dueDate name shared with the
     * lifecycle due-date component.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_DUE_DATE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.component.taskduedate", "dueDate");
    
    /**
     * Route lifecycle entries list User, ChangeTitle, ChangeName in that order, with no
     * ActingUser.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_ROUTE_START = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.routestart", "User", "ChangeTitle", "ChangeName");
    /**
     * Same three attributes as route start.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_ROUTE_STOP = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.routestop", "User", "ChangeTitle", "ChangeName");
    /**
     * User, ChangeTitle, ChangeName.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_ROUTE_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.routeresume", "User", "ChangeTitle", "ChangeName");
    /**
     * User, ChangeTitle, ChangeName.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_ROUTE_DELETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.routedelete", "User", "ChangeTitle", "ChangeName");
    /**
     * The route subject keeps User and ChangeTitle and drops ChangeName.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_START = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.subject.routestart", "User", "ChangeTitle");
    /**
     * The route body carries only User, at index 0.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_ROUTE_START = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.routestart", "User");
    /**
     * Subject with User then ChangeTitle.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_STOP = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.subject.routestop", "User", "ChangeTitle");
    /**
     * Body with User only.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_ROUTE_STOP = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.routestop", "User");
    /**
     * Subject with User then ChangeTitle.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.subject.routeresume", "User", "ChangeTitle");
    /**
     * Body with User only.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_ROUTE_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.routeresume", "User");
    /**
     * Subject with User then ChangeTitle.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_DELETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.subject.routedelete", "User", "ChangeTitle");
    /**
     * Body with User only.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_ROUTE_DELETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.mail.routedelete", "User");
    /**
     * Task entries add TaskTitle last. Index 0 is User, 1 ChangeTitle, 2 ChangeName, 3 TaskTitle.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_REJECTION = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.taskrejection", "User", "ChangeTitle", "ChangeName", "TaskTitle");
    /**
     * Same four-name order as the rejection entry.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.taskapproval", "User", "ChangeTitle", "ChangeName", "TaskTitle");
    /**
     * User, ChangeTitle, ChangeName, TaskTitle.
     */
    public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW = new NotificationMailConstant(
            "eno3dnotification.ecm.changeaction.taskpendingforreview", "User", "ChangeTitle", "ChangeName", "TaskTitle");

    /******************************* end route notification mail  constants definition***********************************/

    // Change Action Notification
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskreviewcomplete", "User", "ChangeTitle", "ChangeName", "TaskTitle");
	/**
	 * Same order as review complete, with TaskTitle at index 3.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_COMPLETE = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskcomplete", "User", "ChangeTitle", "ChangeName", "TaskTitle");
	/**
	 * The order differs here: TaskTitle is at index 1 and ChangeTitle at 2, whereas in
	 * TASK_COMPLETE index 1 is ChangeTitle.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_COMPLETION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskCompletion", "User", "TaskTitle", "ChangeTitle", "ChangeName");
	/**
	 * Same order as TASK_COMPLETION: User, TaskTitle, ChangeTitle, ChangeName.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_COMMENTED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskCommented", "User", "TaskTitle", "ChangeTitle", "ChangeName");
	/**
	 * Subject with User then ChangeTitle.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskrejection", "User", "ChangeTitle");
	/**
	 * Body with User only.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskrejection", "User");
	/**
	 * Subject with User then ChangeTitle.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskapproval", "User", "ChangeTitle");
	/**
	 * Body with User only.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskapproval", "User");
	/**
	 * Subject with User then ChangeTitle.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskreviewinitiated", "User", "ChangeTitle");
	/**
	 * Body with User only.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskreviewinitiated", "User");
	/**
	 * Subject with User then ChangeTitle.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskreviewcompleted", "User", "ChangeTitle");
	/**
	 * Body with User only.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskreviewcompleted", "User");
	/**
	 * The key ends in taskcompleted. It is a separate entry from the taskCompletion pair further
	 * down, since the two keys differ in wording and case.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskcompleted", "User", "ChangeTitle");
	/**
	 * Body with User only.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskcompleted", "User");
	/**
	 * Assignment names RouteOwner at index 0 where the other task entries name User.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_ASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskassignment", "RouteOwner", "ChangeTitle", "ChangeName", "TaskTitle");
	/**
	 * Two user names lead the list, FromUser at 0 and ToUser at 1, followed by ChangeTitle,
	 * ChangeName and TaskTitle.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_REASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskreassignment", "FromUser", "ToUser", "ChangeTitle", "ChangeName", "TaskTitle");
	/**
	 * Same five-name order as the reassignment entry.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_DELEGATE = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskdelegate", "FromUser", "ToUser", "ChangeTitle", "ChangeName", "TaskTitle");
	/**
	 * FromUser, ToUser, ChangeTitle, ChangeName, TaskTitle.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_TASK_ESCALATE = new NotificationMailConstant("eno3dnotification.ecm.changeaction.taskescalate", "FromUser", "ToUser", "ChangeTitle", "ChangeName", "TaskTitle");
	/**
	 * Subject with RouteOwner then ChangeTitle.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskassignment", "RouteOwner", "ChangeTitle");
	/**
	 * Body with RouteOwner only.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskassignment", "RouteOwner");
	/**
	 * The subject keeps FromUser and ChangeTitle. The body is split into three keys below.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskreassignment", "FromUser", "ChangeTitle");
	/**
	 * First body part, with FromUser.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.first.taskreassignment", "FromUser");
	/**
	 * Second body part, with ToUser only.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.second.taskreassignment", "ToUser");
	/**
	 * The third body part lists FromUser again, the same single attribute as the first part.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.third.taskreassignment", "FromUser");
	/**
	 * Subject with FromUser then ChangeTitle. The key ends in taskdelegate, not taskdelegation.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskdelegate", "FromUser", "ChangeTitle");
	/**
	 * Body with FromUser only.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskdelegate", "FromUser");
	/**
	 * Subject with FromUser then ChangeTitle.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskescalation", "FromUser", "ChangeTitle");
	/**
	 * Body with FromUser only.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskescalation", "FromUser");
	/**
	 * Subject with User then ChangeTitle, under the camel-case taskCompletion key.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskCompletion", "User", "ChangeTitle");
	/**
	 * Body with User only.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskCompletion", "User");
	/**
	 * Subject with User then ChangeTitle.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.subject.taskCommented", "User", "ChangeTitle");
	/**
	 * Body with User only.
	 */
	public static final NotificationMailConstant CA_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED = new NotificationMailConstant("eno3dnotification.ecm.changeaction.mail.taskCommented", "User");
	
		//Issue mail attributes
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_TITLE = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.title", "IssueTitle");
		/**
		 * Issue components prefix their attribute names with Issue, so this one carries IssueName
		 * rather than name.
		 */
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_NAME = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.name", "IssueName");
		/**
		 * Single attribute IssueDescription.
		 */
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_DESCRIPTION = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.description", "IssueDescription");
		/**
		 * Single attribute IssueOwner.
		 */
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_OWNER = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.owner", "IssueOwner");
		/**
		 * This component keeps the shared dueDate name instead of an Issue-prefixed one.
		 */
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_DUE_DATE = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.duedate", "dueDate");
		/**
		 * Priority entries list no attributes, so each attributeKeys is a zero-length array.
		 */
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_PRIORITY_PRE_ASSIGNED = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.priority.preassigned");
		/**
		 * Zero-length attribute list.
		 */
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_PRIORITY_LOW = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.priority.low");
		/**
		 * Zero-length attribute list.
		 */
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_PRIORITY_MEDIUM = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.priority.medium");
		/**
		 * Zero-length attribute list.
		 */
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_PRIORITY_HIGH = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.priority.high");
		/**
		 * Zero-length attribute list. Five priority keys exist here, against three severity keys
		 * for change objects.
		 */
		public static final NotificationMailConstant ISSUE_MAIL_COMPONENT_PRIORITY_URGENT = new NotificationMailConstant("eno3dnotification.ecm.issue.mail.component.priority.urgent");
		
		//Promote Lifecycle
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_ASSIGN = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.promote.assign", "ActingUser", "IssueTitle");
		/**
		 * Issue lifecycle entries all list ActingUser then IssueTitle, with no name attribute.
		 */
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_ACTIVE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.promote.active", "ActingUser", "IssueTitle");
		/**
		 * ActingUser then IssueTitle.
		 */
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_REVIEW = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.promote.review", "ActingUser", "IssueTitle");
		/**
		 * ActingUser then IssueTitle.
		 */
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_CLOSED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.promote.closed", "ActingUser", "IssueTitle");
		//Demote Lifecycle
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_CREATE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.demote.create", "ActingUser", "IssueTitle");
		/**
		 * ActingUser then IssueTitle.
		 */
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_ASSIGN = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.demote.assign", "ActingUser", "IssueTitle");
		/**
		 * ActingUser then IssueTitle.
		 */
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_ACTIVE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.demote.active", "ActingUser", "IssueTitle");
		//other lifecycle transitions
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_CLOSED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.closed", "ActingUser", "IssueTitle");
		/**
		 * ActingUser then IssueTitle.
		 */
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_REOPENED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.reopened", "ActingUser", "IssueTitle");
		/**
		 * The key extends the reopened key above with .inwork, and it lists the same two
		 * attributes.
		 */
		public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_NOTIFICATION_REOPENED_INWORK = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.reopened.inwork", "ActingUser", "IssueTitle");
		
	    /**
	     * Unlike the change-action subjects, issue lifecycle subjects keep ActingUser at index 0
	     * as well as IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_ASSIGN = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.promote.assign", "ActingUser", "IssueTitle");
	    /**
	     * The body lists the same two attributes as its subject.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_PROMOTE_ASSIGN = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.promote.assign", "ActingUser", "IssueTitle");
	    /**
	     * Subject with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_ACTIVE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.promote.active", "ActingUser", "IssueTitle");
	    /**
	     * Body with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_PROMOTE_ACTIVE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.promote.active", "ActingUser", "IssueTitle");
	    /**
	     * Subject with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_REVIEW = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.promote.review", "ActingUser", "IssueTitle");
	    /**
	     * Body with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_PROMOTE_REVIEW = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.promote.review", "ActingUser", "IssueTitle");
	    /**
	     * Subject with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_CLOSED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.promote.closed", "ActingUser", "IssueTitle");
	    /**
	     * Body with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_PROMOTE_CLOSED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.promote.closed", "ActingUser", "IssueTitle");
	    /**
	     * Subject with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_CREATE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.demote.create", "ActingUser", "IssueTitle");
	    /**
	     * Body with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_DEMOTE_CREATE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.demote.create", "ActingUser", "IssueTitle");
	    /**
	     * Subject with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_ASSIGN = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.demote.assign", "ActingUser", "IssueTitle");
	    /**
	     * Body with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_DEMOTE_ASSIGN = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.demote.assign", "ActingUser", "IssueTitle");
	    /**
	     * Subject with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_ACTIVE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.demote.active", "ActingUser", "IssueTitle");
	    /**
	     * Body with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_DEMOTE_ACTIVE = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.demote.active", "ActingUser", "IssueTitle");
	    //other lifecycle transitions
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_CLOSED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.closed", "ActingUser", "IssueTitle");
	    /**
	     * Body with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_CLOSED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.closed", "ActingUser", "IssueTitle");
	 	/**
	 	 * Subject with ActingUser then IssueTitle.
	 	 */
	 	public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_REOPENED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.reopened", "ActingUser", "IssueTitle");
	    /**
	     * Body with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_REOPENED = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.reopened", "ActingUser", "IssueTitle");
	 	/**
	 	 * Subject with ActingUser then IssueTitle.
	 	 */
	 	public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_SUBJECT_REOPENED_INWORK = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.subject.reopened.inwork", "ActingUser", "IssueTitle");
	 	/**
	 	 * Body with ActingUser then IssueTitle.
	 	 */
	 	public static final NotificationMailConstant ISSUE_MATURITY_TRANSITION_MAIL_REOPENED_INWORK = new NotificationMailConstant("eno3dnotification.ecm.issue.maturityTransitions.mail.reopened.inwork", "ActingUser", "IssueTitle");
		
	    //Approval Notifications
	    public static final NotificationMailConstant ISSUE_APPROVAL_NOTIFICATION_APPROVAL_NEEDED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.approvalneeded", "IssueTitle");
	    /**
	     * Approved adds ActingUser at index 0, ahead of IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_APPROVAL_NOTIFICATION_APPROVED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.approved", "ActingUser", "IssueTitle");
	    /**
	     * ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_APPROVAL_NOTIFICATION_REJECTED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.rejected", "ActingUser", "IssueTitle");
	    //MailResourceKeys
	    public static final NotificationMailConstant ISSUE_APPROVAL_MAIL_SUBJECT_APPROVAL_NEEDED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.mail.subject.approvalneeded", "IssueTitle");
	    /**
	     * This body also lists only IssueTitle, unlike the approved and rejected bodies, which add
	     * ActingUser.
	     */
	    public static final NotificationMailConstant ISSUE_APPROVAL_MAIL_APPROVAL_NEEDED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.mail.approvalneeded", "IssueTitle");
	    /**
	     * Subject with IssueTitle only.
	     */
	    public static final NotificationMailConstant ISSUE_APPROVAL_MAIL_SUBJECT_APPROVED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.mail.subject.approved", "IssueTitle");
	    /**
	     * Body with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_APPROVAL_MAIL_APPROVED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.mail.approved", "ActingUser", "IssueTitle");
	    /**
	     * Subject with IssueTitle only.
	     */
	    public static final NotificationMailConstant ISSUE_APPROVAL_MAIL_SUBJECT_REJECTED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.mail.subject.rejected", "IssueTitle");
	    /**
	     * Body with ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_APPROVAL_MAIL_REJECTED = new NotificationMailConstant("eno3dnotification.ecm.issue.approvals.mail.rejected", "ActingUser", "IssueTitle");
	    
	    //Coordinator Membership Notifications constants
	    public static final NotificationMailConstant ISSUE_MEMBERSHIP_NOTIFICATION_ADDED_COORDINATOR = new NotificationMailConstant("eno3dnotification.ecm.issue.membership.addedCoordinator", "ActingUser", "IssueTitle");
	    /**
	     * ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MEMBERSHIP_NOTIFICATION_REMOVED_COORDINATOR = new NotificationMailConstant("eno3dnotification.ecm.issue.membership.removedCoordinator", "ActingUser", "IssueTitle");
	    /**
	     * ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MEMBERSHIP_NOTIFICATION_ASSIGNED = new NotificationMailConstant("eno3dnotification.ecm.issue.membership.assigned", "ActingUser", "IssueTitle");
	    /**
	     * ActingUser then IssueTitle.
	     */
	    public static final NotificationMailConstant ISSUE_MEMBERSHIP_NOTIFICATION_UNASSIGNED = new NotificationMailConstant("eno3dnotification.ecm.issue.membership.unassigned", "ActingUser", "IssueTitle");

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
     * Issue task entries list ActingUser, TaskTitle, IssueTitle and IssueName, so TaskTitle sits
     * at index 1, not last.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_APPROVAL=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskApproval", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * Same four-name order as the approval entry.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_REJECTION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskRejection", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * ActingUser, TaskTitle, IssueTitle, IssueName.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskpendingforreview", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * ActingUser, TaskTitle, IssueTitle, IssueName.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskreviewcomplete", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * Reassignment inserts ToUser at index 1, which pushes TaskTitle to 2, IssueTitle to 3 and
     * IssueName to 4.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_REASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskreassignment", "ActingUser","ToUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * ActingUser, TaskTitle, IssueTitle, IssueName.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_COMPLETION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskCompletion", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * ActingUser, TaskTitle, IssueTitle, IssueName.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_COMMENTED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskCommented", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * Escalation keeps the plain four-name order, with no ToUser.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_ESCALATION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskEscalation", "ActingUser", "TaskTitle", "IssueTitle", "IssueName");

    /**
     * Delegation starts with FromUser instead of ActingUser and puts ToUser last, at index 4.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_TASK_DELEGATION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.taskDelegation", "FromUser", "TaskTitle", "IssueTitle", "IssueName","ToUser");


    /**
     * Issue route subjects list ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskAssignment", "ActingUser", "IssueTitle");

    /**
     * The body keeps only ActingUser.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskAssignment", "ActingUser");

    /**
     * Subject with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskApproval", "ActingUser", "IssueTitle");

    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskApproval", "ActingUser");

    /**
     * Subject with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskRejection", "ActingUser", "IssueTitle");

    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskRejection", "ActingUser");


    /**
     * The key has no .component. segment, unlike the task-comment key below. Its single attribute
     * is TaskTitle.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.tasktitle", "TaskTitle");

    /**
     * Single attribute TaskComment.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.component.taskcomment", "TaskComment");

    /**
     * Subject with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskreviewinitiated", "ActingUser", "IssueTitle");

    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskreviewinitiated", "ActingUser");

    /**
     * Subject with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskreviewcompleted", "ActingUser", "IssueTitle");

    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskreviewcompleted", "ActingUser");

    /**
     * The subject keeps ActingUser and IssueTitle. The body is split across the three keys that
     * follow.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskreassignment", "ActingUser", "IssueTitle");

    /**
     * First body part, with ActingUser.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.first.taskreassignment", "ActingUser");

    /**
     * Second body part, with ToUser.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.second.taskreassignment", "ToUser");

    /**
     * Third body part, with FromUser.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.third.taskreassignment", "FromUser");


    /**
     * Subject with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskCompletion", "ActingUser", "IssueTitle");

    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskCompletion", "ActingUser");

    /**
     * Subject with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskCommented", "ActingUser", "IssueTitle");

    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskCommented", "ActingUser");

    /**
     * Subject with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskEscalation", "ActingUser", "IssueTitle");

    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskEscalation", "ActingUser");

    /**
     * The delegation subject uses FromUser at index 0, matching the delegation in-app entry.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.subject.taskDelegation", "FromUser", "IssueTitle");

    /**
     * Body with FromUser only.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.mail.taskDelegation", "FromUser");


    /*
     * Route Lifecycle Constants
     */

    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_ROUTE_STOP=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.routeStop", "ActingUser", "IssueTitle", "IssueName");

    /**
     * ActingUser, IssueTitle, IssueName, with no task attribute.
     */
    public static final NotificationMailConstant ISS_ROUTE_NOTIFICATION_ROUTE_DELETE=new NotificationMailConstant(
            "eno3dnotification.ecm.issue.routeDelete", "ActingUser", "IssueTitle", "IssueName");

    /**
     * Same three names as route stop and delete.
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
     * Change-order components mirror the change-action ones with lowercase single names. This one
     * carries name.
     */
    public static final NotificationMailConstant CO_MAIL_COMPONENT_NAME  = new NotificationMailConstant("eno3dnotification.ecm.changeorder.mail.component.name", "name");
    /**
     * Single attribute description.
     */
    public static final NotificationMailConstant CO_MAIL_COMPONENT_DESCRIPTION  = new NotificationMailConstant("eno3dnotification.ecm.changeorder.mail.component.description", "description");
    /**
     * Single attribute owner.
     */
    public static final NotificationMailConstant CO_MAIL_COMPONENT_OWNER = new NotificationMailConstant("eno3dnotification.ecm.changeorder.mail.component.owner", "owner");
    /**
     * Single attribute dueDate.
     */
    public static final NotificationMailConstant CO_MAIL_COMPONENT_DUE_DATE = new NotificationMailConstant("eno3dnotification.ecm.changeorder.mail.component.duedate", "dueDate");
    /**
     * No names are listed, so the attribute array is empty.
     */
    public static final NotificationMailConstant CO_MAIL_COMPONENT_SEVERITY_LOW = new NotificationMailConstant("eno3dnotification.ecm.changeorder.mail.component.severity.low");

	/**
	 * Empty attribute array.
	 */
	public static final NotificationMailConstant CO_MAIL_COMPONENT_SEVERITY_MEDIUM = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.component.severity.medium");

	/**
	 * Empty attribute array.
	 */
	public static final NotificationMailConstant CO_MAIL_COMPONENT_SEVERITY_HIGH   = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.component.severity.high");

	// CO Object Maturity Transition notifications constants
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_IN_WORK    = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.promote.inwork", "title",
			"name");

	/**
	 * title then name, with no acting user, as for the in-work promote.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_IN_APPROVAL = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.promote.inapproval", "title",
					"name");

	/**
	 * title then name.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_APPROVED   = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.promote.approved", "title",
					"name");

	/**
	 * title then name.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_COMPLETE   = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.promote.complete", "title",
					"name");

	/**
	 * title then name.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_PREPARE   = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.demote.prepare", "title",
					"name");

	/**
	 * title then name.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_IN_WORK   = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.demote.inwork", "title",
					"name");

	/**
	 * ActingUser is added at index 0, ahead of title and name.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_ON_HOLD    = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.onhold", "ActingUser", "title",
			"name");

	/**
	 * ActingUser, title, name.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_NOTIFICATION_RESUME     = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.resume", "ActingUser", "title",
			"name");

	/**
	 * ActingUser, title, name.
	 */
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

	/**
	 * Body with ActingUser then title. Its subject above has title alone.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_PROMOTE_IN_WORK                   = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.promote.inwork", "ActingUser", "title");

	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_IN_APPROVAL      = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.promote.inapproval", "title");

	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_PROMOTE_IN_APPROVAL              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.promote.inapproval", "ActingUser", "title");

	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_APPROVED          = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.promote.approved", "title");

	/**
	 * This body lists only title, at index 0.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_PROMOTE_APPROVED                  = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.promote.approved", "title");

	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_COMPLETE          = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.promote.complete", "title");

	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_PROMOTE_COMPLETE                  = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.promote.complete", "ActingUser", "title");

	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_PREPARE            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.demote.prepare", "title");

	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_DEMOTE_PREPARE                    = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.demote.prepare", "ActingUser", "title");

	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_IN_WORK            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.demote.inwork", "title");

	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_DEMOTE_IN_WORK                    = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.demote.inwork", "ActingUser", "title");

	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_ON_HOLD                  = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.onhold", "title");

	/**
	 * Ends with Reason at index 2, after ActingUser and title.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_ON_HOLD                           = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.onhold", "ActingUser", "title", "Reason");

	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_RESUME                  = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.resume", "title");

	/**
	 * ActingUser, title, Reason.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_RESUME                           = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.resume", "ActingUser", "title", "Reason");

	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_CANCEL                  = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.cancel", "title");

	/**
	 * ActingUser, title, Reason.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_CANCEL                           = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.cancel", "ActingUser", "title", "Reason");

	// Governing promote mail
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_SUBJECT_GOVERNING_PROMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.subject.governing.promote.inwork", "title");

	/**
	 * Body with ActingUser then title, with no Reason.
	 */
	public static final NotificationMailConstant CO_MATURITY_TRANSITION_MAIL_GOVERNING_PROMOTE_IN_WORK         = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.maturityTransitions.mail.governing.promote.inwork", "ActingUser",
			"title");

	// CO Change Coordinator and Owner notifications constants
	public static final NotificationMailConstant CO_TEAM_NOTIFICATION_ADD_CHANGE_COORDINATOR_TO_USER    = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.add.changecoordinator.touser", "ActingUser", "title",
			"name");

	/**
	 * ActingUser, title, name, matching the add-coordinator entry above.
	 */
	public static final NotificationMailConstant CO_TEAM_NOTIFICATION_REMOVE_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.remove.changecoordinator.touser", "ActingUser", "title",
			"name");

	/**
	 * owner is appended at index 3.
	 */
	public static final NotificationMailConstant CO_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP               = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.tranfer.ownership", "ActingUser", "title",
			"name", "owner");

	// Team mail Constants
	public static final NotificationMailConstant CO_TEAM_MAIL_SUBJECT_ADD_CHANGE_COORDINATOR_TO_USER    = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.mail.subject.add.changecoordinator.touser", "title");

	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_TEAM_MAIL_ADD_CHANGE_COORDINATOR_TO_USER            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.mail.add.changecoordinator.touser", "ActingUser", "title");

	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CO_TEAM_MAIL_SUBJECT_REMOVE_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.mail.subject.remove.changecoordinator.touser", "title");

	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_TEAM_MAIL_REMOVE_CHANGE_COORDINATOR_TO_USER         = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.mail.remove.changecoordinator.touser", "ActingUser", "title");

	/**
	 * Subject with title only. The body is split into the FIRST and SECOND parts below.
	 */
	public static final NotificationMailConstant CO_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP                = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.mail.subject.tranfer.ownership", "title");

	/**
	 * First part: ActingUser, title and owner, with owner at index 2.
	 */
	public static final NotificationMailConstant CO_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP                  = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.mail.first.tranfer.ownership", "ActingUser", "title",
			"owner");

	/**
	 * Second part: Reason only.
	 */
	public static final NotificationMailConstant CO_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP                 = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.team.mail.second.tranfer.ownership", "Reason");

	// CO Dependency Notification Constants
	public static final NotificationMailConstant CO_DEPENDENCY_NOTIFICATION_PREREQUISITE_DEMOTE         = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.dependency.demote.prerequisite", "ActingUser", "title",
			"name");

	/**
	 * Same ActingUser, title, name list as the prerequisite entry.
	 */
	public static final NotificationMailConstant CO_DEPENDENCY_NOTIFICATION_COREQUISITE_DEMOTE          = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.dependency.demote.corequisite", "ActingUser", "title",
			"name");

	// Dependency mail Constants
	public static final NotificationMailConstant CO_DEPENDENCY_MAIL_SUBJECT_PREREQUISITE_DEMOTE         = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.dependency.mail.subject.demote.prerequisite", "title");

	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_DEPENDENCY_MAIL_PREREQUISITE_DEMOTE                 = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.dependency.mail.demote.prerequisite", "ActingUser", "title");

	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CO_DEPENDENCY_MAIL_SUBJECT_COREQUISITE_DEMOTE          = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.dependency.mail.subject.demote.corequisite", "title");

	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_DEPENDENCY_MAIL_COREQUISITE_DEMOTE                  = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.dependency.mail.demote.corequisite", "ActingUser", "title");

	// CO Route Notification Constants
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_ASSIGNMENT            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskAssignment", "ActingUser", "TaskTitle", "title",
			"name");

	/**
	 * ActingUser, TaskTitle, title, name. TaskTitle comes before the change-order title.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_APPROVAL              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskApproval", "ActingUser", "TaskTitle", "title",
			"name");

	/**
	 * Same four-name order.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_REJECTION             = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskRejection", "ActingUser", "TaskTitle", "title",
			"name");

	/**
	 * ActingUser, TaskTitle, title, name.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW    = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskpendingforreview", "ActingUser", "TaskTitle", "title",
			"name");

	/**
	 * ActingUser, TaskTitle, title, name.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE       = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskreviewcomplete", "ActingUser", "TaskTitle", "title",
			"name");

	/**
	 * ToUser is inserted at index 1, moving TaskTitle to 2.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_REASSIGNMENT           = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskreassignment", "ActingUser", "ToUser", "TaskTitle", "title",
			"name");

	/**
	 * ActingUser, TaskTitle, title, name.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_COMPLETION            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskCompletion", "ActingUser", "TaskTitle", "title",
			"name");

	/**
	 * ActingUser, TaskTitle, title, name.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_COMMENTED              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskCommented", "ActingUser", "TaskTitle", "title",
			"name");

	/**
	 * ActingUser, TaskTitle, title, name.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_ESCALATION            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskEscalation", "ActingUser", "TaskTitle", "title",
			"name");

	/**
	 * FromUser leads and ToUser is last, at index 4.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_TASK_DELEGATION            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.taskDelegation", "FromUser", "TaskTitle", "title",
			"name", "ToUser");

	// CO Route mail Constants
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskAssignment", "ActingUser", "title");

	/**
	 * Body with ActingUser only. Its subject above adds title.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT                     = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskAssignment", "ActingUser");

	/**
	 * Subject with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskApproval", "ActingUser", "title");

	/**
	 * Body with ActingUser only.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL                       = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskApproval", "ActingUser");

	/**
	 * Subject with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION             = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskRejection", "ActingUser", "title");

	/**
	 * Body with ActingUser only.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION                      = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskRejection", "ActingUser");

	/**
	 * Subject with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED      = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskreviewinitiated", "ActingUser", "title");

	/**
	 * Body with ActingUser only.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED               = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskreviewinitiated", "ActingUser");

	/**
	 * Subject with ActingUser then title. The body is split into three parts below.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT          = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskreassignment", "ActingUser", "title");

	/**
	 * First part, with ActingUser.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT             = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.first.taskreassignment", "ActingUser");

	/**
	 * Second part, with ToUser.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.second.taskreassignment", "ToUser");

	/**
	 * Third part, with FromUser.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT             = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.third.taskreassignment", "FromUser");

	/**
	 * Subject with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED       = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskreviewcompleted", "ActingUser", "title");

	/**
	 * Body with ActingUser only.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED                = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskreviewcompleted", "ActingUser");

	/**
	 * Subject with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskCompletion", "ActingUser", "title");

	/**
	 * Body with ActingUser only.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION                      = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskCompletion", "ActingUser");

	/**
	 * Subject with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED               = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskCommented", "ActingUser", "title");

	/**
	 * Body with ActingUser only.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED                        = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskCommented", "ActingUser");

	/**
	 * Subject with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskEscalation", "ActingUser", "title");

	/**
	 * Body with ActingUser only.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION                       = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskEscalation", "ActingUser");

	/**
	 * Subject with FromUser then title.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.taskDelegation", "FromUser", "title");

	/**
	 * Body with FromUser only.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION                       = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.taskDelegation", "FromUser");

	/**
	 * The key lacks a .component. segment. The attribute is TaskTitle.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE                 = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.tasktitle", "TaskTitle");

	/**
	 * Single attribute TaskComment.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT               = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.component.taskcomment", "TaskComment");

	/**
	 * ActingUser, title, name.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_ROUTE_STOP              = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.routeStop", "ActingUser", "title",
			"name");

	/**
	 * ActingUser, title, name.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_ROUTE_DELETE            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.routeDelete", "ActingUser", "title",
			"name");

	/**
	 * ActingUser, title, name.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_ROUTE_RESUME            = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.routeResume", "ActingUser", "title",
			"name");

	/**
	 * Change order notification. 
	 */

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_STOP = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.routeStop", new String[] {"ActingUser", "title"});
	
	/**
	 * An explicit String[] argument is stored as this very array instance. Its content is equal to
	 * the varargs form.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_ROUTE_STOP = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.routeStop",
			new String[] {"ActingUser"});
	
	/**
	 * Subject with ActingUser then title, passed as an explicit array.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_DELETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.routeDelete",
			new String[] {"ActingUser", "title"});

	/**
	 * Body with ActingUser only.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_ROUTE_DELETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.routeDelete", new String[] {"ActingUser"});

	/**
	 * Subject with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.routeResume",
			new String[] {"ActingUser", "title"});

	/**
	 * Body with ActingUser only.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_ROUTE_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.routeResume", new String[] {"ActingUser"});
	
	/**
	 * Change Request mail components.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_TITLE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.title", new String[] {"title"});
	 
	/**
	 * Explicit one-element arrays give the same single-attribute result as the varargs form. This
	 * one carries name.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_NAME = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.name", new String[] {"name"});

	
	/**
	 * Single attribute description.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_DESCRIPTION = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.description", new String[] {"description"});
	
	/**
	 * Single attribute owner.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_OWNER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.owner", new String[] {"owner"});
	
	/**
	 * Single attribute dueDate.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_DUE_DATE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.duedate", new String[] {"dueDate"});
	
	
	/**
	 * Key only, so attributeKeys is zero-length.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_SEVERITY_LOW = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.severity.low");

	/**
	 * Zero-length attribute array.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_SEVERITY_MEDIUM = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.severity.medium");

	/**
	 * Zero-length attribute array.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_SEVERITY_HIGH = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.severity.high");

	/**
	 * Change Request Lifecycle.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_PROMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.promote.inwork", new String[] {"title", "name"});
	
	/**
	 * title then name.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_PROMOTE_IN_APPROVAL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.promote.inapproval", new String[] {"title", "name"});
	
	/**
	 * title then name.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_PROMOTE_APPROVED = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.promote.approved", new String[] {"title", "name"});
	
	/**
	 * title then name.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_PROMOTE_COMPLETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.promote.complete", new String[] {"title", "name"});
	
	
	/**
	 * title then name.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_DEMOTE_PREPARE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.demote.prepare", new String[] {"title", "name"});
	
	/**
	 * title then name.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_DEMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.demote.inwork", new String[] {"title", "name"});
	
	
	 /**
	  * ActingUser, title, name.
	  */
	 public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_ON_HOLD = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.onhold", new String[] {"ActingUser", "title", "name"});
	 
	 /**
	  * ActingUser, title, name.
	  */
	 public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.resume", new String[] {"ActingUser", "title", "name"});
	
	/**
	 * ActingUser, title, name.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_CANCEL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.cancel", new String[] {"ActingUser", "title", "name"});
	
	/**
	 * ActingUser, title, name.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_GOVERNED_CHANGE_ANALYSISES_FROZEN = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.governed.changeanalysises.frozen", new String[] {"ActingUser", "title", "name"});
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_PROMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.promote.inwork",
			new String[] {"title"});

	/**
	 * This change-request body lists only title, with no ActingUser, unlike the on-hold, resume
	 * and cancel bodies further down.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_PROMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.promote.inwork", new String[] {"title"});

	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_PROMOTE_IN_APPROVAL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.promote.inapproval",
			new String[] {"title"});

	/**
	 * Body with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_PROMOTE_IN_APPROVAL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.promote.inapproval", new String[] {"title"});
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_PROMOTE_APPROVED = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.promote.approved",
			new String[] {"title"});

	/**
	 * Body with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_PROMOTE_APPROVED = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.promote.approved", new String[] {"title"});
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_PROMOTE_COMPLETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.promote.complete",
			new String[] {"title"});

	/**
	 * Body with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_PROMOTE_COMPLETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.promote.complete", new String[] {"title"});
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_DEMOTE_PREPARE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.demote.prepare",
			new String[] {"title"});

	/**
	 * Body with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_DEMOTE_PREPARE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.demote.prepare", new String[] {"title"});
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_DEMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.demote.inwork",
			new String[] {"title"});

	/**
	 * Body with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_DEMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.demote.inwork", new String[] {"title"});
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_ON_HOLD = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.onhold",
			new String[] {"title"});

	/**
	 * ActingUser, title, Reason, with Reason at index 2.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_ON_HOLD = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.onhold", new String[] {"ActingUser","title", "Reason"});
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.resume",
			new String[] {"title"});

	/**
	 * ActingUser, title, Reason.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.resume", new String[] {"ActingUser","title", "Reason" });
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_CANCEL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.cancel",
			new String[] {"title"});

	/**
	 * ActingUser, title, Reason.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_CANCEL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.cancel", new String[] {"ActingUser","title", "Reason" });
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_GOVERNED_CHANGE_ANALYSISES_FROZEN = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.governed.changeanalysises.frozen", new String[] {"title"});
	
	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_GOVERNED_CHANGE_ANALYSISES_FROZEN = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.governed.changeanalysises.frozen", new String[] {"ActingUser", "title"});

	/**
	 * Change Analysis lifecycle
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_CHANGE_ANALYSIS_ON_HOLD = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.changeanalysis.onhold", new String[] {"ActingUser","title", "name" });

	/**
	 * ActingUser, title, name.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_CHANGE_ANALYSIS_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.changeanalysis.resume", new String[] {"ActingUser","title", "name" });
	
	/**
	 * ActingUser, title, name.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_CHANGE_ANALYSIS_CANCEL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.changeanalysis.cancel", new String[] {"ActingUser","title", "name" });
	
	/**
	 * ActingUser, title, name.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_CHANGE_ANALYSIS_GOVERNING_CHANGE_REQUEST_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.changeanalysis.governing.changerequest.promote.inwork", new String[] {"ActingUser","title", "name" });

	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_CHANGE_ANALYSIS_ON_HOLD = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.changeanalysis.onhold", new String[] {"title"});
	
	/**
	 * ActingUser, title, Reason.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_CHANGE_ANALYSIS_ON_HOLD = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.changeanalysis.onhold", new String[] {"ActingUser","title", "Reason" });

	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_CHANGE_ANALYSIS_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.changeanalysis.resume", new String[] {"title"});
	
	/**
	 * ActingUser, title, Reason.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_CHANGE_ANALYSIS_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.changeanalysis.resume", new String[] {"ActingUser","title", "Reason" });
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_CHANGE_ANALYSIS_CANCEL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.changeanalysis.cancel", new String[] {"title"});
	
	/**
	 * ActingUser, title, Reason.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_CHANGE_ANALYSIS_CANCEL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.changeanalysis.cancel", new String[] {"ActingUser","title", "Reason" });
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_CHANGE_ANALYSIS_GOVERNING_CHANGE_REQUEST_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.changeanalysis.governing.changerequest.promote.inwork", new String[] {"title"});
	
	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_CHANGE_ANALYSIS_GOVERNING_CHANGE_REQUEST_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.changeanalysis.governing.changerequest.promote.inwork", new String[] {"ActingUser","title" });

	/**
	 * Change Request Team
	 */
	public static final NotificationMailConstant CR_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.tranfer.ownership", new String[] {"ActingUser","title", "name" , "owner"});
	
	/**
	 * ActingUser, title, name.
	 */
	public static final NotificationMailConstant CR_TEAM_NOTIFICATION_ADD_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.add.changecoordinator.touser", new String[] {"ActingUser","title", "name"});
	
	/**
	 * ActingUser, title, name.
	 */
	public static final NotificationMailConstant CR_TEAM_NOTIFICATION_REMOVE_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.remove.changecoordinator.touser", new String[] {"ActingUser","title", "name"});
	
	/**
	 * ActingUser, title, name.
	 */
	public static final NotificationMailConstant CR_TEAM_NOTIFICATION_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.add.assignee.touser", new String[] {"ActingUser","title", "name"});
	
	/**
	 * ActingUser, title, name.
	 */
	public static final NotificationMailConstant CR_TEAM_NOTIFICATION_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.remove.assignee.touser", new String[] {"ActingUser","title", "name"});
	
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.tranfer.ownership", new String[] {"title"});

	/**
	 * ActingUser, title, owner.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.first.tranfer.ownership", new String[] {"ActingUser", "title", "owner"});

	/**
	 * Reason only.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.second.tranfer.ownership", new String[] {"Reason"});
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_SUBJECT_ADD_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.add.changecoordinator.touser", new String[] {"title"});
	
	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_ADD_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.add.changecoordinator.touser", new String[] {"ActingUser","title"});
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_SUBJECT_REMOVE_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.remove.changecoordinator.touser", new String[] {"title"});
	
	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_REMOVE_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.remove.changecoordinator.touser", new String[] {"ActingUser", "title"});
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_SUBJECT_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.add.assignee.touser", new String[] {"title"});
	
	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.add.assignee.touser", new String[] {"ActingUser", "title"});
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_SUBJECT_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.remove.assignee.touser", new String[] {"title"});
	
	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.remove.assignee.touser", new String[] {"ActingUser", "title"});
	
	/**
	 * Change Request - Change Analysis Team
	 */
	
	public static final NotificationMailConstant CR_TEAM_NOTIFICATION_CHANGE_ANALYSIS_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.changeanalysis.add.assignee.touser", new String[] {"ActingUser","title", "name"});
	
	/**
	 * ActingUser, title, name.
	 */
	public static final NotificationMailConstant CR_TEAM_NOTIFICATION_CHANGE_ANALYSIS_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.changeanalysis.remove.assignee.touser", new String[] {"ActingUser","title", "name"});
	
	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_SUBJECT_CHANGE_ANALYSIS_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.changeanalysis.add.assignee.touser", new String[] {"title"});
	
	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_CHANGE_ANALYSIS_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.changeanalysis.add.assignee.touser", new String[] {"ActingUser", "title"});

	/**
	 * Subject with title only.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_SUBJECT_CHANGE_ANALYSIS_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.changeanalysis.remove.assignee.touser", new String[] {"title"});

	/**
	 * Body with ActingUser then title.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_CHANGE_ANALYSIS_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.changeanalysis.remove.assignee.touser", new String[] {"ActingUser", "title"});
	
	/**
	 * Change Request Complete 
	 */
	public static final NotificationMailConstant CR_IMPLEMENTED_NOTIFICATION_COMPLETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.implementedchange.complete", new String[] {"ActingUser", "title", "name"});
	
	/**
	 * The trailing comma inside the array initializer adds no element, so the array holds only
	 * title.
	 */
	public static final NotificationMailConstant CR_IMPLEMENTED_MAIL_SUBJECT_COMPLETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.implementedchange.complete", new String[] {"title", });
	
	/**
	 * The trailing comma adds nothing, so this array holds two names: ActingUser and title.
	 */
	public static final NotificationMailConstant CR_IMPLEMENTED_MAIL_COMPLETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.implementedchange.complete", new String[] {"ActingUser", "title", });
	
	/**
	 * Change Request routes .
	 */

	public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_ASSIGNMENT = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.taskAssignment", new String[] {"ActingUser", "TaskTitle", "title",
					"name"});
	
	/**
	 * ActingUser, TaskTitle, title, name.
	 */
	public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_APPROVAL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.taskApproval",
			new String[] {"ActingUser", "TaskTitle", "title", "name"});

	/**
	 * ActingUser, TaskTitle, title, name.
	 */
	public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_REJECTION = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.taskRejection",
			new String[] {"ActingUser", "TaskTitle", "title", "name"});
	
	/**
	 * ActingUser, TaskTitle, title, name.
	 */
	public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.taskpendingforreview",
			new String[] {"ActingUser", "TaskTitle", "title", "name"});

	// List of all the NLS keys and their substitutions
    // Change Request Route Notifications parameters
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.taskreviewcomplete", "ActingUser", "TaskTitle", "title", "name");
    /**
     * ToUser is at index 1, before TaskTitle.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_REASSIGNMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.taskreassignment", "ActingUser", "ToUser", "TaskTitle", "title",
            "name");
    /**
     * ActingUser, TaskTitle, title, name.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_COMPLETION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.taskCompletion", "ActingUser", "TaskTitle", "title", "name");
    /**
     * ActingUser, TaskTitle, title, name.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_COMMENTED = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.taskCommented", "ActingUser", "TaskTitle", "title", "name");
    /**
     * ActingUser, TaskTitle, title, name.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_ESCALATION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.taskEscalation", "ActingUser", "TaskTitle", "title", "name");
    /**
     * FromUser first and ToUser last, at index 4.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_DELEGATION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.taskDelegation", "FromUser", "TaskTitle", "title", "name", "ToUser");
    /**
     * Subject with ActingUser then title.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskAssignment", "ActingUser", "title");
    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskAssignment", "ActingUser");
    /**
     * Subject with ActingUser then title.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskApproval", "ActingUser", "title");
    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskApproval", "ActingUser");
    /**
     * Subject with ActingUser then title.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskRejection", "ActingUser", "title");
    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskRejection", "ActingUser");
    /**
     * Subject with ActingUser then title.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskreviewinitiated", "ActingUser", "title");
    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskreviewinitiated", "ActingUser");
    /**
     * Subject with ActingUser then title. The body is split into three parts.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskreassignment", "ActingUser", "title");
    /**
     * First part, with ActingUser.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.first.taskreassignment", "ActingUser");
    /**
     * Second part, with ToUser.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.second.taskreassignment", "ToUser");
    /**
     * Third part, with FromUser.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.third.taskreassignment", "FromUser");
    /**
     * Subject with ActingUser then title.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskreviewcompleted", "ActingUser", "title");
    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskreviewcompleted", "ActingUser");
    /**
     * Subject with ActingUser then title.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskCompletion", "ActingUser", "title");
    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskCompletion", "ActingUser");
    /**
     * Subject with ActingUser then title.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskCommented", "ActingUser", "title");
    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskCommented", "ActingUser");
    /**
     * Subject with ActingUser then title.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskEscalation", "ActingUser", "title");
    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskEscalation", "ActingUser");
    /**
     * Subject with FromUser then title.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.taskDelegation", "FromUser", "title");
    /**
     * Body with FromUser only.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.taskDelegation", "FromUser");
    /**
     * Single attribute TaskTitle.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.tasktitle", "TaskTitle");
    /**
     * Single attribute TaskComment.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.component.taskcomment", "TaskComment");
    /**
     * ActingUser, title, name.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_ROUTE_STOP = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.routeStop", "ActingUser", "title", "name");
    /**
     * ActingUser, title, name.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_ROUTE_DELETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.routeDelete", "ActingUser", "title", "name");
    /**
     * ActingUser, title, name.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_ROUTE_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.routeResume", "ActingUser", "title", "name");
    /**
     * Subject with ActingUser then title.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_STOP = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.routeStop", "ActingUser", "title");
    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_ROUTE_STOP = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.routeStop", "ActingUser");
    /**
     * Subject with ActingUser then title.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_DELETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.routeDelete", "ActingUser", "title");
    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_ROUTE_DELETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.routeDelete", "ActingUser");
    /**
     * Subject with ActingUser then title.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.subject.routeResume", "ActingUser", "title");
    /**
     * Body with ActingUser only.
     */
    public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_MAIL_ROUTE_RESUME = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.mail.routeResume", "ActingUser");

    // Change Request governed change Notifications parameters
    public static final NotificationMailConstant CR_GOVERNED_NOTIFICATION_IN_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.governedchange.inapproval", "title", "name");
    /**
     * title then name, with no acting user.
     */
    public static final NotificationMailConstant CR_GOVERNED_NOTIFICATION_COMPLETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.governedchange.complete", "title", "name");
    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant CR_GOVERNED_MAIL_SUBJECT_IN_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.team.mail.subject.governedchange.inapproval", "title");
    /**
     * This body also lists only title.
     */
    public static final NotificationMailConstant CR_GOVERNED_MAIL_IN_APPROVAL = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.team.mail.governedchange.inapproval", "title");
    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant CR_GOVERNED_MAIL_SUBJECT_COMPLETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.team.mail.subject.governedchange.complete", "title");
    /**
     * Body with title only.
     */
    public static final NotificationMailConstant CR_GOVERNED_MAIL_COMPLETE = new NotificationMailConstant(
            "eno3dnotification.ecm.changerequest.team.mail.governedchange.complete", "title");

    // Issue Template parameters
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_TITLE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.title", "IssueTitle");
    /**
     * Issue-template components reuse the Issue-prefixed names of the issue components. This one
     * carries IssueName.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_NAME = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.name", "IssueName");
    /**
     * Single attribute IssueDescription.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_DESCRIPTION = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.description", "IssueDescription");
    /**
     * Single attribute IssueOwner.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_OWNER = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.owner", "IssueOwner");
    /**
     * Single attribute dueDate.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_DUE_DATE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.duedate", "dueDate");

    /**
     * Zero-length attribute array.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_PRE_ASSIGNED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.priority.preassigned");
    /**
     * Zero-length attribute array.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_LOW = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.priority.low");
    /**
     * Zero-length attribute array.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_MEDIUM = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.priority.medium");
    /**
     * Zero-length attribute array.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_HIGH = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.priority.high");
    /**
     * Zero-length attribute array.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_URGENT = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.mail.component.priority.urgent");

    /**
     * ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_PRIVATE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.promote.private", "ActingUser", "IssueTitle");
    /**
     * ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_RELEASED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.promote.released", "ActingUser", "IssueTitle");
    /**
     * ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_PRIVATE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.demote.private", "ActingUser", "IssueTitle");
    /**
     * ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_RELEASED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.demote.released", "ActingUser", "IssueTitle");
    /**
     * The subject keeps ActingUser as well as IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_PRIVATE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.subject.promote.private", "ActingUser",
            "IssueTitle");
    /**
     * Body with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_PROMOTE_PRIVATE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.promote.private", "ActingUser", "IssueTitle");
    /**
     * Subject with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_RELEASED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.subject.promote.released", "ActingUser",
            "IssueTitle");
    /**
     * Body with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_PROMOTE_RELEASED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.promote.released", "ActingUser", "IssueTitle");
    /**
     * Subject with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_PRIVATE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.subject.demote.private", "ActingUser",
            "IssueTitle");
    /**
     * Body with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_DEMOTE_PRIVATE = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.demote.private", "ActingUser", "IssueTitle");
    /**
     * Subject with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_RELEASED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.subject.demote.released", "ActingUser",
            "IssueTitle");
    /**
     * Body with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_DEMOTE_RELEASED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.maturityTransitions.mail.demote.released", "ActingUser",
            "IssueTitle");

    /**
     * ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_AFFECTED_ITEMS_NOTIFICATION_ADDED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.affectedItems.added", "ActingUser", "IssueTitle");
    /**
     * ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_AFFECTED_ITEMS_NOTIFICATION_REMOVED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.affectedItems.removed", "ActingUser", "IssueTitle");
    /**
     * This subject drops ActingUser and keeps only IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_AFFECTED_ITEMS_MAIL_SUBJECT_ADDED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.affectedItems.mail.subject.added", "IssueTitle");
    /**
     * Body with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_AFFECTED_ITEMS_MAIL_ADDED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.affectedItems.mail.added", "ActingUser", "IssueTitle");
    /**
     * Subject with IssueTitle only.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_AFFECTED_ITEMS_MAIL_SUBJECT_REMOVED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.affectedItems.mail.subject.removed", "IssueTitle");
    /**
     * Body with ActingUser then IssueTitle.
     */
    public static final NotificationMailConstant ISSUETEMPLATE_AFFECTED_ITEMS_MAIL_REMOVED = new NotificationMailConstant(
            "eno3dnotification.ecm.issuetemplate.affectedItems.mail.removed", "ActingUser", "IssueTitle");

    // Investigation Request notifications
    public static final NotificationMailConstant IR_MAIL_COMPONENT_TITLE = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.mail.component.title", "title");
    /**
     * Single attribute name.
     */
    public static final NotificationMailConstant IR_MAIL_COMPONENT_NAME = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.mail.component.name", "name");
    /**
     * Single attribute description.
     */
    public static final NotificationMailConstant IR_MAIL_COMPONENT_DESCRIPTION = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.mail.component.description", "description");
    /**
     * Single attribute owner.
     */
    public static final NotificationMailConstant IR_MAIL_COMPONENT_OWNER = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.mail.component.owner", "owner");
    /**
     * Single attribute dueDate.
     */
    public static final NotificationMailConstant IR_MAIL_COMPONENT_DUE_DATE = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.mail.component.duedate", "dueDate");
    /**
     * ActingUser, title, name, owner.
     */
    public static final NotificationMailConstant IR_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.tranfer.ownership", "ActingUser", "title", "name",
            "owner");
    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant IR_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.mail.subject.tranfer.ownership", "title");
    /**
     * ActingUser, title, owner.
     */
    public static final NotificationMailConstant IR_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.mail.first.tranfer.ownership", "ActingUser", "title",
            "owner");
    /**
     * Reason only.
     */
    public static final NotificationMailConstant IR_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.mail.second.tranfer.ownership", "Reason");

    /**
     * ActingUser, title, name.
     */
    public static final NotificationMailConstant IR_TEAM_NOTIFICATION_ADD_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.add.changecoordinator.touser", "ActingUser", "title",
            "name");
    /**
     * ActingUser, title, name.
     */
    public static final NotificationMailConstant IR_TEAM_NOTIFICATION_REMOVE_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.remove.changecoordinator.touser", "ActingUser", "title",
            "name");
    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant IR_TEAM_MAIL_SUBJECT_ADD_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.mail.subject.add.changecoordinator.touser", "title");
    /**
     * Body with ActingUser then title.
     */
    public static final NotificationMailConstant IR_TEAM_MAIL_ADD_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
            "eno3dnotification.ecm.investigationrequest.team.mail.add.changecoordinator.touser", "ActingUser",
            "title");

    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant IR_TEAM_MAIL_SUBJECT_REMOVE_CHANGE_COORDINATOR_TO_USER =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.team.mail.subject.remove.changecoordinator.touser", "title");

    /**
     * Body with ActingUser then title.
     */
    public static final NotificationMailConstant IR_TEAM_MAIL_REMOVE_CHANGE_COORDINATOR_TO_USER =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.team.mail.remove.changecoordinator.touser", "ActingUser", "title");

    /**
     * Single attribute name. No disposition title component is defined here.
     */
    public static final NotificationMailConstant DISPOSITION_MAIL_COMPONENT_NAME =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.component.name", "name");

    /**
     * Single attribute description.
     */
    public static final NotificationMailConstant DISPOSITION_MAIL_COMPONENT_DESCRIPTION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.component.description", "description");

    public static final NotificationMailConstant DISPOSITION_MAIL_COMPONENT_OWNER =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.component.owner", "owner");

    /**
     * Three names, ActingUser, name and owner, so owner sits at index 2 here rather than 3.
     */
    public static final NotificationMailConstant DISPOSITION_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.team.tranfer.ownership", "ActingUser", "name", "owner");

    /**
     * The subject lists name rather than title.
     */
    public static final NotificationMailConstant DISPOSITION_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.team.mail.subject.tranfer.ownership", "name");

    /**
     * ActingUser, name, owner.
     */
    public static final NotificationMailConstant DISPOSITION_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.team.mail.first.tranfer.ownership", "ActingUser", "name", "owner");

    /**
     * Reason only.
     */
    public static final NotificationMailConstant DISPOSITION_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.team.mail.second.tranfer.ownership", "Reason");

    /**
     * The lifecycle entry lists only name, at index 0.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_NOTIFICATION_PROMOTE_IN_WORK =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.promote.inwork", "name");

    /**
     * name only.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_NOTIFICATION_PROMOTE_FROZEN =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.promote.frozen", "name");

    /**
     * name only.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_NOTIFICATION_PROMOTE_APPROVED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.promote.approved", "name");

    /**
     * name only.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_NOTIFICATION_PROMOTE_COMPLETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.promote.complete", "name");

    /**
     * name only.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_NOTIFICATION_DEMOTE_APPROVED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.demote.approved", "name");

    /**
     * Subject with name only.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_SUBJECT_PROMOTE_IN_WORK =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.subject.promote.inwork", "name");

    /**
     * Body with ActingUser then name.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_PROMOTE_IN_WORK =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.promote.inwork", "ActingUser", "name");

    /**
     * Subject with name only.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_SUBJECT_PROMOTE_FROZEN =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.subject.promote.frozen", "name");

    /**
     * Body with ActingUser then name.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_PROMOTE_FROZEN =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.promote.frozen", "ActingUser", "name");

    /**
     * Its single attribute is title.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_SUBJECT_PROMOTE_APPROVED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.subject.promote.approved", "title");

    /**
     * Body with ActingUser then name.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_PROMOTE_APPROVED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.promote.approved", "ActingUser", "name");

    /**
     * Subject with name only.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_SUBJECT_PROMOTE_COMPLETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.subject.promote.complete", "name");

    /**
     * Body with ActingUser then name.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_PROMOTE_COMPLETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.promote.complete", "ActingUser", "name");

    /**
     * Subject with name only.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_SUBJECT_DEMOTE_APPROVED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.subject.demote.approved", "name");

    /**
     * Body with ActingUser then name.
     */
    public static final NotificationMailConstant DISPOSITION_LIFECYCLE_MAIL_DEMOTE_APPROVED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.lifecycle.mail.demote.approved", "ActingUser", "name");

    /**
     * The transition entry lists only name.
     */
    public static final NotificationMailConstant IR_TRANSITION_NOTIFICATION_EVALUATE =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.move.evaluate", "name");

    /**
     * The subject lists title, while its body below lists ActingUser and name.
     */
    public static final NotificationMailConstant IR_TRANSITION_MAIL_SUBJECT_MOVE_EVALUATE =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.subject.move.evaluate", "title");

    /**
     * Body with ActingUser then name.
     */
    public static final NotificationMailConstant IR_TRANSITION_MAIL_MOVE_EVALUATE =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.move.evaluate", "ActingUser", "name");

    /**
     * name only.
     */
    public static final NotificationMailConstant IR_TRANSITION_NOTIFICATION_NEED_CLARIFICATION =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.move.needclarification", "name");

    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant IR_TRANSITION_MAIL_SUBJECT_MOVE_NEED_CLARIFICATION =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.subject.move.needclarification", "title");

    /**
     * Body with ActingUser then name.
     */
    public static final NotificationMailConstant IR_TRANSITION_MAIL_MOVE_NEED_CLARIFICATION =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.move.needclarification", "ActingUser", "name");

    /**
     * name only.
     */
    public static final NotificationMailConstant IR_TRANSITION_NOTIFICATION_ASSESS =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.move.assess", "name");

    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant IR_TRANSITION_MAIL_SUBJECT_MOVE_ASSESS =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.subject.move.assess", "title");

    /**
     * Body with ActingUser then name.
     */
    public static final NotificationMailConstant IR_TRANSITION_MAIL_MOVE_ASSESS =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.move.assess", "ActingUser", "name");

    /**
     * name only.
     */
    public static final NotificationMailConstant IR_TRANSITION_NOTIFICATION_CLOSE =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.move.close", "name");

    /**
     * Subject with title only.
     */
    public static final NotificationMailConstant IR_TRANSITION_MAIL_SUBJECT_MOVE_CLOSE =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.subject.move.close", "title");

    /**
     * Body with ActingUser then name.
     */
    public static final NotificationMailConstant IR_TRANSITION_MAIL_MOVE_CLOSE =
            new NotificationMailConstant("eno3dnotification.ecm.investigationrequest.transition.mail.move.close", "ActingUser", "name");

    /**
     * Single attribute TaskTitle.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.component.tasktitle" , "TaskTitle");

    /**
     * Single attribute DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_NAME =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.component.dispositionname" , "DispositionName");

    /**
     * Single attribute DispositionDescription.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_DESCRIPTION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.component.dispositiondescription" , "DispositionDescription");

    /**
     * Single attribute TaskComment.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.component.taskcomment" , "TaskComment");

    /**
     * User then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_ROUTE_START =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.routestart" , "User" , "DispositionName");

    /**
     * User then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_ROUTE_STOP =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.routestop" , "User" , "DispositionName");

    /**
     * User then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_ROUTE_RESUME =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.routeresume" , "User" , "DispositionName");

    /**
     * User then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_ROUTE_DELETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.routedelete" , "User" , "DispositionName");

    /**
     * The subject carries the same two names as the in-app entry.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_START =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.routestart" , "User" , "DispositionName");

    /**
     * Body with User only.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_ROUTE_START =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.routestart" , "User");

    /**
     * Subject with User then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_STOP =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.routestop" , "User" , "DispositionName");

    /**
     * Body with User only.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_ROUTE_STOP =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.routestop" , "User");

    /**
     * Subject with User then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_RESUME =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.routeresume", "User" , "DispositionName");

    /**
     * Body with User only.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_ROUTE_RESUME =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.routeresume", "User");

    /**
     * Subject with User then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_DELETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.routedelete" , "User" , "DispositionName");

    /**
     * Body with User only.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_ROUTE_DELETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.routedelete" , "User");

    /**
     * User, DispositionName, TaskTitle.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_REJECTION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskrejection" , "User" , "DispositionName" , "TaskTitle");

    /**
     * User, DispositionName, TaskTitle.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_APPROVAL =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskapproval" , "User" , "DispositionName" , "TaskTitle");

    /**
     * User, DispositionName, TaskTitle.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskpendingforreview" , "User" , "DispositionName" , "TaskTitle");

    /**
     * User, DispositionName, TaskTitle.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskreviewcomplete" , "User", "DispositionName" , "TaskTitle");

    /**
     * User, DispositionName, TaskTitle.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_COMPLETE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskcomplete" , "User", "DispositionName" , "TaskTitle");

    /**
     * TaskTitle moves to index 1 ahead of DispositionName, as in the change-action completion
     * entry.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_COMPLETION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskCompletion" , "User", "TaskTitle" , "DispositionName");

    /**
     * Same order as completion: User, TaskTitle, DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_COMMENTED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskCommented" , "User" , "TaskTitle" , "DispositionName");

    /**
     * Subject with User then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskrejection" , "User" , "DispositionName");

    /**
     * Body with User only.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskrejection" , "User");

    /**
     * Subject with User then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskapproval" , "User" , "DispositionName");

    /**
     * Body with User only.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskapproval" , "User");

    /**
     * Subject with User then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskreviewinitiated" , "User" , "DispositionName");

    /**
     * Body with User only.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskreviewinitiated" , "User");

    /**
     * Subject with User then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskreviewcompleted" , "User" , "DispositionName");

    /**
     * Body with User only.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskreviewcompleted" , "User");

    /**
     * Subject with User then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskcompleted" , "User" , "DispositionName");

    /**
     * Body with User only.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskcompleted" , "User");

    /**
     * RouteOwner, DispositionName, TaskTitle.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_ASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskassignment" , "RouteOwner" , "DispositionName" , "TaskTitle");

    /**
     * FromUser, ToUser, DispositionName, TaskTitle.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_REASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskreassignment" , "FromUser" , "ToUser" , "DispositionName" , "TaskTitle");

    /**
     * FromUser, ToUser, DispositionName, TaskTitle.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_DELEGATE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskdelegate" , "FromUser" , "ToUser" , "DispositionName" , "TaskTitle");

    /**
     * FromUser, ToUser, DispositionName, TaskTitle.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_TASK_ESCALATE =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.taskescalate" , "FromUser" , "ToUser" , "DispositionName" , "TaskTitle");

    /**
     * Subject with RouteOwner then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskassignment" , "RouteOwner" , "DispositionName");

    /**
     * Body with RouteOwner only.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskassignment" , "RouteOwner");

    /**
     * Subject with FromUser then DispositionName. The body is split into three parts.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskreassignment" , "FromUser" , "DispositionName");

    /**
     * First part, with FromUser.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.first.taskreassignment", "FromUser" );

    /**
     * Second part, with ToUser.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.second.taskreassignment", "ToUser" );

    /**
     * Third part, with FromUser.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.third.taskreassignment", "FromUser" );

    /**
     * Subject with FromUser then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskdelegate" , "FromUser" , "DispositionName");

    /**
     * Body with FromUser only.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION =
             new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskdelegate" , "FromUser");

    /**
     * Subject with FromUser then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION =
             new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskescalation" , "FromUser" , "DispositionName");

    /**
     * Body with FromUser only.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION =
             new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskescalation" , "FromUser");

    /**
     * Subject with User then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskCompletion" , "User" , "DispositionName");

    /**
     * Body with User only.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskCompletion" , "User");

    /**
     * Subject with User then DispositionName.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.subject.taskCommented" , "User" , "DispositionName");

    /**
     * Body with User only.
     */
    public static final NotificationMailConstant DISPOSITION_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED =
            new NotificationMailConstant("eno3dnotification.ecm.disposition.mail.taskCommented" , "User");

}
