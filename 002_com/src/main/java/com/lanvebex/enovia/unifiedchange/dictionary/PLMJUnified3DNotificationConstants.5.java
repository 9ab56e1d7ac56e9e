package com.lanvebex.enovia.unifiedchange.dictionary;

/**
 * Defines the NotificationMailConstant holder and the constants that pair
 * notification and mail resource keys with the attribute keys used in change order
 * and change request notification mails.
 */
public class PLMJUnified3DNotificationConstants {

	/**
	 * Pairs one resource key with the ordered names of the attribute values that fill it. Both
	 * fields are final, so a constant cannot be repointed at another key after class load, but the
	 * array it holds can still be written by any caller that reaches it.
	 */
	public static class NotificationMailConstant {
		/**
		 * Resource key of the message text, kept exactly as given. Callers look it up by this
		 * string, so renaming a key here without renaming it in the resource files breaks that
		 * message.
		 */
		public final String	NLSKey;
		/**
		 * Attribute names in the order their values are meant to go into the message. Reordering
		 * or inserting a name shifts every later value into a different slot of the text.
		 */
		public final String[]	attributeKeys;

		/**
		 * The varargs signature accepts both an explicit String[] and a bare list of names. With
		 * no names at all, as the severity constants show, the field holds an empty array rather
		 * than null.
		 */
		public NotificationMailConstant(String nlsKey, String... attributeKeys) {
			this.NLSKey = nlsKey;
			// The array is stored as passed, not copied. Every holder of this constant sees a
			// change made to it, so treat the contents as fixed.
			this.attributeKeys = attributeKeys;
		}
	}

	/**
	 * Change order notification. 
	 */

	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_STOP = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.routeStop", new String[] {"ActingUser", "title"});
	
	/**
	 * Body text takes only ActingUser, while its subject companion above takes ActingUser and
	 * title. Subject and body are separate constants with separate argument lists, so each must be
	 * filled on its own.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_ROUTE_STOP = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.routeStop",
			new String[] {"ActingUser"});
	
	/**
	 * Same shape as the route-stop pair: the subject carries ActingUser and title, the body only
	 * ActingUser.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_DELETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.routeDelete",
			new String[] {"ActingUser", "title"});

	/**
	 * Body for the route-delete message; only the acting user's value is supplied.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_ROUTE_DELETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.routeDelete", new String[] {"ActingUser"});

	/**
	 * Subject for the route-resume message, filled with ActingUser then title.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.subject.routeResume",
			new String[] {"ActingUser", "title"});

	/**
	 * Body for the route-resume message; only ActingUser is supplied.
	 */
	public static final NotificationMailConstant CO_ROUTE_NOTIFICATION_MAIL_ROUTE_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changeorder.mail.routeResume", new String[] {"ActingUser"});
	
	/**
	 * Change Request mail components.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_TITLE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.title", new String[] {"title"});
	 
	/**
	 * Each component constant names exactly one attribute, so the component line shows that single
	 * value.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_NAME = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.name", new String[] {"name"});

	
	/**
	 * Single-value component filled from the description attribute.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_DESCRIPTION = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.description", new String[] {"description"});
	
	/**
	 * Single-value component filled from the owner attribute.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_OWNER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.owner", new String[] {"owner"});
	
	/**
	 * Single-value component. The attribute name is camel-cased, dueDate, unlike the lower-case
	 * key segment duedate.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_DUE_DATE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.duedate", new String[] {"dueDate"});
	
	
	/**
	 * No attribute names are given, so this message has no values to fill in and the text comes
	 * from the key alone.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_SEVERITY_LOW = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.severity.low");

	/**
	 * Like the other severity levels, this takes no attribute values.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_SEVERITY_MEDIUM = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.severity.medium");

	/**
	 * Like the other severity levels, this takes no attribute values.
	 */
	public static final NotificationMailConstant CR_MAIL_COMPONENT_SEVERITY_HIGH = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.mail.component.severity.high");

	/**
	 * Change Request Lifecycle.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_PROMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.promote.inwork", new String[] {"title", "name"});
	
	/**
	 * Promote and demote notifications share the two-value order title then name, without
	 * ActingUser.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_PROMOTE_IN_APPROVAL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.promote.inapproval", new String[] {"title", "name"});
	
	/**
	 * Uses the same title, name order as the other promote notifications.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_PROMOTE_APPROVED = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.promote.approved", new String[] {"title", "name"});
	
	/**
	 * Uses the same title, name order as the other promote notifications.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_PROMOTE_COMPLETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.promote.complete", new String[] {"title", "name"});
	
	
	/**
	 * Demote notifications keep the same title, name order as the promote ones.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_DEMOTE_PREPARE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.demote.prepare", new String[] {"title", "name"});
	
	/**
	 * Uses the same title, name order as the other demote notification.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_DEMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.demote.inwork", new String[] {"title", "name"});
	
	
	 /**
	  * From on-hold onward, the notifications add ActingUser first, so the title moves to the
	  * second slot.
	  */
	 public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_ON_HOLD = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.onhold", new String[] {"ActingUser", "title", "name"});
	 
	 /**
	  * Uses the same ActingUser, title, name order as on-hold.
	  */
	 public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.resume", new String[] {"ActingUser", "title", "name"});
	
	/**
	 * Uses the same ActingUser, title, name order as on-hold.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_CANCEL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.cancel", new String[] {"ActingUser", "title", "name"});
	
	/**
	 * The "analysises" spelling is part of both the key and the constant name, so it has to match
	 * the resource entry exactly.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_GOVERNED_CHANGE_ANALYSISES_FROZEN = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.governed.changeanalysises.frozen", new String[] {"ActingUser", "title", "name"});
	
	/**
	 * Lifecycle mail subjects take only title, while the paired notification above takes title and
	 * name.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_PROMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.promote.inwork",
			new String[] {"title"});

	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_PROMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.promote.inwork", new String[] {"title"});

	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_PROMOTE_IN_APPROVAL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.promote.inapproval",
			new String[] {"title"});

	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_PROMOTE_IN_APPROVAL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.promote.inapproval", new String[] {"title"});
	
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_PROMOTE_APPROVED = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.promote.approved",
			new String[] {"title"});

	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_PROMOTE_APPROVED = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.promote.approved", new String[] {"title"});
	
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_PROMOTE_COMPLETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.promote.complete",
			new String[] {"title"});

	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_PROMOTE_COMPLETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.promote.complete", new String[] {"title"});
	
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_DEMOTE_PREPARE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.demote.prepare",
			new String[] {"title"});

	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_DEMOTE_PREPARE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.demote.prepare", new String[] {"title"});
	
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_DEMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.demote.inwork",
			new String[] {"title"});

	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_DEMOTE_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.demote.inwork", new String[] {"title"});
	
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_ON_HOLD = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.onhold",
			new String[] {"title"});

	/**
	 * The on-hold, resume and cancel bodies end with Reason, so a reason value must be supplied
	 * for the third slot.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_ON_HOLD = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.onhold", new String[] {"ActingUser","title", "Reason"});
	
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.resume",
			new String[] {"title"});

	/**
	 * Uses the same ActingUser, title, Reason order as the on-hold body.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.resume", new String[] {"ActingUser","title", "Reason" });
	
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_CANCEL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.cancel",
			new String[] {"title"});

	/**
	 * Uses the same ActingUser, title, Reason order as the on-hold body.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_CANCEL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.cancel", new String[] {"ActingUser","title", "Reason" });
	
	/**
	 * The key keeps the "analysises" spelling to match the resource entry.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_GOVERNED_CHANGE_ANALYSISES_FROZEN = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.governed.changeanalysises.frozen", new String[] {"title"});
	
	/**
	 * This body has no Reason slot, unlike the on-hold, resume and cancel bodies.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_GOVERNED_CHANGE_ANALYSISES_FROZEN = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.governed.changeanalysises.frozen", new String[] {"ActingUser", "title"});

	/**
	 * Change Analysis lifecycle
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_CHANGE_ANALYSIS_ON_HOLD = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.changeanalysis.onhold", new String[] {"ActingUser","title", "name" });

	/**
	 * Change analysis notifications use the ActingUser, title, name order.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_CHANGE_ANALYSIS_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.changeanalysis.resume", new String[] {"ActingUser","title", "name" });
	
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_CHANGE_ANALYSIS_CANCEL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.changeanalysis.cancel", new String[] {"ActingUser","title", "name" });
	
	/**
	 * The key segment "promote.inwork" differs from the constant name, which ends IN_WORK without
	 * the word promote.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_NOTIFICATION_CHANGE_ANALYSIS_GOVERNING_CHANGE_REQUEST_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.changeanalysis.governing.changerequest.promote.inwork", new String[] {"ActingUser","title", "name" });

	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_CHANGE_ANALYSIS_ON_HOLD = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.changeanalysis.onhold", new String[] {"title"});
	
	/**
	 * The change analysis mail bodies end with Reason, matching the change request on-hold body.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_CHANGE_ANALYSIS_ON_HOLD = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.changeanalysis.onhold", new String[] {"ActingUser","title", "Reason" });

	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_CHANGE_ANALYSIS_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.changeanalysis.resume", new String[] {"title"});
	
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_CHANGE_ANALYSIS_RESUME = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.changeanalysis.resume", new String[] {"ActingUser","title", "Reason" });
	
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_CHANGE_ANALYSIS_CANCEL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.changeanalysis.cancel", new String[] {"title"});
	
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_CHANGE_ANALYSIS_CANCEL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.changeanalysis.cancel", new String[] {"ActingUser","title", "Reason" });
	
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_SUBJECT_CHANGE_ANALYSIS_GOVERNING_CHANGE_REQUEST_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.subject.changeanalysis.governing.changerequest.promote.inwork", new String[] {"title"});
	
	/**
	 * This body has no Reason slot.
	 */
	public static final NotificationMailConstant CR_LIFECYCLE_MAIL_CHANGE_ANALYSIS_GOVERNING_CHANGE_REQUEST_IN_WORK = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.lifecycle.mail.changeanalysis.governing.changerequest.promote.inwork", new String[] {"ActingUser","title" });

	/**
	 * Change Request Team
	 */
	public static final NotificationMailConstant CR_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.tranfer.ownership", new String[] {"ActingUser","title", "name" , "owner"});
	
	/**
	 * The "touser" suffix appears in both the key and the constant name and has to be kept as
	 * written.
	 */
	public static final NotificationMailConstant CR_TEAM_NOTIFICATION_ADD_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.add.changecoordinator.touser", new String[] {"ActingUser","title", "name"});
	
	public static final NotificationMailConstant CR_TEAM_NOTIFICATION_REMOVE_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.remove.changecoordinator.touser", new String[] {"ActingUser","title", "name"});
	
	public static final NotificationMailConstant CR_TEAM_NOTIFICATION_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.add.assignee.touser", new String[] {"ActingUser","title", "name"});
	
	public static final NotificationMailConstant CR_TEAM_NOTIFICATION_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.remove.assignee.touser", new String[] {"ActingUser","title", "name"});
	
	
	/**
	 * The misspelled "tranfer" segment is used in every transfer-ownership key, so it must match
	 * the resource entries exactly.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.tranfer.ownership", new String[] {"title"});

	/**
	 * The transfer-ownership mail is split into two parts. This first part carries ActingUser,
	 * title and owner; the second below carries only Reason.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.first.tranfer.ownership", new String[] {"ActingUser", "title", "owner"});

	/**
	 * The second part of the transfer-ownership mail, holding only the reason.
	 */
	public static final NotificationMailConstant CR_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.second.tranfer.ownership", new String[] {"Reason"});
	
	public static final NotificationMailConstant CR_TEAM_MAIL_SUBJECT_ADD_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.add.changecoordinator.touser", new String[] {"title"});
	
	public static final NotificationMailConstant CR_TEAM_MAIL_ADD_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.add.changecoordinator.touser", new String[] {"ActingUser","title"});
	
	public static final NotificationMailConstant CR_TEAM_MAIL_SUBJECT_REMOVE_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.remove.changecoordinator.touser", new String[] {"title"});
	
	public static final NotificationMailConstant CR_TEAM_MAIL_REMOVE_CHANGE_COORDINATOR_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.remove.changecoordinator.touser", new String[] {"ActingUser", "title"});
	
	public static final NotificationMailConstant CR_TEAM_MAIL_SUBJECT_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.add.assignee.touser", new String[] {"title"});
	
	public static final NotificationMailConstant CR_TEAM_MAIL_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.add.assignee.touser", new String[] {"ActingUser", "title"});
	
	public static final NotificationMailConstant CR_TEAM_MAIL_SUBJECT_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.remove.assignee.touser", new String[] {"title"});
	
	public static final NotificationMailConstant CR_TEAM_MAIL_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.remove.assignee.touser", new String[] {"ActingUser", "title"});
	
	/**
	 * Change Request - Change Analysis Team
	 */
	
	public static final NotificationMailConstant CR_TEAM_NOTIFICATION_CHANGE_ANALYSIS_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.changeanalysis.add.assignee.touser", new String[] {"ActingUser","title", "name"});
	
	public static final NotificationMailConstant CR_TEAM_NOTIFICATION_CHANGE_ANALYSIS_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.changeanalysis.remove.assignee.touser", new String[] {"ActingUser","title", "name"});
	
	public static final NotificationMailConstant CR_TEAM_MAIL_SUBJECT_CHANGE_ANALYSIS_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.changeanalysis.add.assignee.touser", new String[] {"title"});
	
	public static final NotificationMailConstant CR_TEAM_MAIL_CHANGE_ANALYSIS_ADD_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.changeanalysis.add.assignee.touser", new String[] {"ActingUser", "title"});

	public static final NotificationMailConstant CR_TEAM_MAIL_SUBJECT_CHANGE_ANALYSIS_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.changeanalysis.remove.assignee.touser", new String[] {"title"});

	public static final NotificationMailConstant CR_TEAM_MAIL_CHANGE_ANALYSIS_REMOVE_ASSIGNEE_TO_USER = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.changeanalysis.remove.assignee.touser", new String[] {"ActingUser", "title"});
	
	/**
	 * Change Request Complete 
	 */
	public static final NotificationMailConstant CR_IMPLEMENTED_NOTIFICATION_COMPLETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.implementedchange.complete", new String[] {"ActingUser", "title", "name"});
	
	/**
	 * This key sits under "team.mail" even though the constant is grouped as implemented-change.
	 * The trailing comma in the array adds no element.
	 */
	public static final NotificationMailConstant CR_IMPLEMENTED_MAIL_SUBJECT_COMPLETE = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.team.mail.subject.implementedchange.complete", new String[] {"title", });
	
	/**
	 * The trailing comma adds no element, so the array holds ActingUser and title only.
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
	 * Uses the same four-value order as task assignment.
	 */
	public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_APPROVAL = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.taskApproval",
			new String[] {"ActingUser", "TaskTitle", "title", "name"});

	/**
	 * Uses the same four-value order as task assignment.
	 */
	public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_REJECTION = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.taskRejection",
			new String[] {"ActingUser", "TaskTitle", "title", "name"});
	
	/**
	 * The key segment is all lower case, unlike the camel-cased taskAssignment, taskApproval and
	 * taskRejection keys.
	 */
	public static final NotificationMailConstant CR_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW = new NotificationMailConstant(
			"eno3dnotification.ecm.changerequest.taskpendingforreview",
			new String[] {"ActingUser", "TaskTitle", "title", "name"});

}
