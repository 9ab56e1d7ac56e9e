/*
 * Sends change-request 3DNotifications, each a dashboard entry plus a mail, for route and task
 * events by overriding the notification hooks of RouteTaskNotification. Each active hook reads the
 * change request id and user logins from the taskAndRouteInfo map. It selects a fixed set of
 * attributes from that object through one of two lazily built static selectable lists, builds a
 * de-duplicated recipient set, and fills a key-to-value map through a private helper. It then
 * wraps a DashboardNotification and an AdvancedMail in NotificationParameters and passes them to
 * Change3DNotificationServices.send3DNotification only when at least one recipient remains.
 * Several hooks are overridden with empty bodies, and every active hook catches and logs any
 * exception instead of rethrowing it.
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
 * Instances keep no fields of their own. The only shared state is the two static selectable caches
 * below, which every instance and every hook reads.
 */
public class ChangeRequestRoute3DNotification extends RouteTaskNotification {

	/**
	 * Logger named "ChangeRequest". Each active hook traces its inputs on entry, and reports any
	 * exception it swallows through catching, so failures show up only in this log and never reach
	 * the caller.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

	// Gets the selectables needed from the CR to send the route related notification
	private static StringList _crRouteNotificationSelectables = null;

	/**
	 * Returns the cached route selectables, calling the synchronized fill method only while the
	 * field is still null. After the first fill, later calls return the same list without taking
	 * the lock.
	 */
	private static StringList getChangeRequestRouteNotificationSelectables(Context context) {
		if (null == _crRouteNotificationSelectables) {
			fillChangeRequestRouteNotificationSelectables(context);
		}

		return _crRouteNotificationSelectables;
	}

	/**
	 * Lists title, name, physicalid, owner, description, severity and the generic form of the
	 * estimated completion date. The route hooks read "owner" to add the CR owner as a recipient
	 * and "physicalid" as the notification's object id, and the route message helper reads the
	 * rest. Any key a route hook or its helper reads through getSelectData has to be listed here.
	 */
	private static synchronized void fillChangeRequestRouteNotificationSelectables(Context context) {
		_crRouteNotificationSelectables = new StringList();
		_crRouteNotificationSelectables.add("attribute[Title]");
		_crRouteNotificationSelectables.add("name");
		_crRouteNotificationSelectables.add("physicalid");
		_crRouteNotificationSelectables.add("owner");
		_crRouteNotificationSelectables.add("description");
		_crRouteNotificationSelectables.add("attribute[Severity]");
		_crRouteNotificationSelectables.add("attribute[Estimated Completion Date].generic");
	}

	// Gets the selectables needed to send a task related notification
	private static StringList _crTaskNotificationSelectables = null;

	/**
	 * Same lazy pattern as the route list: the fill runs while the field is null, and later calls
	 * return the cached list.
	 */
	private static StringList getTaskNotificationSelectables(Context context) {
		if (null == _crTaskNotificationSelectables) {
			fillTaskNotificationSelectables(context);
		}

		return _crTaskNotificationSelectables;

	}

	/**
	 * Holds the same seven selectables as the route list, in a different order. Task hooks select
	 * through this list and route hooks through the other, so a new key read by a shared message
	 * helper has to be added to both lists.
	 */
	private static synchronized void fillTaskNotificationSelectables(Context context) {
		_crTaskNotificationSelectables = new StringList();

		_crTaskNotificationSelectables.add("attribute[Title]");
		_crTaskNotificationSelectables.add("name");
		_crTaskNotificationSelectables.add("description");
		_crTaskNotificationSelectables.add("attribute[Severity]");
		_crTaskNotificationSelectables.add("owner");
		_crTaskNotificationSelectables.add("physicalid");
		_crTaskNotificationSelectables.add("attribute[Estimated Completion Date].generic");
		
	}

	// ---------------------- Begin Task Related Notifications ------------------

//Overridden from OOTB to send new task assignment 3DNotifications to the task assignees
	public void sendNewTaskAssignment3DNotification(Context context, Map<String, String> taskAndRouteInfo,
			List<String> toList) {

		// Sends the task-assignment notice to every entry of toList, de-duplicated. The sender is
		// not removed. Steps: read the map entries, select the CR data, build the recipients, fill
		// the message values, build the dashboard entry and mail, wrap them in
		// NotificationParameters, and send if anyone remains. sendTaskReassignment3DNotification
		// also calls this method to reach the new assignees.
		_log.trace("sendNewTaskAssignment3DNotification starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo,
				toList);
		try {
			// ROUTE_CONTENT_IDS is used directly as the id of a single business object, so the
			// whole notice is about that one change request.
			String routeContentIds = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
			String senderUser = taskAndRouteInfo.get("SENDER_USER");
			String taskName = taskAndRouteInfo.get("TASK_NAME");
			BusinessObject changeRequestObject = new BusinessObject(routeContentIds);
			// One select call fetches all seven task selectables. The resulting bows feeds the
			// message helper, the mail description and the physicalid used as the notification's
			// object id.
			BusinessObjectWithSelect bows = changeRequestObject.select(context, getTaskNotificationSelectables(context),
					false);

			Set<String> peopleToNotify = new HashSet<String>();
			// A null toList makes addAll throw NullPointerException, which the catch below logs,
			// so nothing is sent. Example: toList [a, b, a] gives the set {a, b}, and a sender
			// among them stays in.
			peopleToNotify.addAll(toList); // remove the duplicates

			_log.trace("peopleToNotify: {}", peopleToNotify);
			// The builder is given a List copy of the set. HashSet order is not kept, so the
			// recipient order is arbitrary.
			List<String> usersToNotify = new ArrayList<>(peopleToNotify);

			// fills the attribute list to transmit the necessary
			// parameters to the notification catalog
			Map<String, String> messageValues = getTaskAssignmentMessageValues(context, bows, senderUser, taskName);
			// Both the dashboard entry and the mail are keyed by catalog constants, and the
			// message values map fills them. The sender's login sets the person icon shown with
			// the dashboard entry.
			DashboardNotification dashboardNotification = new DashboardNotification(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_TASK_ASSIGNMENT);
			dashboardNotification.setLoginForPersonIcon(senderUser);

			// Mail body parts appear in the order they are appended: first the login-based text
			// naming the sender, then the task title block, then whatever
			// addMailChangeRequestDescription adds from the selected CR data.
			AdvancedMail advancedMail = new AdvancedMail(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT);
			advancedMail.appendBodyComponent(new AdvancedMailLoginText(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT, senderUser));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
			Change3DNotificationServices.addMailChangeRequestDescription(bows, advancedMail);

			// Every active hook uses the same application, UI notification type and approvals
			// category. Only the recipients, message values and catalog keys differ between hooks.
			// The selected physicalid identifies the change request the notice points at.
			NotificationParameters notifParam = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.CHANGEREQUEST, bows.getSelectData("physicalid"))//
							.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)//
							.setCategory("eno3dnotification.ecm.changerequest.approvals")//
							.setMessageValuesMap(messageValues).setUsersToNotify(usersToNotify).build();
			// The dashboard entry and mail are attached to the built parameters object after
			// build(), not through the builder.
			notifParam.setDashboardNotification(dashboardNotification);
			notifParam.setAdvancedMail(advancedMail);

			// The send is skipped when no recipient remains, but everything above has already run
			// by then, including the full-name lookups in the message helper.
			if (usersToNotify != null && !usersToNotify.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, notifParam);
			}
		} catch (Exception e) {
			// Any exception from the select, the name lookups, the date conversion or the send
			// lands here. It is logged and not rethrown, so callers of this hook never see a
			// failure.
			_log.trace("Error in sendNewTaskAssignment3DNotification");
			_log.catching(e);
		}
	}

// Overridden from OOTB to send new task assignment 3DNotifications to the task assignees upon completion of the current task.
	public void sendNewTaskAssignment3DNotificationUponTaskCompletion(Context context,
			Map<String, String> taskAndRouteInfo, List<String> toList) {

		// Same steps, catalog keys and recipient rule as sendNewTaskAssignment3DNotification: all
		// of toList, de-duplicated, with the sender kept.
		_log.trace("sendNewTaskAssignment3DNotificationUponTaskCompletion starts, taskAndRouteInfo: {}, toList: {}",
				taskAndRouteInfo, toList);
		try {
			String routeContentIds = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
			String senderUser = taskAndRouteInfo.get("SENDER_USER");
			String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
			String taskName = taskAndRouteInfo.get("TASK_NAME");

			BusinessObject changeRequestObject = new BusinessObject(routeContentIds);
			BusinessObjectWithSelect bows = changeRequestObject.select(context, getTaskNotificationSelectables(context),
					false);

			Set<String> peopleToNotify = new HashSet<String>();
			// Example: toList [p1, p2] with SENDER_USER p1 still yields {p1, p2}, because this
			// hook does not filter out the sender. A null toList throws here and is logged by the
			// catch.
			peopleToNotify.addAll(toList); // remove the duplicates

			_log.trace("peopleToNotify: {}", peopleToNotify);
			List<String> usersToNotify = new ArrayList<>(peopleToNotify);

			// fills the attribute list to transmit the necessary
			// parameters to the notification catalog
			Map<String, String> messageValues = getTaskAssignmentMessageValues(context, bows, senderUser, taskName);
			// Uses the same assignment dashboard key and mail keys as the direct assignment hook,
			// so both notices look alike to the recipient.
			DashboardNotification dashboardNotification = new DashboardNotification(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_TASK_ASSIGNMENT);
			dashboardNotification.setLoginForPersonIcon(senderUser);
			AdvancedMail advancedMail = new AdvancedMail(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ASSIGNMENT);
			advancedMail.appendBodyComponent(new AdvancedMailLoginText(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_TASK_ASSIGNMENT, senderUser));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
			Change3DNotificationServices.addMailChangeRequestDescription(bows, advancedMail);

			NotificationParameters notifParam = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.CHANGEREQUEST, bows.getSelectData("physicalid"))//
							.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)//
							.setCategory("eno3dnotification.ecm.changerequest.approvals")//
							.setMessageValuesMap(messageValues).setUsersToNotify(usersToNotify).build();
			notifParam.setDashboardNotification(dashboardNotification);
			notifParam.setAdvancedMail(advancedMail);
			if (usersToNotify != null && !usersToNotify.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, notifParam);
			}
		} catch (Exception e) {
			_log.trace("Error in sendNewTaskAssignment3DNotificationUponTaskCompletion");
			_log.catching(e);
		}
	}

	/**
	 * Approval notice. Recipients are toList minus the sender. The mail adds a comment block
	 * before the task title, and APPROVE_COMMENTS fills it through the TaskComment value.
	 */
	@Override
	// Overridden from OOTB to send task approval 3DNotifications to the given recipients except the sender user.
	public void sendTaskApproval3DNotification(Context context, Map<String, String> taskAndRouteInfo,
			List<String> toList) {

		_log.trace("sendTaskApproval3DNotification starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo, toList);
		try {
			String routeContentIds = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
			String senderUser = taskAndRouteInfo.get("SENDER_USER");
			String taskName = taskAndRouteInfo.get("TASK_NAME");
			// APPROVE_COMMENTS may be absent from the map. In that case the helper stores null
			// under TaskComment, which HashMap accepts.
			String approveComments = taskAndRouteInfo.get("APPROVE_COMMENTS");

			BusinessObject changeRequestObject = new BusinessObject(routeContentIds);
			BusinessObjectWithSelect bows = changeRequestObject.select(context, getTaskNotificationSelectables(context),
					false);

			Set<String> peopleToNotify = new HashSet<String>();
			peopleToNotify.addAll(toList); // remove the duplicates
			// The sender is removed only when non-empty. Example: toList [a, b, b] with
			// SENDER_USER b leaves {a}. With SENDER_USER null or empty, {a, b} is kept. The match
			// is exact and case-sensitive.
			if (senderUser != null && !senderUser.isEmpty()) {
				peopleToNotify.removeIf(user -> user.equals(senderUser)); // We don't need to send the notification to the sender user
			}
			_log.trace("peopleToNotify: {}", peopleToNotify);
			List<String> usersToNotify = new ArrayList<>(peopleToNotify);

			// fills the attribute list to transmit the necessary
			// parameters to the notification catalog
			Map<String, String> messageValues = getTaskNotificationMessageValues(context, bows, senderUser, taskName,
					approveComments);
			DashboardNotification dashboardNotification = new DashboardNotification(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_TASK_APPROVAL);
			dashboardNotification.setLoginForPersonIcon(senderUser);
			AdvancedMail advancedMail = new AdvancedMail(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_APPROVAL);
			// The comment block is appended before the title block. The assignment mail has no
			// comment block at all.
			advancedMail.appendBodyComponent(new AdvancedMailLoginText(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_TASK_APPROVAL, senderUser));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
			Change3DNotificationServices.addMailChangeRequestDescription(bows, advancedMail);

			NotificationParameters notifParam = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.CHANGEREQUEST, bows.getSelectData("physicalid"))//
							.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)//
							.setCategory("eno3dnotification.ecm.changerequest.approvals")//
							.setMessageValuesMap(messageValues).setUsersToNotify(usersToNotify).build();
			notifParam.setDashboardNotification(dashboardNotification);
			notifParam.setAdvancedMail(advancedMail);
			if (usersToNotify != null && !usersToNotify.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, notifParam);
			}
		} catch (Exception e) {
			_log.trace("Error in sendTaskApproval3DNotification");
			_log.catching(e);
		}
	}

	// Overridden from OOTB to send task rejection 3DNotifications to the given recipients except the sender user.
	public void sendTaskRejection3DNotification(Context context, Map<String, String> taskAndRouteInfo,
			List<String> toList) {

		// Mirror of the approval hook, with the rejection catalog keys and REJECT_COMMENTS as the
		// TaskComment value. Recipients are toList minus the sender.
		_log.trace("sendTaskRejection3DNotification starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo,
				toList);
		try {
			String routeContentIds = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
			String senderUser = taskAndRouteInfo.get("SENDER_USER");
			String taskName = taskAndRouteInfo.get("TASK_NAME");
			String rejectComments = taskAndRouteInfo.get("REJECT_COMMENTS");

			BusinessObject changeRequestObject = new BusinessObject(routeContentIds);
			BusinessObjectWithSelect bows = changeRequestObject.select(context, getTaskNotificationSelectables(context),
					false);

			Set<String> peopleToNotify = new HashSet<String>();
			peopleToNotify.addAll(toList); // remove the duplicates
			if (senderUser != null && !senderUser.isEmpty()) {
				// Example: toList [x, y] with SENDER_USER y leaves {x}. If y is the only entry,
				// the set empties and the send below is skipped.
				peopleToNotify.removeIf(user -> user.equals(senderUser)); // We don't need to send the notification to the sender user
			}
			_log.trace("peopleToNotify: {}", peopleToNotify);
			List<String> usersToNotify = new ArrayList<>(peopleToNotify);

			// fills the attribute list to transmit the necessary
			// parameters to the notification catalog
			Map<String, String> messageValues = getTaskNotificationMessageValues(context, bows, senderUser, taskName,
					rejectComments);
			// Rejection dashboard key. The payload has the same shape as the approval one: login
			// text, comment block, title block, then the CR description.
			DashboardNotification dashboardNotification = new DashboardNotification(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_TASK_REJECTION);
			dashboardNotification.setLoginForPersonIcon(senderUser);
			AdvancedMail advancedMail = new AdvancedMail(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REJECTION);
			advancedMail.appendBodyComponent(new AdvancedMailLoginText(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_TASK_REJECTION, senderUser));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
			Change3DNotificationServices.addMailChangeRequestDescription(bows, advancedMail);

			NotificationParameters notifParam = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.CHANGEREQUEST, bows.getSelectData("physicalid"))//
							.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)//
							.setCategory("eno3dnotification.ecm.changerequest.approvals")//
							.setMessageValuesMap(messageValues).setUsersToNotify(usersToNotify).build();
			notifParam.setDashboardNotification(dashboardNotification);
			notifParam.setAdvancedMail(advancedMail);
			if (usersToNotify != null && !usersToNotify.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, notifParam);
			}
		} catch (Exception e) {
			_log.trace("Error in sendTaskRejection3DNotification");
			_log.catching(e);
		}
	}

	/**
	 * The body is empty, so this hook selects nothing, logs nothing and always returns normally.
	 */
	@Override
	// Overridden from OOTB to prevent sending route completion notifications for CR
	public void sendRouteCompletion3DNotification(Context context, Map<String, String> taskAndRouteInfo,
			List<String> toList) {
	}

	/**
	 * Route stop notice. Recipients come from three sources, the selected CR owner, ROUTE_OWNER
	 * and toList, and the sender is removed afterwards. The hook uses the route selectable list
	 * and the route message helper, which carries no TaskTitle or TaskComment.
	 */
	@Override
	// Overridden from OOTB to send route stop notifications to the CR owner, the route owner
	// and the given recipients except the sender user.
	public void sendRouteStop3DNotification(Context context, Map<String, String> taskAndRouteInfo,
			boolean routeStopDueToTaskRejection, List<String> toList) {

		_log.trace("sendRouteStop3DNotification starts, taskAndRouteInfo: {}, routeStopDueToTaskRejection:{}, toList:{}", taskAndRouteInfo,
				routeStopDueToTaskRejection,toList);
		try {
			String routeContentIds = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
			String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
			String senderUser = taskAndRouteInfo.get("SENDER_USER");

			BusinessObject changeRequestObject = new BusinessObject(routeContentIds);
			// Route hooks select through the route list, which holds the same keys as the task
			// list, so the owner and physicalid reads below work the same way.
			BusinessObjectWithSelect bows = changeRequestObject.select(context,
					getChangeRequestRouteNotificationSelectables(context), false);

			String crOwner = bows.getSelectData("owner");

			Set<String> peopleToNotify = new HashSet<String>();
			// Each source is added only when non-empty, and the set merges duplicates. Example: CR
			// owner u1, route owner u1, toList [u2], sender u2 gives {u1}, so u1 receives one
			// notice.
			if (crOwner != null && !crOwner.isEmpty()) {
				peopleToNotify.add(crOwner);
			}
			if (routeOwner != null && !routeOwner.isEmpty()) {
				peopleToNotify.add(routeOwner);
			}
			
			// Unlike most task hooks, a null toList is tolerated here and simply adds nobody.
			if (toList != null && !toList.isEmpty()) {
				peopleToNotify.addAll(toList);
			}

			if (senderUser != null && !senderUser.isEmpty()) {
				peopleToNotify.removeIf(user -> user.equals(senderUser)); // We don't need to send the notification to the sender
																	// user
			}
			_log.trace("peopleToNotify: {}", peopleToNotify);
			List<String> usersToNotify = new ArrayList<>(peopleToNotify);

			// fills the attribute list to transmit the necessary
			// parameters to the notification catalog
			Map<String, String> messageValues = getRouteNotificationMessageValues(context, bows, senderUser);
			// Route-stop catalog keys. The mail holds only the login text naming the sender plus
			// the CR description, with no task blocks.
			DashboardNotification dashboardNotification = new DashboardNotification(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_ROUTE_STOP);
			dashboardNotification.setLoginForPersonIcon(senderUser);
			AdvancedMail advancedMail = new AdvancedMail(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_STOP);
			advancedMail.appendBodyComponent(new AdvancedMailLoginText(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_ROUTE_STOP, senderUser));
			
			Change3DNotificationServices.addMailChangeRequestDescription(bows, advancedMail);

			NotificationParameters notifParam = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.CHANGEREQUEST, bows.getSelectData("physicalid"))//
							.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)//
							.setCategory("eno3dnotification.ecm.changerequest.approvals")//
							.setMessageValuesMap(messageValues).setUsersToNotify(usersToNotify).build();
			notifParam.setDashboardNotification(dashboardNotification);
			notifParam.setAdvancedMail(advancedMail);

			if (usersToNotify != null && !usersToNotify.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, notifParam);
			}
		} catch (Exception e) {
			_log.trace("Error in sendRouteStop3DNotification");
			_log.catching(e);
		}
	}
	

	// Overridden from OOTB to send route deletion notifications to the CR owner, the route owner
	// and the given recipients except the sender user.
	public void sendRouteDeletetion3DNotification(Context context, Map<String, String> taskAndRouteInfo, List<String> toList) {
		// Same recipient rules and payload shape as the stop hook, with the route-delete catalog
		// keys. toList is left out of the trace line but is still used for the recipients.
		_log.trace("sendRouteDeletetion3DNotification starts, taskAndRouteInfo: {}", taskAndRouteInfo);
		try {
			String routeContentIds = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
			String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
			String senderUser = taskAndRouteInfo.get("SENDER_USER");

			BusinessObject changeRequestObject = new BusinessObject(routeContentIds);
			BusinessObjectWithSelect bows = changeRequestObject.select(context,
					getChangeRequestRouteNotificationSelectables(context), false);

			String crOwner = bows.getSelectData("owner");

			Set<String> peopleToNotify = new HashSet<String>();
			// Blank owner strings are skipped, so an empty or null owner never becomes a
			// recipient.
			if (crOwner != null && !crOwner.isEmpty()) {
				peopleToNotify.add(crOwner);
			}
			if (routeOwner != null && !routeOwner.isEmpty()) {
				peopleToNotify.add(routeOwner);
			}

			if (toList != null && !toList.isEmpty()) {
				peopleToNotify.addAll(toList);
			}
			
			if (senderUser != null && !senderUser.isEmpty()) {
				peopleToNotify.removeIf(user -> user.equals(senderUser)); // We don't need to send the notification to the sender
																	// user
			}
			_log.trace("peopleToNotify: {}", peopleToNotify);
			List<String> usersToNotify = new ArrayList<>(peopleToNotify);

			// fills the attribute list to transmit the necessary
			// parameters to the notification catalog
			Map<String, String> messageValues = getRouteNotificationMessageValues(context, bows, senderUser);
			// Route-delete dashboard key. The sender's login sets the icon, and the route helper
			// fills ActingUser from the same login.
			DashboardNotification dashboardNotification = new DashboardNotification(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_ROUTE_DELETE);
			dashboardNotification.setLoginForPersonIcon(senderUser);
			AdvancedMail advancedMail = new AdvancedMail(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_DELETE);
			advancedMail.appendBodyComponent(new AdvancedMailLoginText(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_ROUTE_DELETE, senderUser));
			
			Change3DNotificationServices.addMailChangeRequestDescription(bows, advancedMail);

			NotificationParameters notifParam = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.CHANGEREQUEST, bows.getSelectData("physicalid"))//
							.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)//
							.setCategory("eno3dnotification.ecm.changerequest.approvals")//
							.setMessageValuesMap(messageValues).setUsersToNotify(usersToNotify).build();
			notifParam.setDashboardNotification(dashboardNotification);
			notifParam.setAdvancedMail(advancedMail);

			if (usersToNotify != null && !usersToNotify.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, notifParam);
			}
		} catch (Exception e) {
			_log.trace("Error in sendRouteDeletetion3DNotification");
			_log.catching(e);
		}
	}

	// Overridden from OOTB to send route resume notifications to the CR owner, the route owner
	// and the given recipients except the sender user. Route starts are not notified.
	public void sendRouteStartResume3DNotification(Context context, Map<String, String> taskAndRouteInfo,
			String startOrResume, List<String> toList) {
		// Only a resume produces a notice. A start, or any other value, returns after the trace
		// line without selecting anything.
		_log.trace("sendRouteStartResume3DNotification starts, taskAndRouteInfo:{}, toList: {}, startOrResume:{}", taskAndRouteInfo,
				toList,startOrResume);
		try {
			String routeContentIds = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
			String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
			String senderUser = taskAndRouteInfo.get("SENDER_USER");

			// Accepts "resumed" or "resume" in any letter case. Example: "Resume" matches and
			// "started" does not. A null startOrResume makes both equalsIgnoreCase calls return
			// false, so nothing is sent.
			if ("resumed".equalsIgnoreCase(startOrResume) || "resume".equalsIgnoreCase(startOrResume)) {

				BusinessObject changeRequestObject = new BusinessObject(routeContentIds);
				BusinessObjectWithSelect bows = changeRequestObject.select(context,
						getChangeRequestRouteNotificationSelectables(context), false);

				String crOwner = bows.getSelectData("owner");

				// Recipients follow the stop hook: CR owner, route owner and toList, each only
				// when non-empty, with the sender removed afterwards.
				Set<String> peopleToNotify = new HashSet<String>();
				if (crOwner != null && !crOwner.isEmpty()) {
					peopleToNotify.add(crOwner);
				}
				if (routeOwner != null && !routeOwner.isEmpty()) {
					peopleToNotify.add(routeOwner);
				}
				
				if (toList != null && !toList.isEmpty()) {
					peopleToNotify.addAll(toList);
				}

				if (senderUser != null && !senderUser.isEmpty()) {
					peopleToNotify.removeIf(user -> user.equals(senderUser)); // We don't need to send the notification to the sender user
				}
				_log.trace("peopleToNotify: {}", peopleToNotify);
				List<String> usersToNotify = new ArrayList<>(peopleToNotify);

				// fills the attribute list to transmit the necessary
				// parameters to the notification catalog
				Map<String, String> messageValues = getRouteNotificationMessageValues(context, bows, senderUser);

				// Route-resume catalog keys. The mail holds the login text and the CR description,
				// with no task blocks.
				DashboardNotification dashboardNotification = new DashboardNotification(
						PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_ROUTE_RESUME);
				dashboardNotification.setLoginForPersonIcon(senderUser);

				AdvancedMail advancedMail = new AdvancedMail(
						PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_ROUTE_RESUME);
				advancedMail.appendBodyComponent(new AdvancedMailLoginText(
						PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_ROUTE_RESUME, senderUser));
				Change3DNotificationServices.addMailChangeRequestDescription(bows, advancedMail);

				NotificationParameters notifParam = new NotificationParameters.NotificationParametersBuilder(
						NotificationParameters.Application.CHANGEREQUEST, bows.getSelectData("physicalid"))//
								.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)//
								.setCategory("eno3dnotification.ecm.changerequest.approvals")//
								.setMessageValuesMap(messageValues).setUsersToNotify(usersToNotify).build();
				notifParam.setDashboardNotification(dashboardNotification);
				notifParam.setAdvancedMail(advancedMail);
				if (usersToNotify != null && !usersToNotify.isEmpty()) {
					Change3DNotificationServices.send3DNotification(context, notifParam);
				}
			}
		} catch (Exception e) {
			_log.trace("Error in sendRouteStartResume3DNotification");
			_log.catching(e);
		}

	}

	/**
	 * Notifies only the route owner, and only when the route owner is not the task assignee.
	 * TASK_ASSIGNEE acts as the acting user throughout: it is the person icon, the login in the
	 * mail text and the ActingUser value.
	 */
	@Override
	// Overridden from OOTB to send task review initiated 3DNotifications to the route owner
	public void sendTaskReviewInitiated3DNotification(Context context, Map<String, String> taskAndRouteInfo) {
		_log.trace("sendTaskReviewInitiated3DNotification starts, taskAndRouteInfo: {}",taskAndRouteInfo);
		try {
			String routeContentIds = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
			String taskAssignee = taskAndRouteInfo.get("TASK_ASSIGNEE");
			String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
			String taskName = taskAndRouteInfo.get("TASK_NAME");
			String approveComments = taskAndRouteInfo.get("APPROVE_COMMENTS");
			BusinessObject changeRequestObject = new BusinessObject(routeContentIds);
			BusinessObjectWithSelect bows = changeRequestObject.select(context, getTaskNotificationSelectables(context),
					false);
			
			Set<String> peopleToNotify = new HashSet<String>();
			// Example: ROUTE_OWNER r with TASK_ASSIGNEE r gives an empty set and no send, while
			// TASK_ASSIGNEE a gives {r}. SENDER_USER is not read by this hook.
			if (routeOwner != null && !routeOwner.isEmpty()) {
				peopleToNotify.add(routeOwner);
			}
			if (taskAssignee != null && !taskAssignee.isEmpty()) {
				peopleToNotify.removeIf(user -> user.equals(taskAssignee)); // We don't need to send the notification to the current completer of the task
			}
			_log.trace("peopleToNotify: {}", peopleToNotify);
			List<String> usersToNotify = new ArrayList<>(peopleToNotify);

			// fills the attribute list to transmit the necessary
			// parameters to the notification catalog
			Map<String, String> messageValues = getTaskNotificationMessageValues(context, bows, taskAssignee, taskName,
					approveComments);
			// Pending-for-review dashboard key. APPROVE_COMMENTS fills TaskComment, and the mail
			// holds login text, comment block, title block and CR description.
			DashboardNotification dashboardNotification = new DashboardNotification(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_TASK_PENDING_FOR_REVIEW);
			dashboardNotification.setLoginForPersonIcon(taskAssignee);
			AdvancedMail advancedMail = new AdvancedMail(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_INITIATED);
			advancedMail.appendBodyComponent(new AdvancedMailLoginText(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_INITIATED, taskAssignee));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
			Change3DNotificationServices.addMailChangeRequestDescription(bows, advancedMail);

			NotificationParameters notifParam = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.CHANGEREQUEST, bows.getSelectData("physicalid"))//
							.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)//
							.setCategory("eno3dnotification.ecm.changerequest.approvals")//
							.setMessageValuesMap(messageValues).setUsersToNotify(usersToNotify).build();
			notifParam.setDashboardNotification(dashboardNotification);
			notifParam.setAdvancedMail(advancedMail);

			if (usersToNotify != null && !usersToNotify.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, notifParam);
			}
		} catch (Exception e) {
			_log.trace("Error in sendTaskReviewInitiated3DNotification");
			_log.catching(e);
		}
	}
	

	/**
	 * Notifies the task assignee with the review comments, unless the assignee is also the sender.
	 * REVIEW_COMMENTS fills TaskComment, and SENDER_USER is the acting user.
	 */
	@Override
	// Overridden from OOTB to send task review completed 3DNotifications to the task assignee.
	public void sendTaskReviewCompleted3DNotification(Context context, Map<String, String> taskAndRouteInfo) {

		_log.trace("sendTaskReviewCompleted3DNotification starts, taskAndRouteInfo: {}", taskAndRouteInfo);
		try {
			String routeContentIds = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
			String senderUser = taskAndRouteInfo.get("SENDER_USER");
			String taskAssignee = taskAndRouteInfo.get("TASK_ASSIGNEE");
			String taskName = taskAndRouteInfo.get("TASK_NAME");
			String reviewComments = taskAndRouteInfo.get("REVIEW_COMMENTS");
			BusinessObject changeRequestObject = new BusinessObject(routeContentIds);
			BusinessObjectWithSelect bows = changeRequestObject.select(context, getTaskNotificationSelectables(context),
					false);
			Set<String> peopleToNotify = new HashSet<String>();
			
			// Example: TASK_ASSIGNEE a with SENDER_USER r gives {a}. If both are a, the set ends
			// up empty and nothing is sent.
			if (taskAssignee != null && !taskAssignee.isEmpty()) {
				peopleToNotify.add(taskAssignee);
			}
			
			if (senderUser != null && !senderUser.isEmpty()) {
				peopleToNotify.removeIf(user -> user.equals(senderUser)); // We don't need to send the notification to the sender user
			}
			
			_log.trace("peopleToNotify: {}", peopleToNotify);
			List<String> usersToNotify = new ArrayList<>(peopleToNotify);
			
			// fills the attribute list to transmit the necessary
			// parameters to the notification catalog
			Map<String, String> messageValues = getTaskNotificationMessageValues(context, bows, senderUser, taskName,
					reviewComments);
			// Review-complete dashboard key. The mail has the same comment-then-title layout as
			// the approval mail.
			DashboardNotification dashboardNotification = new DashboardNotification(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_TASK_REVIEW_COMPLETE);
			dashboardNotification.setLoginForPersonIcon(senderUser);
			AdvancedMail advancedMail = new AdvancedMail(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REVIEW_COMPLETED);
			advancedMail.appendBodyComponent(new AdvancedMailLoginText(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_TASK_REVIEW_COMPLETED, senderUser));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
			Change3DNotificationServices.addMailChangeRequestDescription(bows, advancedMail);

			NotificationParameters notifParam = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.CHANGEREQUEST, bows.getSelectData("physicalid"))//
							.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)//
							.setCategory("eno3dnotification.ecm.changerequest.approvals")//
							.setMessageValuesMap(messageValues).setUsersToNotify(usersToNotify).build();
			notifParam.setDashboardNotification(dashboardNotification);
			notifParam.setAdvancedMail(advancedMail);

			if (usersToNotify != null && !usersToNotify.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, notifParam);
			}
		} catch (Exception e) {
			_log.trace("Error in sendTaskReviewCompleted3DNotification");
			_log.catching(e);
		}
	}

	// Overridden from OOTB to send task reassignment 3DNotifications to the new assignees, the old assignees and the CR owner.
	public void sendTaskReassignment3DNotification(Context context, Map<String, String> taskAndRouteInfo,
			List<String> newOwnerToList, List<String> oldOwnerToList) {
		// Sends two notices in sequence. First, sendNewTaskAssignment3DNotification sends the
		// assignment notice to the new owners. Then a reassignment notice goes to the old owners
		// and the CR owner, minus the sender.
		_log.trace("sendTaskReassignment3DNotification starts, taskAndRouteInfo: {}, newOwnertoList:{}, oldOwnerToList:{}", taskAndRouteInfo,
				newOwnerToList,oldOwnerToList);
		
		try {

			// Runs first and has its own try/catch, so a failure there is logged inside that
			// method and this one still goes on to the reassignment notice.
			sendNewTaskAssignment3DNotification(context, taskAndRouteInfo, newOwnerToList);
			String routeContentIds = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
			String senderUser = taskAndRouteInfo.get("SENDER_USER");
			String taskName = taskAndRouteInfo.get("TASK_NAME");
			String oldAssigneeName = taskAndRouteInfo.get("OLD_ASSIGNEE_NAME");
			String oldAssigneeType = taskAndRouteInfo.get("OLD_ASSIGNEE_TYPE");
			String taskAssignee = taskAndRouteInfo.get("TASK_ASSIGNEE");
			String assigneeType = taskAndRouteInfo.get("ASSIGNEE_TYPE");
			
			// Assignee types are compared with the exact string "Person". A null type or any other
			// value counts as not a person, so the helper passes the raw name through instead of
			// resolving a full name.
			boolean oldAssigneeNotPerson = true;
			if (oldAssigneeType != null && oldAssigneeType.equals("Person")) {
				oldAssigneeNotPerson = false;
			}

			boolean assigneeNotPerson = true;
			if (assigneeType != null && assigneeType.equals("Person")) {
				assigneeNotPerson = false;
			}

			BusinessObject changeRequestObject = new BusinessObject(routeContentIds);
			BusinessObjectWithSelect bows = changeRequestObject.select(context, getTaskNotificationSelectables(context),
					false);

			Set<String> peopleToNotify = new HashSet<String>();
			
			// Unlike the toList handling in most task hooks, a null oldOwnerToList is skipped
			// instead of throwing.
			if (oldOwnerToList != null) {
				peopleToNotify.addAll(oldOwnerToList); // The old assignee should be notified regarding the reassignement
			}

			// The CR owner is added when non-empty. Example: oldOwnerToList [o1], owner c and
			// sender c give {o1}, and with sender s they give {o1, c}.
			if (null != bows.getSelectData("owner")
					&& !bows.getSelectData("owner").isEmpty()) {
				peopleToNotify.add(bows.getSelectData("owner"));
			}

			if (senderUser != null && !senderUser.isEmpty()) {
				peopleToNotify.removeIf(user -> user.equals(senderUser)); // We don't need to send the notification to the sender
																	// user
			}
			_log.trace("peopleToNotify: {}", peopleToNotify);
			List<String> usersToNotify = new ArrayList<>(peopleToNotify);

			// fills the attribute list to transmit the necessary
			// parameters to the notification catalog
			Map<String, String> messageValues = getTaskReassignementNotificationMessageValues(context, bows, senderUser,
					oldAssigneeName, oldAssigneeNotPerson, taskAssignee, assigneeNotPerson, taskName);
			// Reassignment dashboard key. The message values add FromUser for the old assignee and
			// ToUser for the new one.
			DashboardNotification dashboardNotification = new DashboardNotification(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_TASK_REASSIGNMENT);
			dashboardNotification.setLoginForPersonIcon(senderUser);

			AdvancedMail advancedMail = new AdvancedMail(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_REASSIGNMENT);
			// Mail order: login text naming the sender, task title, the second and third
			// reassignment blocks, then the CR description. The delegation hook reuses the second
			// and third blocks.
			advancedMail.appendBodyComponent(new AdvancedMailLoginText(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_FIRST_TASK_REASSIGNMENT, senderUser));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT));
			Change3DNotificationServices.addMailChangeRequestDescription(bows, advancedMail);

			NotificationParameters notifParam = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.CHANGEREQUEST, bows.getSelectData("physicalid"))//
							.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)//
							.setCategory("eno3dnotification.ecm.changerequest.approvals")//
							.setMessageValuesMap(messageValues).setUsersToNotify(usersToNotify).build();
			notifParam.setDashboardNotification(dashboardNotification);
			notifParam.setAdvancedMail(advancedMail);

			if (usersToNotify != null && !usersToNotify.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, notifParam);
			}
		} catch (Exception e) {
			_log.trace("Error in sendTaskReassignment3DNotification");
			_log.catching(e);
		}
	}

	// Overridden from OOTB to send task commented 3DNotifications to the given recipients except the sender user.
	public void sendTaskCommented3DNotification(Context context, Map<String, String> taskAndRouteInfo,
			List<String> toList) {

		// Comment notice to toList minus the sender. The comment text is taken from
		// APPROVE_COMMENTS, not from a key of its own.
		_log.trace("sendTaskCommented3DNotification starts, taskAndRouteInfo: {}, toList:{}", taskAndRouteInfo, toList);
		try {
			String routeContentIds = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
			String senderUser = taskAndRouteInfo.get("SENDER_USER");
			String taskName = taskAndRouteInfo.get("TASK_NAME");
			String approveComments = taskAndRouteInfo.get("APPROVE_COMMENTS");

			BusinessObject changeRequestObject = new BusinessObject(routeContentIds);
			BusinessObjectWithSelect bows = changeRequestObject.select(context, getTaskNotificationSelectables(context),
					false);

			Set<String> peopleToNotify = new HashSet<String>();
			peopleToNotify.addAll(toList); // remove the duplicates
			if (senderUser != null && !senderUser.isEmpty()) {
				peopleToNotify.removeIf(user -> user.equals(senderUser)); // We don't need to send the notification to the sender user
			}
			_log.trace("peopleToNotify: {}", peopleToNotify);
			List<String> usersToNotify = new ArrayList<>(peopleToNotify);

			// fills the attribute list to transmit the necessary
			// parameters to the notification catalog
			Map<String, String> messageValues = getTaskNotificationMessageValues(context, bows, senderUser, taskName,
					approveComments);
			
			// Task-commented catalog keys. The mail carries the comment block and then the title
			// block.
			DashboardNotification dashboardNotification = new DashboardNotification(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_TASK_COMMENTED);
			dashboardNotification.setLoginForPersonIcon(senderUser);

			AdvancedMail advancedMail = new AdvancedMail(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMMENTED);
			advancedMail.appendBodyComponent(new AdvancedMailLoginText(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_TASK_COMMENTED, senderUser));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_COMMENT));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
			Change3DNotificationServices.addMailChangeRequestDescription(bows, advancedMail);

			NotificationParameters notifParam = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.CHANGEREQUEST, bows.getSelectData("physicalid"))//
							.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)//
							.setCategory("eno3dnotification.ecm.changerequest.approvals")//
							.setMessageValuesMap(messageValues).setUsersToNotify(usersToNotify).build();
			notifParam.setDashboardNotification(dashboardNotification);
			notifParam.setAdvancedMail(advancedMail);

			if (usersToNotify != null && !usersToNotify.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, notifParam);
			}
		} catch (Exception e) {
			_log.trace("Error in sendTaskCommented3DNotification");
			_log.catching(e);
		}
	}

	// Overridden from OOTB to send autoTaskCompletion 3DNotifications to the given recipients except the sender user.
	public void sendAutoTaskCompletion3DNotification(Context context, Map<String, String> taskAndRouteInfo,
			List<String> toList) {

		// Completion notice to toList minus the sender. It uses getTaskCompletionMessageValues,
		// which has no TaskComment value.
		_log.trace("sendAutoTaskCompletion3DNotification starts, taskAndRouteInfo: {}, toList: {}", taskAndRouteInfo,
				toList);
		try {
			String routeContentIds = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
			String senderUser = taskAndRouteInfo.get("SENDER_USER");

			String taskName = taskAndRouteInfo.get("TASK_NAME");

			BusinessObject changeRequestObject = new BusinessObject(routeContentIds);
			BusinessObjectWithSelect bows = changeRequestObject.select(context, getTaskNotificationSelectables(context),
					false);

			Set<String> peopleToNotify = new HashSet<String>();
			// toList has to be non-null here. A null list throws inside addAll and is logged by
			// the catch, and no notice is sent.
			peopleToNotify.addAll(toList); // remove the duplicates
			if (senderUser != null && !senderUser.isEmpty()) {
				peopleToNotify.removeIf(user -> user.equals(senderUser)); // We don't need to send the notification to the sender user
			}
			_log.trace("peopleToNotify: {}", peopleToNotify);
			List<String> usersToNotify = new ArrayList<>(peopleToNotify);

			// fills the attribute list to transmit the necessary
			// parameters to the notification catalog
			Map<String, String> messageValues = getTaskCompletionMessageValues(context, bows, senderUser, taskName);
			
			DashboardNotification dashboardNotification = new DashboardNotification(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_TASK_COMPLETION);
			dashboardNotification.setLoginForPersonIcon(senderUser);

			AdvancedMail advancedMail = new AdvancedMail(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_COMPLETION);
			advancedMail.appendBodyComponent(new AdvancedMailLoginText(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_TASK_COMPLETION, senderUser));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));

			Change3DNotificationServices.addMailChangeRequestDescription(bows, advancedMail);

			NotificationParameters notifParam = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.CHANGEREQUEST, bows.getSelectData("physicalid"))//
							.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)//
							.setCategory("eno3dnotification.ecm.changerequest.approvals")//
							.setMessageValuesMap(messageValues).setUsersToNotify(usersToNotify).build();
			notifParam.setDashboardNotification(dashboardNotification);
			notifParam.setAdvancedMail(advancedMail);

			if (usersToNotify != null && !usersToNotify.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, notifParam);
			}
		} catch (Exception e) {
			_log.trace("Error in sendAutoTaskCompletion3DNotification");
			_log.catching(e);
		}
	}

	// Overridden from OOTB to send task escalation 3DNotifications to the given recipients except the sender user.
	public void sendTaskEscalation3DNotification(Context context, Map<String, String> taskAndRouteInfo,
			List<String> toList, boolean isDue, boolean toRouteOwner) {
		// Escalation notice to toList minus the sender. The message values come from the
		// escalation helper, which receives ROUTE_OWNER, TASK_NAME and DUE_DATE, while the
		// dashboard icon and mail login still use SENDER_USER.
		_log.trace("sendTaskEscalation3DNotification starts, taskAndRouteInfo:{}, isDue:{}, toRouteOwner:{}", taskAndRouteInfo,
				isDue,toRouteOwner);
		try {

			String routeContentIds = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
			String senderUser = taskAndRouteInfo.get("SENDER_USER");
			String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
			String taskName = taskAndRouteInfo.get("TASK_NAME");
			String dueDate = taskAndRouteInfo.get("DUE_DATE");

			BusinessObject changeRequestObject = new BusinessObject(routeContentIds);
			BusinessObjectWithSelect bows = changeRequestObject.select(context, getTaskNotificationSelectables(context),
					false);

			Set<String> peopleToNotify = new HashSet<String>();
			peopleToNotify.addAll(toList); // remove the duplicates

			if (senderUser != null && !senderUser.isEmpty()) {
				// Example: toList [a, s] with SENDER_USER s leaves {a}. A null or empty sender
				// leaves the set as built from toList.
				peopleToNotify.removeIf(user -> user.equals(senderUser)); // We don't need to send the notification to the sender user
			}
			_log.trace("peopleToNotify: {}", peopleToNotify);
			List<String> usersToNotify = new ArrayList<>(peopleToNotify);

			// fills the attribute list to transmit the necessary
			// parameters to the notification catalog
			Map<String, String> messageValues = getTaskEscalationtNotificationMessageValues(context, bows, routeOwner,
					taskName, dueDate);
			
			// Escalation catalog keys. The mail has only the login text, the task title block and
			// the CR description.
			DashboardNotification dashboardNotification = new DashboardNotification(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_TASK_ESCALATION);
			dashboardNotification.setLoginForPersonIcon(senderUser);
			AdvancedMail advancedMail = new AdvancedMail(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_ESCALATION);
			advancedMail.appendBodyComponent(new AdvancedMailLoginText(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_TASK_ESCALATION, senderUser));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
			Change3DNotificationServices.addMailChangeRequestDescription(bows, advancedMail);

			NotificationParameters notifParam = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.CHANGEREQUEST, bows.getSelectData("physicalid"))//
							.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)//
							.setCategory("eno3dnotification.ecm.changerequest.approvals")//
							.setMessageValuesMap(messageValues).setUsersToNotify(usersToNotify).build();
			notifParam.setDashboardNotification(dashboardNotification);
			notifParam.setAdvancedMail(advancedMail);

			if (usersToNotify != null && !usersToNotify.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, notifParam);
			}
		} catch (Exception e) {
			_log.trace("Error in sendTaskEscalation3DNotification");
			_log.catching(e);
		}
	}

	/**
	 * Only the entry trace line runs. Nothing is selected or sent for the delegated person, and
	 * the method has no try/catch because it has nothing that needs one.
	 */
	@Override
	// Overridden from OOTB to stop notifications being sent to the delegated person
	public void sendNewTaskAssignment3DNotificationToDelegatedPerson(Context context,
			Map<String, String> taskAndRouteInfo) {
		_log.trace("sendNewTaskAssignment3DNotificationToDelegatedPerson starts, taskAndRouteInfo:{}", taskAndRouteInfo);
	}

	/**
	 * Delegation notice to the route owner, the CR owner and TASK_ASSIGNEE, minus the sender.
	 * DELEGATOR and TASK_ASSIGNEE become FromUser and ToUser, while the icon and mail login use
	 * SENDER_USER.
	 */
	@Override
	// Overridden from OOTB to send task delegation 3DNotifications to the route owner, the owner of the CR and the task assignee.
	public void sendTaskDelegated3DNotificationToRouteOwner(Context context, Map<String, String> taskAndRouteInfo) {
		_log.trace("sendTaskDelegated3DNotificationToRouteOwner starts, taskAndRouteInfo: {}", taskAndRouteInfo);
		
		try {

			String routeContentIds = taskAndRouteInfo.get("ROUTE_CONTENT_IDS");
			String senderUser = taskAndRouteInfo.get("SENDER_USER");
			String routeOwner = taskAndRouteInfo.get("ROUTE_OWNER");
			String taskName = taskAndRouteInfo.get("TASK_NAME");
			String delegator = taskAndRouteInfo.get("DELEGATOR");
			String taskAssignee = taskAndRouteInfo.get("TASK_ASSIGNEE");
			BusinessObject changeRequestObject = new BusinessObject(routeContentIds);
			BusinessObjectWithSelect bows = changeRequestObject.select(context, getTaskNotificationSelectables(context),
					false);
			
			Set<String> peopleToNotify = new HashSet<String>();
			// Example: route owner r, CR owner c, assignee a and sender r give {c, a}. If c and a
			// are the same login, the set holds one entry.
			if (routeOwner != null && !routeOwner.isEmpty()) {
				peopleToNotify.add(routeOwner);
			}
			if (null != bows.getSelectData("owner") && !bows.getSelectData("owner").isEmpty()) {
				peopleToNotify.add(bows.getSelectData("owner"));
			}
			if (taskAssignee != null && !taskAssignee.isEmpty()) {
				peopleToNotify.add(taskAssignee);
			}
			if (senderUser != null && !senderUser.isEmpty()) {
				peopleToNotify.removeIf(user -> user.equals(senderUser)); // We don't need to send the notification to the sender
																	// user
			}
			_log.trace("peopleToNotify: {}", peopleToNotify);
			List<String> usersToNotify = new ArrayList<>(peopleToNotify);


			// fills the attribute list to transmit the necessary
			// parameters to the notification catalog
			Map<String, String> messageValues = getTaskDelegationNotificationMessageValues(context, bows, delegator,
					taskAssignee, taskName);
			
			// Delegation dashboard key. The mail reuses the second and third reassignment blocks
			// after the task title, so they show the delegator and assignee through FromUser and
			// ToUser.
			DashboardNotification dashboardNotification = new DashboardNotification(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_TASK_DELEGATION);
			dashboardNotification.setLoginForPersonIcon(senderUser);

			AdvancedMail advancedMail = new AdvancedMail(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SUBJECT_TASK_DELEGATION);
			advancedMail.appendBodyComponent(new AdvancedMailLoginText(
					PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_TASK_DELEGATION, senderUser));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_COMPONENT_TASK_TITLE));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_SECOND_TASK_REASSIGNMENT));
			advancedMail.appendBodyComponent(
					new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_ROUTE_NOTIFICATION_MAIL_THIRD_TASK_REASSIGNMENT));
			Change3DNotificationServices.addMailChangeRequestDescription(bows, advancedMail);
			NotificationParameters notifParam = new NotificationParameters.NotificationParametersBuilder(
					NotificationParameters.Application.CHANGEREQUEST, bows.getSelectData("physicalid"))//
							.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)//
							.setCategory("eno3dnotification.ecm.changerequest.approvals")//
							.setMessageValuesMap(messageValues).setUsersToNotify(usersToNotify).build();
			notifParam.setDashboardNotification(dashboardNotification);
			notifParam.setAdvancedMail(advancedMail);

			if (usersToNotify != null && !usersToNotify.isEmpty()) {
				Change3DNotificationServices.send3DNotification(context, notifParam);
			}
		} catch (Exception e) {
			_log.trace("Error in sendTaskDelegated3DNotificationToRouteOwner");
			_log.catching(e);
		}
		

	}
	
	/**
	 * Builds the catalog values for assignment notices: ActingUser, TaskTitle, title, name,
	 * description, dueDate and owner. It is declared to throw Exception, and any failure
	 * propagates to the calling hook's catch, which stops that notice.
	 */
	private static Map<String, String> getTaskAssignmentMessageValues(Context context, BusinessObjectWithSelect bows,
			String senderUser, String taskName) throws Exception {

		_log.trace("getTaskAssignmentMessageValues start");

		Map<String, String> messageValues = new HashMap<>();

		String crTitle = bows.getSelectData("attribute[Title]");
		_log.trace("crTitle : {} ", crTitle);

		String crName = bows.getSelectData("name");
		_log.trace("crName : {} ", crName);

		String crDescription = bows.getSelectData("description");
		_log.trace("crDescription : {} ", crDescription);

		String genericDate = bows.getSelectData("attribute[Estimated Completion Date].generic");
		_log.trace("genericDate: {}", genericDate);
		// HelperUtils converts the generic date string to the simpler form stored under dueDate.
		String crDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);

		_log.trace("crDueDate: {}", crDueDate);

		String crOwner = bows.getSelectData("owner");
		_log.trace("crOwner : {} ", crOwner);

		// The sender login goes through PersonUtil.getFullName, that result is passed through
		// getFullName again, and the final string is stored as ActingUser.
		String crOwnerWithFirstNameLastName = PersonUtil.getFullName(context,
				PersonUtil.getFullName(context, senderUser));
		_log.trace("actingUserName : {} ", crOwnerWithFirstNameLastName);

		messageValues.put("ActingUser", crOwnerWithFirstNameLastName);
		messageValues.put("TaskTitle", taskName);
		messageValues.put("title", crTitle);
		messageValues.put("name", crName);
		messageValues.put("description", crDescription);
		messageValues.put("dueDate", crDueDate);
		// owner holds the CR owner's full name, resolved with one getFullName call, while
		// ActingUser names the sender.
		messageValues.put("owner", PersonUtil.getFullName(context, crOwner));

		return messageValues;
	}

	/**
	 * Produces the same values as the assignment helper plus TaskComment. The approval, rejection,
	 * comment and both review hooks use it. The review-initiated hook passes the task assignee as
	 * senderUser, so ActingUser names the assignee there.
	 */
	private static Map<String, String> getTaskNotificationMessageValues(Context context, BusinessObjectWithSelect bows,
			String senderUser, String taskName, String taskComment) throws Exception {

		_log.trace("getTaskApprovalRejectionMessageValues start");
		Map<String, String> messageValues = new HashMap<>();

		String crTitle = bows.getSelectData("attribute[Title]");
		_log.trace("crTitle : {} ", crTitle);

		String crName = bows.getSelectData("name");
		_log.trace("crName : {} ", crName);

		String crDescription = bows.getSelectData("description");
		_log.trace("crDescription : {} ", crDescription);

		String genericDate = bows.getSelectData("attribute[Estimated Completion Date].generic");
		_log.trace("genericDate: {}", genericDate);
		String crDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);

		_log.trace("crDueDate: {}", crDueDate);

		String crOwner = bows.getSelectData("owner");
		_log.trace("crOwner : {} ", crOwner);

		String crOwnerWithFirstNameLastName = PersonUtil.getFullName(context,
				PersonUtil.getFullName(context, senderUser));
		_log.trace("actingUserName : {} ", crOwnerWithFirstNameLastName);

		messageValues.put("ActingUser", crOwnerWithFirstNameLastName);
		// taskComment is stored as given, null included, since HashMap accepts null values.
		messageValues.put("TaskComment", taskComment);
		messageValues.put("TaskTitle", taskName);
		messageValues.put("title", crTitle);
		messageValues.put("name", crName);
		messageValues.put("description", crDescription);
		messageValues.put("dueDate", crDueDate);
		messageValues.put("owner", PersonUtil.getFullName(context, crOwner));
		
		return messageValues;
	}

	/**
	 * Route notices carry no task, so there is no TaskTitle or TaskComment, only ActingUser and
	 * the CR fields. The stop, deletion and resume hooks use it.
	 */
	private static Map<String, String> getRouteNotificationMessageValues(Context context, BusinessObjectWithSelect bows,
			String senderUser) throws Exception {

		_log.trace("getRouteNotificationMessageValues start");
		Map<String, String> messageValues = new HashMap<>();

		String crTitle = bows.getSelectData("attribute[Title]");
		_log.trace("crTitle : {} ", crTitle);

		String crName = bows.getSelectData("name");
		_log.trace("crName : {} ", crName);

		String description = bows.getSelectData("description");
		_log.trace("description : {} ", description);

		String genericDate = bows.getSelectData("attribute[Estimated Completion Date].generic");
		_log.trace("genericDate: {}", genericDate);
		String crDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);

		_log.trace("crDueDate: {}", crDueDate);

		String crOwner = bows.getSelectData("owner");
		_log.trace("crOwner : {} ", crOwner);

		String crOwnerWithFirstNameLastName = PersonUtil.getFullName(context,
				PersonUtil.getFullName(context, senderUser));
		_log.trace("actingUserName : {} ", crOwnerWithFirstNameLastName);

		messageValues.put("ActingUser", crOwnerWithFirstNameLastName);
		messageValues.put("title", crTitle);
		messageValues.put("name", crName);
		messageValues.put("description", description);
		messageValues.put("dueDate", crDueDate);
		messageValues.put("owner", PersonUtil.getFullName(context, crOwner));

		return messageValues;
	}

	/**
	 * Adds FromUser and ToUser to the common fields. Whether each one is resolved to a full name
	 * depends on the two person flags computed by the caller.
	 */
	private static Map<String, String> getTaskReassignementNotificationMessageValues(Context context,
			BusinessObjectWithSelect bows, String senderUser, String oldAssigneeName, boolean oldAssigneeNotPerson,
			String taskAssignee, boolean assigneeNotPerson, String taskName) throws Exception {
		_log.trace("getTaskReassignementNotificationMessageValues start");

		Map<String, String> messageValues = new HashMap<>();

		String crTitle = bows.getSelectData("attribute[Title]");
		_log.trace("crTitle : {} ", crTitle);

		String crName = bows.getSelectData("name");
		_log.trace("crName : {} ", crName);

		String crDescription = bows.getSelectData("description");
		_log.trace("crDescription : {} ", crDescription);

		String genericDate = bows.getSelectData("attribute[Estimated Completion Date].generic");
		_log.trace("genericDate: {}", genericDate);
		String crDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);

		_log.trace("crDueDate: {}", crDueDate);

		String crOwner = bows.getSelectData("owner");
		_log.trace("crOwner : {} ", crOwner);

		String crOwnerWithFirstNameLastName = PersonUtil.getFullName(context,
				PersonUtil.getFullName(context, senderUser));
		_log.trace("actingUserName : {} ", crOwnerWithFirstNameLastName);

		// Only person assignees are resolved to full names
		String fromUserName = oldAssigneeName;
		// Example: type "Person" gives oldAssigneeNotPerson false, so the login is resolved
		// through getFullName. Any other type leaves OLD_ASSIGNEE_NAME as given, null included.
		if (!oldAssigneeNotPerson) {
			fromUserName = PersonUtil.getFullName(context, PersonUtil.getFullName(context, oldAssigneeName));
		}
		_log.trace("fromUserName : {} ", fromUserName);

		String toUserName = taskAssignee;
		// The new assignee follows the same rule, driven by the flag derived from ASSIGNEE_TYPE.
		if (!assigneeNotPerson) {
			toUserName = PersonUtil.getFullName(context, PersonUtil.getFullName(context, taskAssignee));
		}
		_log.trace("toUserName : {} ", toUserName);

		messageValues.put("ActingUser", crOwnerWithFirstNameLastName);
		messageValues.put("TaskTitle", taskName);
		messageValues.put("FromUser", fromUserName);
		messageValues.put("ToUser", toUserName);
		messageValues.put("title", crTitle);
		messageValues.put("name", crName);
		messageValues.put("description", crDescription);
		messageValues.put("dueDate", crDueDate);
		messageValues.put("owner", PersonUtil.getFullName(context, crOwner));

		return messageValues;
	}

	/**
	 * Produces the same keys as the assignment helper: ActingUser, TaskTitle and the CR fields.
	 * The auto-completion hook uses it.
	 */
	private static Map<String, String> getTaskCompletionMessageValues(Context context, BusinessObjectWithSelect bows,
			String senderUser, String taskName) throws Exception {
		_log.trace("getTaskCompletionMessageValues start");
		Map<String, String> messageValues = new HashMap<>();
		String crTitle = bows.getSelectData("attribute[Title]");
		_log.trace("crTitle : {} ", crTitle);

		String crName = bows.getSelectData("name");
		_log.trace("crName : {} ", crName);

		String crDescription = bows.getSelectData("description");
		_log.trace("crDescription : {} ", crDescription);

		String genericDate = bows.getSelectData("attribute[Estimated Completion Date].generic");
		_log.trace("genericDate: {}", genericDate);
		String crDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);

		_log.trace("crDueDate: {}", crDueDate);

		String crOwner = bows.getSelectData("owner");
		_log.trace("crOwner : {} ", crOwner);

		String crOwnerWithFirstNameLastName = PersonUtil.getFullName(context,
				PersonUtil.getFullName(context, senderUser));
		_log.trace("actingUserName : {} ", crOwnerWithFirstNameLastName);

		messageValues.put("ActingUser", crOwnerWithFirstNameLastName);
		messageValues.put("TaskTitle", taskName);
		messageValues.put("title", crTitle);
		messageValues.put("name", crName);
		messageValues.put("description", crDescription);
		messageValues.put("dueDate", crDueDate);
		messageValues.put("owner", PersonUtil.getFullName(context, crOwner));
		
		return messageValues;
	}
	
	/**
	 * Delegation values have no ActingUser. FromUser is the delegator and ToUser the assignee, and
	 * both go through getFullName without any type check.
	 */
	private static Map<String, String> getTaskDelegationNotificationMessageValues(Context context, BusinessObjectWithSelect bows,
			String delegator, String taskAssignee, String taskName) throws Exception {
		

		_log.trace("getTaskDelegationNotificationMessageValues start");
		Map<String, String> messageValues = new HashMap<>();

		String coTitle = bows.getSelectData("attribute[Title]");
		_log.trace("coTitle : {} ", coTitle);

		String coName = bows.getSelectData("name");
		_log.trace("coName : {} ", coName);

		String coDescription = bows.getSelectData("description");
		_log.trace("coDescription : {} ", coDescription);

		String genericDate = bows.getSelectData("attribute[Estimated Completion Date].generic");
		_log.trace("genericDate: {}", genericDate);
		String coDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);

		_log.trace("coDueDate: {}", coDueDate);

		String coOwner = bows.getSelectData("owner");
		_log.trace("coOwner : {} ", coOwner);

		String delegatorName =  PersonUtil.getFullName(context,
				PersonUtil.getFullName(context, delegator));
		_log.trace("delegatorName : {} ", delegatorName);
		
		String toUserName = PersonUtil.getFullName(context,
				PersonUtil.getFullName(context, taskAssignee));
		_log.trace("toUserName : {} ", toUserName);
		
		messageValues.put("TaskTitle", taskName);
		messageValues.put("title", coTitle);
		messageValues.put("name", coName);
		messageValues.put("description", coDescription);
		messageValues.put("dueDate", coDueDate);
		messageValues.put("FromUser", delegatorName);
		messageValues.put("ToUser", toUserName);
		messageValues.put("owner", PersonUtil.getFullName( context, coOwner));
		
		return messageValues;
	}
	
	/**
	 * Holds only the task title and the CR fields, with no ActingUser and no owner. It makes no
	 * PersonUtil lookups.
	 */
	private static Map<String, String> getTaskEscalationtNotificationMessageValues(Context context, BusinessObjectWithSelect bows,
			 String routeOwner, String taskName, String dueDate) throws Exception {
		

		_log.trace("getTaskEscalationtNotificationMessageValues start");
		Map<String, String> messageValues = new HashMap<>();

		String coTitle = bows.getSelectData("attribute[Title]");
		_log.trace("coTitle : {} ", coTitle);

		String coName = bows.getSelectData("name");
		_log.trace("coName : {} ", coName);

		String coDescription = bows.getSelectData("description");
		_log.trace("coDescription : {} ", coDescription);

		String genericDate = bows.getSelectData("attribute[Estimated Completion Date].generic");
		_log.trace("genericDate: {}", genericDate);
		String coDueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);

		_log.trace("coDueDate: {}", coDueDate);
		
		messageValues.put("TaskTitle", taskName);
		messageValues.put("title", coTitle);
		messageValues.put("name", coName);
		messageValues.put("description", coDescription);
		messageValues.put("dueDate", coDueDate);
		
		return messageValues;
	}
	
	// ---------------------- End Task Related Notifications ------------------------------

// Ignore from OOTB
	@Override
	public void sendNotificationToDelegatedPersonUponTaskCompletion(Context context,
			Map<String, String> taskAndRouteInfo) {
	}

	// Ignore from OOTB
	@Override
	public void sendConnectedObjectFailed3DNotification(Context context, Map<String, String> connectionFailedInfo,
			List<String> toList) {
	}

	/**
	 * The body is empty, so old assignees get only the single notice that
	 * sendTaskReassignment3DNotification builds for them.
	 */
	@Override
	// Overridden from OOTB since the old assignees are notified in sendTaskReassignment3DNotification
	public void sendTaskReassignment3DNotificationToOldAssignee(Context context, Map<String, String> taskAndRouteInfo,
			List<String> oldOwnerToList) {
	}

	/**
	 * The body is empty, and the route owner gets no reassignment notice from this hook.
	 */
	@Override
	// Overridden from OOTB since all the task re-assignement 3DNotification cases are covered in sendTaskReassignment3DNotification
	public void sendTaskReassignment3DNotificationToRouteOwner(Context context, Map<String, String> taskAndRouteInfo) {
	}

	// Ignore from OOTB
	@Override
	public void sendUnassignedTask3DNotification(Context context, Map<String, String> taskAndRouteInfo,
			String activeState) {
	}

	// Ignore from OOTB
	@Override
	public void sendPublishEvent3DNotification(Context context, Map<String, String> publishEventInfo, String folderName,
			String folderId, List<String> brokenPeoplesList) {
	}

	// Ignore from OOTB
	@Override
	public void sendDiscussionPublishEvent3DNotification(Context context, Map<String, String> publishEventInfo,
			String routeTaskObjectId, List<String> brokenPeoplesList) {
	}

	// Ignore from OOTB
	@Override
	public void sendRouteChangeOwnership3DNotification(Context context, Map<String, String> taskAndRouteInfo) {
	}

}
