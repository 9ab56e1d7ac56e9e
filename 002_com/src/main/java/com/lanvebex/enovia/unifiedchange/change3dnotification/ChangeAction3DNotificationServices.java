package com.lanvebex.enovia.unifiedchange.change3dnotification;

import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMail;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLink;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLoginText;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailText;
import com.lanvebex.enovia.unifiedchange.changedata.HelperUtils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * CA 3D Notification business logic
 */
public class ChangeAction3DNotificationServices extends Change3DNotificationServices {

	// ---------------------------------------------------
	// CHANGE ACTION LIFECYCLE (MATURITY TRANSITIONS)
	// ---------------------------------------------------

	private static StringList _caLifecycleNotificationSelectables = null;

	private static StringList getChangeActionMaturityTransitionNotificationSelectables(Context context) {

		// The selectable list is built once and shared by every call. Callers must not add to or
		// remove from the returned list, or later selections would change too.
		if (null == _caLifecycleNotificationSelectables) {
			fillChangeActionMaturityTransitionNotificationSelectables(context);
		}

		return _caLifecycleNotificationSelectables;
	}

	/**
	 * This rebuilds the list from scratch. The getter calls it only while the field is null, so
	 * the list is normally filled once per class load.
	 */
	private static synchronized void fillChangeActionMaturityTransitionNotificationSelectables(Context context) {
		_caLifecycleNotificationSelectables = new StringList();
		_caLifecycleNotificationSelectables.add("name");
		_caLifecycleNotificationSelectables.add("attribute[Synopsis]");
		// physicalid is the object id that every notification is keyed on in
		// NotificationParametersBuilder.
		_caLifecycleNotificationSelectables.add("physicalid");
		_caLifecycleNotificationSelectables.add("description");
		_caLifecycleNotificationSelectables.add("owner");
		// ".generic" asks for the date in its generic form. The message-value builder then
		// reformats that form with HelperUtils into the "dueDate" value.
		_caLifecycleNotificationSelectables.add("attribute[Estimated Completion Date].generic");
		// Severity is read by addMailCADescription to choose the severity line of the mail, so it
		// must stay in every selectable list that feeds that method.
		_caLifecycleNotificationSelectables.add("attribute[Severity]");
	}

	private static StringList _caDependencyNotificationSelectables = null;

	private static StringList getChangeActionDependencyNotificationSelectables(Context context) {

		if (null == _caDependencyNotificationSelectables) {
			fillChangeActionDependencyNotificationSelectables(context);
		}

		return _caDependencyNotificationSelectables;
	}

	/**
	 * Holds the same selectables as the maturity-transition list. It is kept separate so the
	 * dependency notifications can change theirs on their own.
	 */
	private static synchronized void fillChangeActionDependencyNotificationSelectables(Context context) {
		_caDependencyNotificationSelectables = new StringList();
		_caDependencyNotificationSelectables.add("name");
		_caDependencyNotificationSelectables.add("attribute[Synopsis]");
		_caDependencyNotificationSelectables.add("physicalid");
		_caDependencyNotificationSelectables.add("description");
		_caDependencyNotificationSelectables.add("owner");
		_caDependencyNotificationSelectables.add("attribute[Estimated Completion Date].generic");
		_caDependencyNotificationSelectables.add("attribute[Severity]");
	}

	private static StringList _caTeamNotificationSelectables = null;

	private static StringList getChangeActionMembershipNotificationSelectables(Context context) {

		if (null == _caTeamNotificationSelectables) {
			fillChangeActionMembershipNotificationSelectables(context);
		}

		return _caTeamNotificationSelectables;
	}

	private static synchronized void fillChangeActionMembershipNotificationSelectables(Context context) {
		_caTeamNotificationSelectables = new StringList();
		_caTeamNotificationSelectables.add("name");
		_caTeamNotificationSelectables.add("attribute[Synopsis]");
		_caTeamNotificationSelectables.add("physicalid");
		_caTeamNotificationSelectables.add("description");
		_caTeamNotificationSelectables.add("owner");
		// Only the membership list also selects "type". The message-value builder below does not
		// read it.
		_caTeamNotificationSelectables.add("type");
		_caTeamNotificationSelectables.add("attribute[Estimated Completion Date].generic");
		_caTeamNotificationSelectables.add("attribute[Severity]");
	}

	/**
	 * Builds the placeholder values for the message templates: title, name, description, owner,
	 * ActingUser and dueDate. Callers may add a "Reason" entry to the returned mutable map.
	 */
	private static Map<String, String> getChangeActionMaturityTransitionNotificationMessageValues(Context context,
			BusinessObjectWithSelect changeActionWithSelects) throws Exception {
		_log.trace("getChangeActionMaturityTransitionNotificationMessageValues start");

		Map<String, String> values = new HashMap<>();

		String name = changeActionWithSelects.getSelectData("name");
		_log.trace("name: {}", name);
		String title = changeActionWithSelects.getSelectData("attribute[Synopsis]");
		_log.trace("title: {}", title);
		String description = changeActionWithSelects.getSelectData("description");
		_log.trace("description: {}", description);
		String owner = changeActionWithSelects.getSelectData("owner");
		_log.trace("owner: {}", owner);
		String genericDate = changeActionWithSelects.getSelectData("attribute[Estimated Completion Date].generic");
		_log.trace("genericDate: {}", genericDate);
		String dueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);
		_log.trace("dueDate: {}", dueDate);

		// "title" falls back to the name when Synopsis is null or empty. For example, a CA named
		// "CA-0001" with no synopsis gets title "CA-0001".
		if (null != title && !title.isEmpty()) {
			values.put("title", title);
		} else {
			values.put("title", name);
		}
		values.put("name", name);
		values.put("description", description);
		// The owner and the acting user are turned from login names into full names for display,
		// and each lookup goes to the database.
		values.put("owner", PersonUtil.getFullName(context, owner));
		// ActingUser is the session user, which is the same user already removed from the
		// recipients.
		values.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));
		values.put("dueDate", dueDate);

		return values;
	}

	/**
	 * Same values as the maturity-transition builder, fed by the dependency selectables.
	 */
	private static Map<String, String> getChangeActionDependencyNotificationMessageValues(Context context,
			BusinessObjectWithSelect changeActionWithSelects) throws Exception {
		_log.trace("getChangeActionDependencyNotificationMessageValues start");

		Map<String, String> values = new HashMap<>();

		String name = changeActionWithSelects.getSelectData("name");
		_log.trace("name: {}", name);
		String title = changeActionWithSelects.getSelectData("attribute[Synopsis]");
		_log.trace("title: {}", title);
		String description = changeActionWithSelects.getSelectData("description");
		_log.trace("description: {}", description);
		String owner = changeActionWithSelects.getSelectData("owner");
		_log.trace("owner: {}", owner);
		String genericDate = changeActionWithSelects.getSelectData("attribute[Estimated Completion Date].generic");
		_log.trace("genericDate: {}", genericDate);
		String dueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);
		_log.trace("dueDate: {}", dueDate);

		if (null != title && !title.isEmpty()) {
			values.put("title", title);
		} else {
			values.put("title", name);
		}
		values.put("name", name);
		values.put("description", description);
		values.put("owner", PersonUtil.getFullName(context, owner));
		values.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));
		values.put("dueDate", dueDate);

		return values;
	}

	/**
	 * Same values as the maturity-transition builder, fed by the membership selectables.
	 */
	private static Map<String, String> getChangeActionMembershipNotificationMessageValues(Context context,
			BusinessObjectWithSelect changeActionWithSelects) throws Exception {
		_log.trace("getChangeActionMembershipNotificationMessageValues start");

		Map<String, String> values = new HashMap<>();

		String name = changeActionWithSelects.getSelectData("name");
		_log.trace("name: {}", name);
		String title = changeActionWithSelects.getSelectData("attribute[Synopsis]");
		_log.trace("title: {}", title);
		String description = changeActionWithSelects.getSelectData("description");
		_log.trace("description: {}", description);
		String owner = changeActionWithSelects.getSelectData("owner");
		_log.trace("owner: {}", owner);
		String genericDate = changeActionWithSelects.getSelectData("attribute[Estimated Completion Date].generic");
		_log.trace("genericDate: {}", genericDate);
		String dueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);
		_log.trace("dueDate: {}", dueDate);

		if (null != title && !title.isEmpty()) {
			values.put("title", title);
		} else {
			values.put("title", name);
		}
		values.put("name", name);
		values.put("description", description);
		values.put("owner", PersonUtil.getFullName(context, owner));
		values.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));
		values.put("dueDate", dueDate);

		return values;
	}

	/**
	 * States that the ChangeAction can take into its lifecycle for which a
	 * notification can be sent to users
	 */
	public enum ChangeActionNotificationState {
		/**
		 * Only these states can be mapped to notification constants. Promote handles the last four
		 * and demote handles the first two.
		 */
		PREPARE, IN_WORK, IN_APPROVAL, APPROVED, COMPLETE
	}

	/**
	 * Send CA Promote Notification : 1 in-app + 1 mail to the input baseUsersId
	 * 
	 * The mail sent is : 1 text component + the CA description components
	 * 
	 * - Case ChangeActionNotificationState.IN_WORK : the CA has been promoted to reach IN WORK state
	 * - Case ChangeActionNotificationState.IN_APPROVAL : the CA has been promoted to reach IN APPROVAL state
	 * - Case ChangeActionNotificationState.APPROVED : the CA has been promoted to reach APPROVED state
	 * - Case ChangeActionNotificationState.COMPLETE : the CA has been promoted to reach COMPLETE state
	 * 
	 * @param context
	 * @param changeAction
	 * @param baseUsersId : users to notify; the acting user is removed from this list
	 * @param futureState : state reached by the CA
	 * @throws Exception
	 */
	public static void sendCAPromoteNotification(Context context, BusinessObject changeAction, List<String> baseUsersId, ChangeActionNotificationState futureState) throws Exception {
		_log.trace("sendCAPromoteNotification start for baseUsers : {}", baseUsersId);

		// Don't notify the acting user
		baseUsersId.removeIf(userId -> {
			return userId.equals(context.getUser());
		});
		// Nothing is selected or built when the acting user was the only recipient, or when the
		// list was empty to begin with.
		if (baseUsersId.isEmpty()) {
			return;
		}

		// define CA promote message and mail body depending on authorized transitions
		PLMJUnified3DNotificationConstants.NotificationMailConstant caPromoteNotification = null;
		PLMJUnified3DNotificationConstants.NotificationMailConstant caPromoteMailSubject = null;
		PLMJUnified3DNotificationConstants.NotificationMailConstant caPromoteMailBody = null;

		// Promote covers IN_WORK, IN_APPROVAL, APPROVED and COMPLETE. For PREPARE no branch
		// matches, and all three constants stay null when they are passed to the notification and
		// the mail.
		if (futureState.equals(ChangeActionNotificationState.IN_WORK)) {
			caPromoteNotification = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_NOTIFICATION_PROMOTE_IN_WORK;
			caPromoteMailSubject = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_SUBJECT_PROMOTE_IN_WORK;
			caPromoteMailBody = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_PROMOTE_IN_WORK;
		}
		// The states are enum values, so at most one branch assigns the three constants.
		if (futureState.equals(ChangeActionNotificationState.IN_APPROVAL)) {
			caPromoteNotification = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_NOTIFICATION_PROMOTE_IN_APPROVAL;
			caPromoteMailSubject = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_SUBJECT_PROMOTE_IN_APPROVAL;
			caPromoteMailBody = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_PROMOTE_IN_APPROVAL;
		}
		else if (futureState.equals(ChangeActionNotificationState.APPROVED)) {
			caPromoteNotification = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_NOTIFICATION_PROMOTE_APPROVED;
			caPromoteMailSubject = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_SUBJECT_PROMOTE_APPROVED;
			caPromoteMailBody = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_PROMOTE_APPROVED;
		}
		else if (futureState.equals(ChangeActionNotificationState.COMPLETE)) {
			caPromoteNotification = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_NOTIFICATION_PROMOTE_COMPLETE;
			caPromoteMailSubject = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_SUBJECT_PROMOTE_COMPLETE;
			caPromoteMailBody = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_PROMOTE_COMPLETE;
		}

		// Notification content
		BusinessObjectWithSelect objectWithSelects = changeAction.select(context, getChangeActionMaturityTransitionNotificationSelectables(context), false);
		Map<String, String> changeActionMessageValues = getChangeActionMaturityTransitionNotificationMessageValues(context, objectWithSelects);

		// Build notification and send it

		DashboardNotification notification = new DashboardNotification(caPromoteNotification);

		// mail bodyComponents
		AdvancedMail mail = new AdvancedMail(caPromoteMailSubject);
		mail.appendBodyComponent(new AdvancedMailText(caPromoteMailBody));
		addMailCADescription(objectWithSelects, mail);

		// Category strings set which notification group the user sees this under. Lifecycle,
		// dependency and membership notifications each use their own category.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, objectWithSelects.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.maturityTransitions").setMessageValuesMap(changeActionMessageValues).setUsersToNotify(baseUsersId).build();

		// The in-app notification and the mail are attached after build() and travel together in
		// one send3DNotification call.
		notificationParameters.setDashboardNotification(notification);
		notificationParameters.setAdvancedMail(mail);

		send3DNotification(context, notificationParameters);

		return;
	}

	/**
	 * Send CA Demote Notification : 1 in-app + 1 mail to the input baseUsersId
	 * 
	 * The mail sent is : 1 text component + the CA description components
	 * 
	 * - Case ChangeActionNotificationState.PREPARE : the CA has been demoted to PREPARE state
	 * - Case ChangeActionNotificationState.IN_WORK : the CA has been demoted to IN WORK state
	 * 
	 * @param context
	 * @param changeAction
	 * @param baseUsersId : users to notify; the acting user is removed from this list
	 * @param futureState : state reached by the CA
	 * @throws Exception
	 */
	public static void sendCADemoteNotification(Context context, BusinessObject changeAction, List<String> baseUsersId, ChangeActionNotificationState futureState) throws Exception {
		_log.trace("sendCADemoteNotification start for baseUsers : {}", baseUsersId);

		// Don't notify the acting user
		baseUsersId.removeIf(userId -> {
			return userId.equals(context.getUser());
		});
		if (baseUsersId.isEmpty()) {
			return;
		}

		// define CA demote message and mail body depending on authorized transitions
		PLMJUnified3DNotificationConstants.NotificationMailConstant caDemoteNotification = null;
		PLMJUnified3DNotificationConstants.NotificationMailConstant caDemoteMailSubject = null;
		PLMJUnified3DNotificationConstants.NotificationMailConstant caDemoteMailBody = null;

		// Demote covers only PREPARE and IN_WORK. Any other state leaves the three constants null
		// when they are handed on below.
		if (futureState.equals(ChangeActionNotificationState.PREPARE)) {
			caDemoteNotification = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_NOTIFICATION_DEMOTE_PREPARE;
			caDemoteMailSubject = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_SUBJECT_DEMOTE_PREPARE;
			caDemoteMailBody = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_DEMOTE_PREPARE;
		} else if (futureState.equals(ChangeActionNotificationState.IN_WORK)) {
			caDemoteNotification = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_NOTIFICATION_DEMOTE_IN_WORK;
			caDemoteMailSubject = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_SUBJECT_DEMOTE_IN_WORK;
			caDemoteMailBody = PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_DEMOTE_IN_WORK;
		}

		// Notification content
		BusinessObjectWithSelect objectWithSelects = changeAction.select(context, getChangeActionMaturityTransitionNotificationSelectables(context), false);
		Map<String, String> changeActionMessageValues = getChangeActionMaturityTransitionNotificationMessageValues(context, objectWithSelects);

		// Build notification and send it

		DashboardNotification notification = new DashboardNotification(caDemoteNotification);

		// mail bodyComponents
		AdvancedMail mail = new AdvancedMail(caDemoteMailSubject);
		mail.appendBodyComponent(new AdvancedMailText(caDemoteMailBody));
		addMailCADescription(objectWithSelects, mail);

		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, objectWithSelects.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.maturityTransitions").setMessageValuesMap(changeActionMessageValues).setUsersToNotify(baseUsersId).build();

		notificationParameters.setDashboardNotification(notification);
		notificationParameters.setAdvancedMail(mail);

		send3DNotification(context, notificationParameters);

		return;

	}

	/**
	 * Send CA onHold Notification : 1 in-app + 1 mail to the input baseUsersId
	 * 
	 * The mail sent is : 1 loginText component + the CA description components
	 * 
	 * @param context
	 * @param changeAction : CA put on hold
	 * @param baseUsersId : users to notify; the acting user is removed from this list
	 * @param onHoldReason
	 * @throws Exception
	 */
	public static void sendCAOnHoldNotification(Context context, BusinessObject changeAction, List<String> baseUsersId, String onHoldReason) throws Exception {
		_log.trace("sendCAOnHoldNotification start for baseUsers : {}", baseUsersId);

		// Don't notify the acting user
		baseUsersId.removeIf(userId -> {
			return userId.equals(context.getUser());
		});
		if (baseUsersId.isEmpty()) {
			return;
		}

		// Notification content
		BusinessObjectWithSelect objectWithSelects = changeAction.select(context, getChangeActionMaturityTransitionNotificationSelectables(context), false);
		Map<String, String> changeActionMessageValues = getChangeActionMaturityTransitionNotificationMessageValues(context, objectWithSelects);
		// "Reason" is added next to the shared values so the on-hold templates can show the
		// caller's text. It may be null if the caller passes none.
		changeActionMessageValues.put("Reason", onHoldReason);

		// Build notification and send it

		DashboardNotification notification = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_LIFECYCLE_NOTIFICATION_ON_HOLD);
		// icon is the person who performed the change
		notification.setLoginForPersonIcon(context.getUser());

		// mail bodyComponents
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_SUBJECT_ON_HOLD);
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_ON_HOLD));
		addMailCADescription(objectWithSelects, mail);

		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, objectWithSelects.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.maturityTransitions").setMessageValuesMap(changeActionMessageValues).setUsersToNotify(baseUsersId).build();

		notificationParameters.setDashboardNotification(notification);
		notificationParameters.setAdvancedMail(mail);

		send3DNotification(context, notificationParameters);

		return;

	}

	/**
	 * Send CA onResume Notification : 1 in-app + 1 mail to the input baseUsersId
	 * 
	 * The mail sent is : 1 loginText component + the CA description components
	 * 
	 * @param context
	 * @param changeAction : CA resumed
	 * @param baseUsersId : users to notify; the acting user is removed from this list
	 * @param onResumeReason
	 * @throws Exception
	 */
	public static void sendCAResumeNotification(Context context, BusinessObject changeAction, List<String> baseUsersId, String onResumeReason) throws Exception {
		_log.trace("sendCAResumeNotification start for baseUsers : {}", baseUsersId);

		// Don't notify the acting user
		baseUsersId.removeIf(userId -> {
			return userId.equals(context.getUser());
		});
		if (baseUsersId.isEmpty()) {
			return;
		}

		// Notification content
		BusinessObjectWithSelect objectWithSelects = changeAction.select(context, getChangeActionMaturityTransitionNotificationSelectables(context), false);
		Map<String, String> changeActionMessageValues = getChangeActionMaturityTransitionNotificationMessageValues(context, objectWithSelects);
		// The caller's resume reason goes under the same "Reason" key that the hold and cancel
		// notifications use.
		changeActionMessageValues.put("Reason", onResumeReason);

		// Build notification and send it

		DashboardNotification notification = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_LIFECYCLE_NOTIFICATION_RESUME);
		// icon is the person who performed the change
		notification.setLoginForPersonIcon(context.getUser());

		// mail bodyComponents
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_SUBJECT_RESUME);
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_RESUME));
		addMailCADescription(objectWithSelects, mail);

		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, objectWithSelects.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.maturityTransitions").setMessageValuesMap(changeActionMessageValues).setUsersToNotify(baseUsersId).build();

		notificationParameters.setDashboardNotification(notification);
		notificationParameters.setAdvancedMail(mail);

		send3DNotification(context, notificationParameters);

		return;
	}

	/**
	 * Send CA cancel Notification : 1 in-app + 1 mail to the input baseUsersId
	 * 
	 * The mail sent is : 1 loginText component + the CA description components
	 * 
	 * @param context
	 * @param changeAction : CA cancelled
	 * @param baseUsersId : users to notify; the acting user is removed from this list
	 * @param onCancelReason
	 * @throws Exception
	 */
	public static void sendCACancelNotification(Context context, BusinessObject changeAction, List<String> baseUsersId, String onCancelReason) throws Exception {
		_log.trace("sendCACancelNotification start for baseUsers : {}", baseUsersId);

		// Don't notify the acting user
		baseUsersId.removeIf(userId -> {
			return userId.equals(context.getUser());
		});
		if (baseUsersId.isEmpty()) {
			return;
		}

		// Notification content
		BusinessObjectWithSelect objectWithSelects = changeAction.select(context, getChangeActionMaturityTransitionNotificationSelectables(context), false);
		Map<String, String> changeActionMessageValues = getChangeActionMaturityTransitionNotificationMessageValues(context, objectWithSelects);
		// The caller's cancel reason goes under the shared "Reason" key.
		changeActionMessageValues.put("Reason", onCancelReason);

		// Build notification and send it

		DashboardNotification notification = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_LIFECYCLE_NOTIFICATION_CANCEL);
		// icon is the person who performed the change
		notification.setLoginForPersonIcon(context.getUser());

		// mail bodyComponents
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_SUBJECT_CANCEL);
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_CANCEL));
		addMailCADescription(objectWithSelects, mail);

		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, objectWithSelects.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.maturityTransitions").setMessageValuesMap(changeActionMessageValues).setUsersToNotify(baseUsersId).build();

		notificationParameters.setDashboardNotification(notification);
		notificationParameters.setAdvancedMail(mail);

		send3DNotification(context, notificationParameters);

		return;
	}

	/**
	 * Send the governing Change Order in work Notification for a CA : 1 in-app + 1 mail to the input baseUsersId
	 * 
	 * The mail sent is : 1 loginText component + the CA description components
	 * 
	 * @param context
	 * @param changeAction
	 * @param baseUsersId : users to notify; the acting user is removed from this list
	 * @throws Exception
	 */
	public static void sendGovernedChangeUsersCOInWorkNotificationForCA(Context context, BusinessObject changeAction, List<String> baseUsersId) throws Exception {
		_log.trace("sendGovernedChangeUsersCOInWorkNotificationForCA start for baseUsers : {}", baseUsersId);

		// Don't notify the acting user
		baseUsersId.removeIf(userId -> {
			return userId.equals(context.getUser());
		});
		if (baseUsersId.isEmpty()) {
			return;
		}

		// Notification content
		BusinessObjectWithSelect caWithSelects = changeAction.select(context, getChangeActionMaturityTransitionNotificationSelectables(context), false);
		Map<String, String> changeActionMessageValues = getChangeActionMaturityTransitionNotificationMessageValues(context, caWithSelects);

		// Build notification and send it

		DashboardNotification notification = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_LIFECYCLE_NOTIFICATION_GOVERNING_PROMOTE_IN_WORK);
		// icon is the person who performed the change
		notification.setLoginForPersonIcon(context.getUser());

		// mail bodyComponents
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_LIFECYCLE_NOTIFICATION_GOVERNING_PROMOTE_IN_WORK);
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_LIFECYCLE_MAIL_GOVERNING_PROMOTE_IN_WORK));
		addMailCADescription(caWithSelects, mail);

		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, caWithSelects.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.maturityTransitions").setMessageValuesMap(changeActionMessageValues).setUsersToNotify(baseUsersId).build();

		notificationParameters.setDashboardNotification(notification);
		notificationParameters.setAdvancedMail(mail);

		send3DNotification(context, notificationParameters);
	}

	// ---------------------------------------------------
	// CHANGE ACTION DEPENDENCY
	// ---------------------------------------------------

	/**
	 * Send Change Action Prerequisite Dependency demote Notification : 1 in-app + 1 mail to the input baseUsersId
	 * 
	 * The mail sent is : 1 loginText component + the CA description components
	 * 
	 * @param context
	 * @param changeAction
	 * @param baseUsersId : users to notify; the acting user is removed from this list
	 * @throws Exception
	 */
	public static void sendCAPrerequisiteDependencyDemoteNotification(Context context, BusinessObject changeAction, List<String> baseUsersId) throws Exception {
		_log.trace("sendCAPrerequisiteDependencyDemoteNotification start for baseUsers : {}", baseUsersId);

		// Don't notify the acting user
		baseUsersId.removeIf(userId -> {
			return userId.equals(context.getUser());
		});
		if (baseUsersId.isEmpty()) {
			return;
		}

		// Notification content
		BusinessObjectWithSelect caWithSelects = changeAction.select(context, getChangeActionDependencyNotificationSelectables(context), false);
		Map<String, String> changeActionMessageValues = getChangeActionDependencyNotificationMessageValues(context, caWithSelects);

		// Build notification and send it

		DashboardNotification notification = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_DEPENDENCY_NOTIFICATION_PREREQUISITE_DEMOTE);
		// icon is the person who performed the change
		notification.setLoginForPersonIcon(context.getUser());

		// mail bodyComponents
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_DEPENDENCY_MAIL_SUBJECT_PREREQUISITE_DEMOTE);
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_DEPENDENCY_MAIL_PREREQUISITE_DEMOTE));
		addMailCADescription(caWithSelects, mail);

		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, caWithSelects.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.dependency").setMessageValuesMap(changeActionMessageValues).setUsersToNotify(baseUsersId).build();

		notificationParameters.setDashboardNotification(notification);
		notificationParameters.setAdvancedMail(mail);

		send3DNotification(context, notificationParameters);

	}

	/**
	 * Send Change Action Corequisite Dependency demote Notification : 1 in-app + 1 mail to the input baseUsersId
	 * 
	 * The mail sent is : 1 loginText component + the CA description components
	 * 
	 * @param context
	 * @param changeAction
	 * @param baseUsersId : users to notify; the acting user is removed from this list
	 * @throws Exception
	 */
	public static void sendCACorequisiteDependencyDemoteNotification(Context context, BusinessObject changeAction, List<String> baseUsersId) throws Exception {
		_log.trace("sendCACorequisiteDependencyDemoteNotification start for baseUsers : {}", baseUsersId);

		// Don't notify the acting user
		baseUsersId.removeIf(userId -> {
			return userId.equals(context.getUser());
		});
		if (baseUsersId.isEmpty()) {
			return;
		}

		// Notification content
		BusinessObjectWithSelect caWithSelects = changeAction.select(context, getChangeActionDependencyNotificationSelectables(context), false);
		Map<String, String> changeActionMessageValues = getChangeActionDependencyNotificationMessageValues(context, caWithSelects);

		// Build notification and send it

		DashboardNotification notification = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_DEPENDENCY_NOTIFICATION_COREQUISITE_DEMOTE);
		// icon is the person who performed the change
		notification.setLoginForPersonIcon(context.getUser());

		// mail bodyComponents
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_DEPENDENCY_MAIL_SUBJECT_COREQUISITE_DEMOTE);
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_DEPENDENCY_MAIL_COREQUISITE_DEMOTE));
		addMailCADescription(caWithSelects, mail);

		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, caWithSelects.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.dependency").setMessageValuesMap(changeActionMessageValues).setUsersToNotify(baseUsersId).build();

		notificationParameters.setDashboardNotification(notification);
		notificationParameters.setAdvancedMail(mail);

		send3DNotification(context, notificationParameters);
	}

	// ---------------------------------------------------
	// CHANGE ACTION MEMBERSHIP
	// ---------------------------------------------------

	/**
	 * Send Change Action membership Notification : 'You have been added as CA Assignee' : 1 in-app + 1 mail to the input baseUsersId
	 * 
	 * The mail sent is : 1 loginText component + the CA description components
	 * 
	 * @param context
	 * @param changeAction
	 * @param baseUsersId : users to notify; the acting user is removed from this list
	 * @throws Exception
	 */
	public static void sendAddedAsAssigneeNotification(Context context, BusinessObject changeAction, List<String> baseUsersId) throws Exception {
		_log.trace("sendAddedAsAssigneeNotification start for baseUsers : {}", baseUsersId);

		// Don't notify the acting user
		baseUsersId.removeIf(userId -> {
			return userId.equals(context.getUser());
		});
		if (baseUsersId.isEmpty()) {
			return;
		}

		// Notification content
		BusinessObjectWithSelect caWithSelects = changeAction.select(context, getChangeActionMembershipNotificationSelectables(context), false);
		Map<String, String> changeActionMessageValues = getChangeActionMembershipNotificationMessageValues(context, caWithSelects);

		// Build notification and send it

		DashboardNotification notification = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_TEAM_NOTIFICATION_ADD_ASSIGNEE_TO_USER);
		// icon is the person who performed the change
		notification.setLoginForPersonIcon(context.getUser());

		// mail bodyComponents
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_TEAM_MAIL_SUBJECT_ADD_ASSIGNEE_TO_USER);
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_TEAM_MAIL_ADD_ASSIGNEE_TO_USER));
		addMailCADescription(caWithSelects, mail);

		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, caWithSelects.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.membership").setMessageValuesMap(changeActionMessageValues).setUsersToNotify(baseUsersId).build();

		notificationParameters.setDashboardNotification(notification);
		notificationParameters.setAdvancedMail(mail);

		send3DNotification(context, notificationParameters);
	}

	/**
	 * Send Change Action membership Notification : 'You have been removed as CA Assignee' : 1 in-app + 1 mail to the input baseUsersId
	 * 
	 * The mail sent is : 1 loginText component + the CA description components
	 * 
	 * @param context
	 * @param changeAction
	 * @param baseUsersId : users to notify; the acting user is removed from this list
	 * @throws Exception
	 */
	public static void sendRemovedAsAssigneeNotification(Context context, BusinessObject changeAction, List<String> baseUsersId) throws Exception {
		_log.trace("sendRemovedAsAssigneeNotification start for baseUsers : {}", baseUsersId);

		// Don't notify the acting user
		baseUsersId.removeIf(userId -> {
			return userId.equals(context.getUser());
		});
		if (baseUsersId.isEmpty()) {
			return;
		}

		// Notification content
		BusinessObjectWithSelect caWithSelects = changeAction.select(context, getChangeActionMembershipNotificationSelectables(context), false);
		Map<String, String> changeActionMessageValues = getChangeActionMembershipNotificationMessageValues(context, caWithSelects);

		// Build notification and send it

		DashboardNotification notification = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_TEAM_NOTIFICATION_REMOVE_ASSIGNEE_TO_USER);
		// icon is the person who performed the change
		notification.setLoginForPersonIcon(context.getUser());

		// mail bodyComponents
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_TEAM_MAIL_SUBJECT_REMOVE_ASSIGNEE_TO_USER);
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_TEAM_MAIL_REMOVE_ASSIGNEE_TO_USER));
		addMailCADescription(caWithSelects, mail);

		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, caWithSelects.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.membership").setMessageValuesMap(changeActionMessageValues).setUsersToNotify(baseUsersId).build();

		notificationParameters.setDashboardNotification(notification);
		notificationParameters.setAdvancedMail(mail);

		send3DNotification(context, notificationParameters);
	}

	/**
	 * Send Change Action membership Notification : 'The ownership of this CA has been transferred to another user' : 1 in-app + 1 mail to the input baseUsersId
	 * 
	 * The mail sent is : 1 loginText component + 1 text component + the CA description components
	 * 
	 * @param context
	 * @param changeAction
	 * @param baseUsersId : users to notify; the acting user is removed from this list
	 * @param reason
	 * @throws Exception
	 */
	public static void sendCATransferOwnershipNotification(Context context, BusinessObject changeAction, List<String> baseUsersId, String reason) throws Exception {
		_log.trace("sendCATransferOwnershipNotification start for baseUsers : {}", baseUsersId);

		// Don't notify the acting user
		baseUsersId.removeIf(userId -> {
			return userId.equals(context.getUser());
		});
		if (baseUsersId.isEmpty()) {
			return;
		}

		// Notification content
		BusinessObjectWithSelect caWithSelects = changeAction.select(context, getChangeActionMembershipNotificationSelectables(context), false);
		Map<String, String> changeActionMessageValues = getChangeActionMembershipNotificationMessageValues(context, caWithSelects);
		// For ownership transfer the reason goes in "Reason", and the mail carries two header
		// components before the CA description.
		changeActionMessageValues.put("Reason", reason);

		// Build notification and send it

		DashboardNotification notification = new DashboardNotification(PLMJUnified3DNotificationConstants.CA_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP);
		// icon is the person who performed the change
		notification.setLoginForPersonIcon(context.getUser());

		// mail bodyComponents
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CA_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP);
		// The login-text component comes first and the plain-text component second; the mail
		// renders them in the order they are appended.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CA_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP));
		mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP));
		addMailCADescription(caWithSelects, mail);

		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEACTION, caWithSelects.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI).setCategory("eno3dnotification.ecm.changeaction.membership").setMessageValuesMap(changeActionMessageValues).setUsersToNotify(baseUsersId).build();

		notificationParameters.setDashboardNotification(notification);
		notificationParameters.setAdvancedMail(mail);

		send3DNotification(context, notificationParameters);
	}

	/**
	 * Add mail descriptive components which display the title of the change action, the name, severity, due date, description and owner
	 * @param objectWithSelects
	 * @param mail
	 */
	private static void addMailCADescription(BusinessObjectWithSelect objectWithSelects, AdvancedMail mail) {
		// Components are appended in display order: title link, name, optional severity, due date,
		// description, owner. Callers add their own header text first, so this block always ends
		// the mail body.
		mail.appendBodyComponent(new AdvancedMailLink(PLMJUnified3DNotificationConstants.CA_MAIL_COMPONENT_TITLE));
		mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_MAIL_COMPONENT_NAME));
		String severity = objectWithSelects.getSelectData("attribute[Severity]");
		// Only the exact values "Low", "Medium" and "High" add a severity line; any other value
		// leaves the mail with no severity line, and the other components still follow.
		if (severity.equals("Low")) {
			mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_MAIL_COMPONENT_SEVERITY_LOW));
		}
		else if (severity.equals("Medium")) {
			mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_MAIL_COMPONENT_SEVERITY_MEDIUM));
		}
		else if (severity.equals("High")) {
			mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_MAIL_COMPONENT_SEVERITY_HIGH));
		}
		mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_MAIL_COMPONENT_DUE_DATE));
		mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_MAIL_COMPONENT_DESCRIPTION));
		mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CA_MAIL_COMPONENT_OWNER));
	}

}
