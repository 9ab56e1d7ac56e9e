/*
 * Builds and sends dashboard and mail notifications for events on change requests and on the
 * change analyses linked to them: maturity transitions, team membership changes, ownership
 * transfer, completed implementations and governed changes. Every public sender follows one path.
 * It removes the acting user from the recipient list and stops if nobody is left. It then selects
 * a fixed set of values from the business object and turns them into a map of message values. Next
 * it builds a DashboardNotification and an AdvancedMail whose body ends with the block from
 * addMailCRDescription, and hands both to send3DNotification inside a NotificationParameters. The
 * selectable lists are static fields built on first use and then shared by every later call;
 * change analysis senders reach the governing change request through the change analysis
 * relationship for the due date and the object id.
 */
package com.lanvebex.enovia.unifiedchange.change3dnotification;

import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMail;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLink;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLoginText;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailText;
import com.lanvebex.enovia.unifiedchange.changedata.HelperUtils;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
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
 * All members are static, so the class is used without instances; the only state it declares is
 * the five cached selectable lists below.
 */
public class ChangeRequest3DNotificationServices extends Change3DNotificationServices {
	
	//***********
	// helper
	//***********
	//Change Request Maturity Transition
	private static StringList _crLifecycleNotificationSelectables = null;
	/**
	 * Returns the selectables used by the change request maturity senders, the all-analyses-frozen
	 * sender and the two governed change senders, filling the static field on the first call that
	 * finds it null. The same list object is returned to every caller and passed to select, so
	 * changing it would change what all later notifications read.
	 */
	private static StringList getChangeRequestMaturityTransitionNotificationSelectables(Context context) {
		// The context is only consulted when the list is built; once the field holds a list, the
		// argument is ignored.
		if(null==_crLifecycleNotificationSelectables)
			fillChangeRequestMaturityTransitionNotificationSelectables(context);
		return _crLifecycleNotificationSelectables;
	}
	/**
	 * Assigns a new list of seven keys: name, Title, physicalid, description, owner, the generic
	 * form of Estimated Completion Date, and Severity. Each key has to match, character for
	 * character, the string later passed to getSelectData, since the message builders and
	 * addMailCRDescription look values up by that exact text.
	 */
	private static synchronized void fillChangeRequestMaturityTransitionNotificationSelectables(Context context){
		_crLifecycleNotificationSelectables = new StringList();
		_crLifecycleNotificationSelectables.add("name");
		_crLifecycleNotificationSelectables.add("attribute[Title]");
		// physicalid is the object id that the change request senders give to
		// NotificationParametersBuilder.
		_crLifecycleNotificationSelectables.add("physicalid");
		_crLifecycleNotificationSelectables.add("description");
		_crLifecycleNotificationSelectables.add("owner");
		// The generic form of the date is what getEstimatedCompletionDateGeneric reads first and
		// what HelperUtils.parseDateStringFormatToSimpleFormat turns into the dueDate message
		// value.
		_crLifecycleNotificationSelectables.add("attribute[Estimated Completion Date].generic");
		// Severity feeds only addMailCRDescription, where it chooses which severity line the mail
		// body gets.
		_crLifecycleNotificationSelectables.add("attribute[Severity]");
	}
	
	//Change Request Team Membership
	private static StringList _crTeamNotificationSelectables = null;
	/**
	 * Lazily built list for the change request membership senders; its seven keys equal those of
	 * the maturity list, but it is a separate field and object, so either can gain keys without
	 * affecting the other.
	 */
	private static StringList getChangeRequestMembershipNotificationSelectables(Context context) {
		if(null==_crTeamNotificationSelectables)
			fillChangeRequestMembershipNotificationSelectables(context);
		return _crTeamNotificationSelectables;
	}
	/**
	 * Fills the membership list; the membership message builder reads exactly these keys, using
	 * the plain Estimated Completion Date key as its first choice for the due date.
	 */
	private static synchronized void fillChangeRequestMembershipNotificationSelectables(Context context){
		_crTeamNotificationSelectables = new StringList();
		_crTeamNotificationSelectables.add("name");
		_crTeamNotificationSelectables.add("attribute[Title]");
		_crTeamNotificationSelectables.add("physicalid");
		_crTeamNotificationSelectables.add("description");
		_crTeamNotificationSelectables.add("owner");
		_crTeamNotificationSelectables.add("attribute[Estimated Completion Date].generic");
		_crTeamNotificationSelectables.add("attribute[Severity]");
	}
	
	//Change Request Change Implemented
	private static StringList _crImplementedChangeNotificationSelectables = null;
	/**
	 * Lazily built list for sendCRChangeImplementationsCompletedNotification, its only caller.
	 */
	private static StringList getChangeRequestImplementedChangeNotificationSelectables(Context context) {
		if(null==_crImplementedChangeNotificationSelectables)
			fillChangeRequestImplementedChangeNotificationSelectables(context);
		return _crImplementedChangeNotificationSelectables;
	}
	/**
	 * Same seven keys as the maturity list;
	 * getChangeRequestImplementedChangeNotificationMessageValues reads the plain Estimated
	 * Completion Date key directly, with no change analysis fallback, so that key must stay in
	 * this list.
	 */
	private static synchronized void fillChangeRequestImplementedChangeNotificationSelectables(Context context){
		_crImplementedChangeNotificationSelectables = new StringList();
		_crImplementedChangeNotificationSelectables.add("name");
		_crImplementedChangeNotificationSelectables.add("attribute[Title]");
		_crImplementedChangeNotificationSelectables.add("physicalid");
		_crImplementedChangeNotificationSelectables.add("description");
		_crImplementedChangeNotificationSelectables.add("owner");
		_crImplementedChangeNotificationSelectables.add("attribute[Estimated Completion Date].generic");
		_crImplementedChangeNotificationSelectables.add("attribute[Severity]");
	}
	
	//Change Request ChangeAnalysis Maturity Transition
	private static StringList _crLifecycleNotificationChangeAnalysisSelectables = null;
	/**
	 * Lazily built list for the change analysis maturity senders: on hold, resume, cancel and
	 * governing request in work.
	 */
	private static StringList getChangeRequestMaturityTransitionNotificationChangeAnalysisSelectables(Context context) {
		if(null==_crLifecycleNotificationChangeAnalysisSelectables)
			fillChangeRequestMaturityTransitionNotificationChangeAnalysisSelectables(context);
		return _crLifecycleNotificationChangeAnalysisSelectables;
	}
	/**
	 * Builds the list for notifications raised on a change analysis object. Name, Title,
	 * physicalid, description, owner and Severity are read from the change analysis itself, while
	 * two keys follow the change analysis relationship backwards to the governing change request.
	 * Relationship and type names are resolved through PLMJUnifiedChangeUtils with the context of
	 * the first call and baked into the cached strings.
	 */
	private static synchronized void fillChangeRequestMaturityTransitionNotificationChangeAnalysisSelectables(Context context){
		_crLifecycleNotificationChangeAnalysisSelectables = new StringList();
		_crLifecycleNotificationChangeAnalysisSelectables.add("name");
		_crLifecycleNotificationChangeAnalysisSelectables.add("attribute[Title]");
		_crLifecycleNotificationChangeAnalysisSelectables.add("physicalid");
		// The governing request's physicalid; the change analysis senders pass it as the
		// notification's object id by rebuilding this exact expression for getSelectData, so the
		// two strings must stay identical.
		_crLifecycleNotificationChangeAnalysisSelectables.add("to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from["+PLMJUnifiedChangeUtils.getType_ChangeRequest(context)+"].physicalid");
		_crLifecycleNotificationChangeAnalysisSelectables.add("description");
		_crLifecycleNotificationChangeAnalysisSelectables.add("owner");
		// Due date of the governing request; this list has no plain Estimated Completion Date key,
		// and getEstimatedCompletionDateGeneric falls back to this key to find the due date.
		_crLifecycleNotificationChangeAnalysisSelectables.add("to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from["+PLMJUnifiedChangeUtils.getType_ChangeRequest(context)+"].attribute[Estimated Completion Date].generic");
		_crLifecycleNotificationChangeAnalysisSelectables.add("attribute[Severity]");
	}
	
	//Change Request ChangeAnalysis Team Membership
	private static StringList _crTeamNotificationChangeAnalysisSelectables = null;
	/**
	 * Lazily built list for the change analysis assignee senders.
	 */
	private static StringList getChangeRequestMembershipNotificationChangeAnalysisSelectables(Context context) {
		if(null==_crTeamNotificationChangeAnalysisSelectables)
			fillChangeRequestMembershipNotificationChangeAnalysisSelectables(context);
		return _crTeamNotificationChangeAnalysisSelectables;
	}
	/**
	 * Same keys in the same order as the change analysis maturity list, kept in its own field.
	 */
	private static synchronized void fillChangeRequestMembershipNotificationChangeAnalysisSelectables(Context context){
		_crTeamNotificationChangeAnalysisSelectables = new StringList();
		_crTeamNotificationChangeAnalysisSelectables.add("name");
		_crTeamNotificationChangeAnalysisSelectables.add("attribute[Title]");
		_crTeamNotificationChangeAnalysisSelectables.add("physicalid");
		// Read back as the object id by sendCHAAddedAsAssigneeNotification and
		// sendCHARemovedAsAssigneeNotification.
		_crTeamNotificationChangeAnalysisSelectables.add("to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from["+PLMJUnifiedChangeUtils.getType_ChangeRequest(context)+"].physicalid");
		_crTeamNotificationChangeAnalysisSelectables.add("description");
		_crTeamNotificationChangeAnalysisSelectables.add("owner");
		// Fallback due date taken from the governing change request.
		_crTeamNotificationChangeAnalysisSelectables.add("to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from["+PLMJUnifiedChangeUtils.getType_ChangeRequest(context)+"].attribute[Estimated Completion Date].generic");
		_crTeamNotificationChangeAnalysisSelectables.add("attribute[Severity]");
	}
	
	/**
	 * Returns the generic due date. It tries the object's own Estimated Completion Date first and,
	 * when that read is null or empty, the governing change request's date through the change
	 * analysis relationship. Change request selections carry the first key, and both change
	 * analysis lists carry only the second, which is why both reads exist. If both are null or
	 * empty, the result of the first read is returned as it was.
	 */
	private static String getEstimatedCompletionDateGeneric(Context context, BusinessObjectWithSelect boSelect) throws Exception {
		String genericDate = boSelect.getSelectData("attribute[Estimated Completion Date].generic");
		if (genericDate == null || genericDate.isEmpty()) {
			// Change analysis selectables read the due date from the governing change request.
			String crDate = boSelect.getSelectData("to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from["+PLMJUnifiedChangeUtils.getType_ChangeRequest(context)+"].attribute[Estimated Completion Date].generic");
			// The fallback replaces the value only when it has text; for example, an empty own
			// date and an empty request date leave the empty string from the first read.
			if (crDate != null && !crDate.isEmpty())
				genericDate = crDate;
		}
		return genericDate;
	}
	
	/**
	 * Builds the placeholder values for maturity transition, frozen-analyses and governed change
	 * messages, from either a change request selection or a change analysis selection. The map
	 * always holds title, name, description, owner, ActingUser and dueDate; senders that carry a
	 * reason add Reason afterwards. It is a new HashMap on each call, so one sender's additions
	 * never reach another notification. A failure in any read or name lookup propagates to the
	 * sender before anything is sent.
	 */
	private static Map<String, String> getChangeRequestMaturityTransitionNotificationMessageValues(Context context, BusinessObjectWithSelect boSelect)
			throws Exception {
		// The trace label uses the shorter name getLifecycleNotificationMessageValues, which is
		// what appears in the log for this method.
		_log.trace("getLifecycleNotificationMessageValues start");
		
		Map<String, String> msgValues = new HashMap<>();
		
		String name = boSelect.getSelectData("name");
		_log.trace("name: {}", name);
		
		String title = boSelect.getSelectData("attribute[Title]");
		_log.trace("title: {}", title);
		
		String description = boSelect.getSelectData("description");
		_log.trace("description: {}", description);
		
		String owner = boSelect.getSelectData("owner");
		_log.trace("owner: {}", owner);
		
		// Goes through the fallback helper so that change analysis selections, which hold only the
		// governing request's date, still produce a due date.
		String genericDate = getEstimatedCompletionDateGeneric(context, boSelect);
		_log.trace("genericDate: {}", genericDate);
		
		// HelperUtils reformats the generic date into the simple format stored as dueDate.
		String dueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);
		_log.trace("dueDate: {}", dueDate);
		
		// A missing or empty Title falls back to the name, so with name CR-00012 and an empty
		// Title the title value is CR-00012.
		if (title!=null && !title.isEmpty()) {
			msgValues.put("title", title);	
		} else {
			msgValues.put("title", name);
		}
		
		msgValues.put("name", name);
		msgValues.put("description", description);
		// owner holds a login; PersonUtil resolves it to the full name shown in the message.
		msgValues.put("owner", PersonUtil.getFullName(context, owner));
		// ActingUser is the full name of the context user whose action raised the notification,
		// the same login every sender removes from the recipients.
		msgValues.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));
		msgValues.put("dueDate", dueDate);
		
		return msgValues;
	}
	
	/**
	 * Builds the message values for the membership senders, change request and change analysis
	 * alike. It uses the same keys, title fallback and due date lookup as the maturity builder;
	 * the ownership transfer sender adds Reason afterwards.
	 */
	private static Map<String, String> getChangeRequestMembershipNotificationMessageValues(Context context, BusinessObjectWithSelect boSelect)
			throws Exception {
		_log.trace("getTeamNotificationMessageValues start");
		
		Map<String, String> msgValues = new HashMap<>();
		
		String name = boSelect.getSelectData("name");
		_log.trace("name: {}", name);
		
		String title = boSelect.getSelectData("attribute[Title]");
		_log.trace("title: {}", title);
		
		String description = boSelect.getSelectData("description");
		_log.trace("description: {}", description);
		
		String owner = boSelect.getSelectData("owner");
		_log.trace("owner: {}", owner);
		
		// Same fallback as the maturity builder, needed because the change analysis assignee
		// senders select a list without the plain date key.
		String genericDate = getEstimatedCompletionDateGeneric(context, boSelect);
		_log.trace("genericDate: {}", genericDate);
		
		String dueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);
		_log.trace("dueDate: {}", dueDate);
		
		// Title falls back to name exactly as in the maturity builder.
		if (title!=null && !title.isEmpty()) {
			msgValues.put("title", title);	
		} else {
			msgValues.put("title", name);
		}
		
		msgValues.put("name", name);
		msgValues.put("description", description);
		msgValues.put("owner", PersonUtil.getFullName(context, owner));
		msgValues.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));
		msgValues.put("dueDate", dueDate);
		
		return msgValues;
	}
	
	/**
	 * Builds the message values for the completed implementations notification with the same six
	 * keys as the other builders. The due date is read only from the object's own Estimated
	 * Completion Date, with no change analysis fallback, matching its selectable list.
	 */
	private static Map<String, String> getChangeRequestImplementedChangeNotificationMessageValues(Context context, BusinessObjectWithSelect boSelect)
			throws Exception {
		_log.trace("getImplementedChangeNotificationMessageValues start");
		
		Map<String, String> msgValues = new HashMap<>();
		
		String name = boSelect.getSelectData("name");
		_log.trace("name: {}", name);
		
		String title = boSelect.getSelectData("attribute[Title]");
		_log.trace("title: {}", title);
		
		String description = boSelect.getSelectData("description");
		_log.trace("description: {}", description);
		
		String owner = boSelect.getSelectData("owner");
		_log.trace("owner: {}", owner);
		
		// Direct read; whatever it returns, null and empty included, goes straight into the date
		// conversion.
		String genericDate = boSelect.getSelectData("attribute[Estimated Completion Date].generic");
		_log.trace("genericDate: {}", genericDate);
		
		String dueDate = HelperUtils.parseDateStringFormatToSimpleFormat(genericDate);
		_log.trace("dueDate: {}", dueDate);
		
		// Title or name, as in the other builders.
		if (title!=null && !title.isEmpty()) {
			msgValues.put("title", title);	
		} else {
			msgValues.put("title", name);
		}
		
		msgValues.put("name", name);
		msgValues.put("description", description);
		// Owner login converted to a full name, like the other builders.
		msgValues.put("owner", PersonUtil.getFullName(context, owner));
		msgValues.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));
		msgValues.put("dueDate", dueDate);
		
		return msgValues;
	}
	
	/**
	 * Target states handed to the promote and demote senders, which use them only to choose the
	 * dashboard, subject and body constants. sendCRPromoteNotification maps IN_WORK, IN_APPROVAL,
	 * APPROVED and COMPLETE, and sendCRDemoteNotification maps PREPARE and IN_WORK.
	 */
	public enum ChangeRequestNotificationState{
		PREPARE,
		IN_WORK,
		IN_APPROVAL,
		APPROVED,
		COMPLETE
	}
	
	//***********
	// Change Request Maturity Transition
	//***********
	public static void sendCRPromoteNotification(Context context, BusinessObject busObject, List<String> baseUsers, ChangeRequestNotificationState notificationType) throws Exception {
		// Notifies baseUsers that a change request was promoted to the given state; the
		// notification points at the request's own physicalid under the maturity transitions
		// category.
		_log.trace("sendCRPromoteNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// baseUsers.remove works on the caller's own list, so the caller sees the acting user gone
		// after this call, and List.remove drops only the first matching login. When no recipient
		// is left the method returns before selecting anything.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//notification constants
		PLMJUnified3DNotificationConstants.NotificationMailConstant notifConst = null;
		PLMJUnified3DNotificationConstants.NotificationMailConstant mailSubjectConst = null;
		PLMJUnified3DNotificationConstants.NotificationMailConstant mailBodyConst = null;
		
		// Each state picks a matching triple of constants; for example, IN_APPROVAL selects the
		// PROMOTE_IN_APPROVAL dashboard, mail subject and mail body constants.
		if(notificationType.equals(ChangeRequestNotificationState.IN_WORK)){
			notifConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_NOTIFICATION_PROMOTE_IN_WORK;
			mailSubjectConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_SUBJECT_PROMOTE_IN_WORK;
			mailBodyConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_PROMOTE_IN_WORK;
		} else if(notificationType.equals(ChangeRequestNotificationState.IN_APPROVAL)){
			notifConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_NOTIFICATION_PROMOTE_IN_APPROVAL;
			mailSubjectConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_SUBJECT_PROMOTE_IN_APPROVAL;
			mailBodyConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_PROMOTE_IN_APPROVAL;
		} else if(notificationType.equals(ChangeRequestNotificationState.APPROVED)){
			notifConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_NOTIFICATION_PROMOTE_APPROVED;
			mailSubjectConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_SUBJECT_PROMOTE_APPROVED;
			mailBodyConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_PROMOTE_APPROVED;
		} else if(notificationType.equals(ChangeRequestNotificationState.COMPLETE)){
			notifConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_NOTIFICATION_PROMOTE_COMPLETE;
			mailSubjectConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_SUBJECT_PROMOTE_COMPLETE;
			mailBodyConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_PROMOTE_COMPLETE;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMaturityTransitionNotificationSelectables(context), false);
		
		// Values come from the maturity builder. Unlike the on hold, resume and cancel senders, no
		// Reason is added here, and the dashboard notification gets no person icon login.
		Map<String, String> msgValues = getChangeRequestMaturityTransitionNotificationMessageValues(context, boSelect);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(notifConst);
		
		//mail
		AdvancedMail mail = new AdvancedMail(mailSubjectConst);
		// The body starts with a plain AdvancedMailText here, where most later senders use
		// AdvancedMailLoginText.
		mail.appendBodyComponent(new AdvancedMailText(mailBodyConst));
		
		// The shared change request block is appended after the event sentence, so the mail reads
		// event first, then the request details.
		addMailCRDescription(boSelect,mail);
		
		// The request's own physicalid becomes the object id, with NOTIF_UI as the type and the
		// maturity transitions category; the message values and the trimmed recipient list go to
		// the builder.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.maturityTransitions")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		// Dashboard and mail parts are set on the built parameters rather than through the
		// builder, before the whole object goes to send3DNotification.
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		// This is the only step that sends; every earlier step only reads and assembles.
		send3DNotification(context, notificationParameters);
	}
	
	/**
	 * Notifies baseUsers that a change request was demoted to the given state, through the same
	 * path, selectables and category as the promote sender.
	 */
	public static void sendCRDemoteNotification(Context context, BusinessObject busObject, List<String> baseUsers, ChangeRequestNotificationState notificationType) throws Exception {
		_log.trace("sendCRDemoteNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Same in-place removal of the acting user and early return as in the promote sender.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//notification constants
		PLMJUnified3DNotificationConstants.NotificationMailConstant notifConst = null;
		PLMJUnified3DNotificationConstants.NotificationMailConstant mailSubjectConst = null;
		PLMJUnified3DNotificationConstants.NotificationMailConstant mailBodyConst = null;
		
		// PREPARE and IN_WORK select the DEMOTE constants; for example, IN_WORK here selects
		// CR_LIFECYCLE_NOTIFICATION_DEMOTE_IN_WORK, not the promote constant for the same state.
		if(notificationType.equals(ChangeRequestNotificationState.PREPARE)){
			notifConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_NOTIFICATION_DEMOTE_PREPARE;
			mailSubjectConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_SUBJECT_DEMOTE_PREPARE;
			mailBodyConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_DEMOTE_PREPARE;
		} else if(notificationType.equals(ChangeRequestNotificationState.IN_WORK)){
			notifConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_NOTIFICATION_DEMOTE_IN_WORK;
			mailSubjectConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_SUBJECT_DEMOTE_IN_WORK;
			mailBodyConst = PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_DEMOTE_IN_WORK;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMaturityTransitionNotificationSelectables(context), false);
		
		// Same builder and selectable list as the promote sender, with no Reason added.
		Map<String, String> msgValues = getChangeRequestMaturityTransitionNotificationMessageValues(context, boSelect);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(notifConst);
		
		//mail
		AdvancedMail mail = new AdvancedMail(mailSubjectConst);
		// Plain text body, like the promote sender.
		mail.appendBodyComponent(new AdvancedMailText(mailBodyConst));
		
		addMailCRDescription(boSelect,mail);
		
		// Object id and category match the promote sender, so both directions are grouped under
		// maturity transitions.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.maturityTransitions")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		// Sends the assembled demote notification.
		send3DNotification(context, notificationParameters);
	}
	
	/**
	 * Notifies baseUsers that a change request was put on hold, passing the caller's reason into
	 * the message values.
	 */
	public static void sendCROnHoldNotification(Context context, BusinessObject busObject, List<String> baseUsers, String reason) throws Exception {
		_log.trace("sendCROnHoldNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Early exit when only the acting user was listed; the reason is then never used.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMaturityTransitionNotificationSelectables(context), false);
		
		Map<String, String> msgValues = getChangeRequestMaturityTransitionNotificationMessageValues(context, boSelect);
		// Reason is added after the builder has filled the common keys, so it sits beside them in
		// the same map; HashMap also accepts a null reason.
		msgValues.put("Reason",reason);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_NOTIFICATION_ON_HOLD);
		// The acting user's login is set as the person icon of the dashboard entry.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_SUBJECT_ON_HOLD);
		// AdvancedMailLoginText body with the on hold mail constant, ahead of the shared block.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_ON_HOLD));
		
		addMailCRDescription(boSelect,mail);
		
		// Object id is the request's physicalid, in the same category as the promote and demote
		// senders.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.maturityTransitions")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	/**
	 * Notifies baseUsers that a change request resumed, carrying the caller's reason like the on
	 * hold sender.
	 */
	public static void sendCRResumeNotification(Context context, BusinessObject busObject, List<String> baseUsers, String reason) throws Exception {
		_log.trace("sendCRResumeNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// In-place removal of the acting user; nothing is selected when the list ends up empty.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMaturityTransitionNotificationSelectables(context), false);
		
		Map<String, String> msgValues = getChangeRequestMaturityTransitionNotificationMessageValues(context, boSelect);
		// Reason key as in the on hold sender.
		msgValues.put("Reason",reason);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_NOTIFICATION_RESUME);
		// Person icon shows the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_SUBJECT_RESUME);
		// Resume body text, placed before the shared change request block.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_RESUME));
		
		addMailCRDescription(boSelect,mail);
		
		// Same object id and category as the on hold sender.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.maturityTransitions")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	/**
	 * Notifies baseUsers that a change request was cancelled, with the caller's reason.
	 */
	public static void sendCRCancelNotification(Context context, BusinessObject busObject, List<String> baseUsers, String reason) throws Exception {
		_log.trace("sendCRCancelNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Early exit as in the other senders.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMaturityTransitionNotificationSelectables(context), false);
		
		Map<String, String> msgValues = getChangeRequestMaturityTransitionNotificationMessageValues(context, boSelect);
		// Reason entry for the cancellation message.
		msgValues.put("Reason",reason);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_NOTIFICATION_CANCEL);
		// Person icon for the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_SUBJECT_CANCEL);
		// Cancel body text before the shared block.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_CANCEL));
		
		addMailCRDescription(boSelect,mail);
		
		// Object id and maturity transitions category as in the other change request lifecycle
		// senders.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.maturityTransitions")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	/**
	 * Sends the governed change analyses frozen notification. busObject is read with the change
	 * request maturity list, so its own physicalid is the object id and its own date is the due
	 * date.
	 */
	public static void sendCRAllChangeAnalysisFrozenNotification(Context context, BusinessObject busObject, List<String> baseUsers) throws Exception {
		_log.trace("sendCRAllChangeAnalysisFrozenNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Returns early, as elsewhere, when the acting user was the only recipient.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMaturityTransitionNotificationSelectables(context), false);
		
		// No reason is added for this event.
		Map<String, String> msgValues = getChangeRequestMaturityTransitionNotificationMessageValues(context, boSelect);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_NOTIFICATION_GOVERNED_CHANGE_ANALYSISES_FROZEN);
		// Person icon login of the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_SUBJECT_GOVERNED_CHANGE_ANALYSISES_FROZEN);
		// Frozen body text before the shared block.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_GOVERNED_CHANGE_ANALYSISES_FROZEN));
		
		addMailCRDescription(boSelect,mail);
		
		// Maturity transitions category, with the selected object's own physicalid as the object
		// id.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.maturityTransitions")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	//***********
	// Change Request Team Membership
	//***********
	public static void sendCRAddedAsChangeCoordinatorNotification(Context context, BusinessObject busObject, List<String> baseUsers) throws Exception {
		// Notifies users added as change coordinator on a change request, using the membership
		// selectables, the membership builder and the membership category.
		_log.trace("sendCRAddedAsChangeCoordinatorNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// The acting user is removed in place; for example, a user who adds only themselves as
		// coordinator passes [self], the list becomes empty and no notification is built.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMembershipNotificationSelectables(context), false);
		
		// Membership builder; no reason for this event.
		Map<String, String> msgValues = getChangeRequestMembershipNotificationMessageValues(context, boSelect);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_TEAM_NOTIFICATION_ADD_CHANGE_COORDINATOR_TO_USER);
		// Person icon shows who made the change.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_SUBJECT_ADD_CHANGE_COORDINATOR_TO_USER);
		// Body constant for being added as coordinator.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_ADD_CHANGE_COORDINATOR_TO_USER));
		
		addMailCRDescription(boSelect,mail);
		
		// Object id is the request's physicalid, under the membership category.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.membership")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	/**
	 * Notifies users removed as change coordinator; the path is the same as for the
	 * added-coordinator sender apart from the constants.
	 */
	public static void sendCRRemovedAsChangeCoordinatorNotification(Context context, BusinessObject busObject, List<String> baseUsers) throws Exception {
		_log.trace("sendCRRemovedAsChangeCoordinatorNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Early exit when nobody but the acting user was listed.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMembershipNotificationSelectables(context), false);
		
		// Same membership values as for adding a coordinator.
		Map<String, String> msgValues = getChangeRequestMembershipNotificationMessageValues(context, boSelect);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_TEAM_NOTIFICATION_REMOVE_CHANGE_COORDINATOR_TO_USER);
		// Person icon login of the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_SUBJECT_REMOVE_CHANGE_COORDINATOR_TO_USER);
		// Removal body text before the shared block.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_REMOVE_CHANGE_COORDINATOR_TO_USER));
		
		addMailCRDescription(boSelect,mail);
		
		// Membership category and the request's own physicalid.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.membership")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	/**
	 * Notifies users added as assignee of a change request, through the membership path.
	 */
	public static void sendCRAddedAsAssigneeNotification(Context context, BusinessObject busObject, List<String> baseUsers) throws Exception {
		_log.trace("sendCRAddedAsAssigneeNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// For example, [userA, acting user] becomes [userA], and one notification is built for
		// userA.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMembershipNotificationSelectables(context), false);
		
		// No reason key for assignee events.
		Map<String, String> msgValues = getChangeRequestMembershipNotificationMessageValues(context, boSelect);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_TEAM_NOTIFICATION_ADD_ASSIGNEE_TO_USER);
		// Person icon login of the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_SUBJECT_ADD_ASSIGNEE_TO_USER);
		// Added-assignee body text.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_ADD_ASSIGNEE_TO_USER));
		
		addMailCRDescription(boSelect,mail);
		
		// Membership category, request physicalid as object id.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.membership")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	/**
	 * Notifies users removed as assignee of a change request, through the membership path.
	 */
	public static void sendCRRemovedAsAssigneeNotification(Context context, BusinessObject busObject, List<String> baseUsers) throws Exception {
		_log.trace("sendCRRemovedAsAssigneeNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Early exit once the acting user is removed and none remain.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMembershipNotificationSelectables(context), false);
		
		// Same membership values as for adding an assignee.
		Map<String, String> msgValues = getChangeRequestMembershipNotificationMessageValues(context, boSelect);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_TEAM_NOTIFICATION_REMOVE_ASSIGNEE_TO_USER);
		// Person icon login of the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_SUBJECT_REMOVE_ASSIGNEE_TO_USER);
		// Removed-assignee body text.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_REMOVE_ASSIGNEE_TO_USER));
		
		addMailCRDescription(boSelect,mail);
		
		// Membership category, request physicalid as object id.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.membership")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	/**
	 * Notifies users of an ownership transfer on a change request with the caller's reason. It is
	 * the only membership sender that adds Reason and the only sender whose event text has two
	 * body parts.
	 */
	public static void sendCRTransferOwnershipNotification(Context context, BusinessObject busObject, List<String> baseUsers, String reason) throws Exception {
		_log.trace("sendCRTransferOwnershipNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Early exit before the reason or the object is used.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMembershipNotificationSelectables(context), false);
		
		Map<String, String> msgValues = getChangeRequestMembershipNotificationMessageValues(context, boSelect);
		// Reason joins the membership values for the transfer message.
		msgValues.put("Reason",reason);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP);
		// Person icon login of the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP);
		// The login text part comes first and the plain text part is appended after it, so the
		// mail shows them in that order before the shared block.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP));
		mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP));
		
		addMailCRDescription(boSelect,mail);
		
		// Membership category and the request's own physicalid.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.membership")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	//***********
	// Change Request Change Implemented
	//***********
	public static void sendCRChangeImplementationsCompletedNotification(Context context, BusinessObject busObject, List<String> baseUsers) throws Exception {
		// Notifies users that a change request's implementations are complete. It alone uses the
		// implemented-change selectables and builder, so its due date has no change analysis
		// fallback; the category string is the one the membership senders use.
		_log.trace("sendCRChangeImplementationsCompletedNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Early exit as in the other senders.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestImplementedChangeNotificationSelectables(context), false);
		
		// Values without the date fallback, as built by the implemented-change builder.
		Map<String, String> msgValues = getChangeRequestImplementedChangeNotificationMessageValues(context, boSelect);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_IMPLEMENTED_NOTIFICATION_COMPLETE);
		// Person icon login of the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_IMPLEMENTED_MAIL_SUBJECT_COMPLETE);
		// Completion body text before the shared block.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_IMPLEMENTED_MAIL_COMPLETE));
		
		addMailCRDescription(boSelect,mail);
		
		// Object id is the request's own physicalid.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.membership")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	//***********
	// Change Request ChangeAnalysis Maturity Transition
	//***********
	public static void sendCHAOnHoldNotification(Context context, BusinessObject busObject, List<String> baseUsers, String reason) throws Exception {
		// Notifies users that a change analysis was put on hold. busObject is the change analysis,
		// so its own name, title, description, owner and severity fill the message and mail, while
		// the due date and object id come from the governing change request.
		_log.trace("sendCHAOnHoldNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Early exit before the change analysis is selected.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMaturityTransitionNotificationChangeAnalysisSelectables(context), false);
		
		Map<String, String> msgValues = getChangeRequestMaturityTransitionNotificationMessageValues(context, boSelect);
		// Reason joins the values, as in the change request on hold sender.
		msgValues.put("Reason",reason);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_NOTIFICATION_CHANGE_ANALYSIS_ON_HOLD);
		// Person icon login of the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_SUBJECT_CHANGE_ANALYSIS_ON_HOLD);
		// Change analysis on hold body text.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_CHANGE_ANALYSIS_ON_HOLD));
		
		addMailCRDescription(boSelect,mail);
		
		// Application is CHANGEANALYSIS but the object id is the governing change request's
		// physicalid, read with the same expression built into the change analysis selectable
		// list; the two strings must match for the value to be found.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEANALYSIS, boSelect.getSelectData("to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from["+PLMJUnifiedChangeUtils.getType_ChangeRequest(context)+"].physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.maturityTransitions")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	public static void sendCHAResumeNotification(Context context, BusinessObject busObject, List<String> baseUsers, String reason) throws Exception {
		// Notifies users that a change analysis resumed, with the caller's reason, through the
		// change analysis maturity path.
		_log.trace("sendCHAResumeNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Early exit when only the acting user was listed.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMaturityTransitionNotificationChangeAnalysisSelectables(context), false);
		
		Map<String, String> msgValues = getChangeRequestMaturityTransitionNotificationMessageValues(context, boSelect);
		// Reason entry for the resume message.
		msgValues.put("Reason",reason);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_NOTIFICATION_CHANGE_ANALYSIS_RESUME);
		// Person icon login of the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_SUBJECT_CHANGE_ANALYSIS_RESUME);
		// Change analysis resume body text.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_CHANGE_ANALYSIS_RESUME));
		
		addMailCRDescription(boSelect,mail);
		
		// Object id is again the governing request's physicalid, not the change analysis's own.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEANALYSIS, boSelect.getSelectData("to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from["+PLMJUnifiedChangeUtils.getType_ChangeRequest(context)+"].physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.maturityTransitions")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	public static void sendCHACancelNotification(Context context, BusinessObject busObject, List<String> baseUsers, String reason) throws Exception {
		// Notifies users that a change analysis was cancelled, with the caller's reason.
		_log.trace("sendCHACancelNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Early exit when only the acting user was listed.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMaturityTransitionNotificationChangeAnalysisSelectables(context), false);
		
		Map<String, String> msgValues = getChangeRequestMaturityTransitionNotificationMessageValues(context, boSelect);
		// Reason entry for the cancel message.
		msgValues.put("Reason",reason);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_NOTIFICATION_CHANGE_ANALYSIS_CANCEL);
		// Person icon login of the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_SUBJECT_CHANGE_ANALYSIS_CANCEL);
		// Change analysis cancel body text.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_CHANGE_ANALYSIS_CANCEL));
		
		addMailCRDescription(boSelect,mail);
		
		// Governing request physicalid as object id, maturity transitions category.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEANALYSIS, boSelect.getSelectData("to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from["+PLMJUnifiedChangeUtils.getType_ChangeRequest(context)+"].physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.maturityTransitions")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	public static void sendCHAGoverningChangeRequestInWorkNotification(Context context, BusinessObject busObject, List<String> baseUsers) throws Exception {
		// Sends the change analysis governing-request-in-work notification for a change analysis,
		// without a reason.
		_log.trace("sendCHAGoverningChangeRequestInWorkNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Early exit when only the acting user was listed.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMaturityTransitionNotificationChangeAnalysisSelectables(context), false);
		
		// Due date falls back to the governing request through the change analysis selectables.
		Map<String, String> msgValues = getChangeRequestMaturityTransitionNotificationMessageValues(context, boSelect);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_NOTIFICATION_CHANGE_ANALYSIS_GOVERNING_CHANGE_REQUEST_IN_WORK);
		// Person icon login of the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_SUBJECT_CHANGE_ANALYSIS_GOVERNING_CHANGE_REQUEST_IN_WORK);
		// Governing-request-in-work body text.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_LIFECYCLE_MAIL_CHANGE_ANALYSIS_GOVERNING_CHANGE_REQUEST_IN_WORK));
		
		addMailCRDescription(boSelect,mail);
		
		// Governing request physicalid as object id.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEANALYSIS, boSelect.getSelectData("to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from["+PLMJUnifiedChangeUtils.getType_ChangeRequest(context)+"].physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.maturityTransitions")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	//***********
	// Change Request ChangeAnalysis Team Membership
	//***********
	public static void sendCHAAddedAsAssigneeNotification(Context context, BusinessObject busObject, List<String> baseUsers) throws Exception {
		// Notifies users added as assignee of a change analysis, using the change analysis
		// membership list with the common membership builder.
		_log.trace("sendCHAAddedAsAssigneeNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Early exit when only the acting user was listed.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMembershipNotificationChangeAnalysisSelectables(context), false);
		
		// The membership builder's date fallback supplies the governing request's due date here.
		Map<String, String> msgValues = getChangeRequestMembershipNotificationMessageValues(context, boSelect);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_TEAM_NOTIFICATION_CHANGE_ANALYSIS_ADD_ASSIGNEE_TO_USER);
		// Person icon login of the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_SUBJECT_CHANGE_ANALYSIS_ADD_ASSIGNEE_TO_USER);
		// Change analysis added-assignee body text.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_CHANGE_ANALYSIS_ADD_ASSIGNEE_TO_USER));
		
		addMailCRDescription(boSelect,mail);
		
		// Governing request physicalid as object id, membership category.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEANALYSIS, boSelect.getSelectData("to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from["+PLMJUnifiedChangeUtils.getType_ChangeRequest(context)+"].physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.membership")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	public static void sendCHARemovedAsAssigneeNotification(Context context, BusinessObject busObject, List<String> baseUsers) throws Exception {
		// Notifies users removed as assignee of a change analysis, through the same path as the
		// added-assignee sender.
		_log.trace("sendCHARemovedAsAssigneeNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Early exit when only the acting user was listed.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMembershipNotificationChangeAnalysisSelectables(context), false);
		
		// Same values as for the added-assignee case.
		Map<String, String> msgValues = getChangeRequestMembershipNotificationMessageValues(context, boSelect);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_TEAM_NOTIFICATION_CHANGE_ANALYSIS_REMOVE_ASSIGNEE_TO_USER);
		// Person icon login of the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_SUBJECT_CHANGE_ANALYSIS_REMOVE_ASSIGNEE_TO_USER);
		// Change analysis removed-assignee body text.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_TEAM_MAIL_CHANGE_ANALYSIS_REMOVE_ASSIGNEE_TO_USER));
		
		addMailCRDescription(boSelect,mail);
		
		// Governing request physicalid as object id, membership category.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEANALYSIS, boSelect.getSelectData("to["+PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context)+"].from["+PLMJUnifiedChangeUtils.getType_ChangeRequest(context)+"].physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.membership")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	//***********
	// Change Request Governed Change
	//***********
	public static void sendCRChangeGovernedInApprovalOrBeyondNotification(Context context, BusinessObject busObject, List<String> baseUsers) throws Exception {
		// Sends the governed change in approval notification for a change request, using the
		// maturity selectables and builder under the governed change category.
		_log.trace("sendCRChangeGovernedInApprovalOrBeyondNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Early exit when only the acting user was listed.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMaturityTransitionNotificationSelectables(context), false);
		
		// Maturity builder values for the change request itself.
		Map<String, String> msgValues = getChangeRequestMaturityTransitionNotificationMessageValues(context, boSelect);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_GOVERNED_NOTIFICATION_IN_APPROVAL);
		// Person icon login of the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_GOVERNED_MAIL_SUBJECT_IN_APPROVAL);
		// Governed-in-approval body text.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_GOVERNED_MAIL_IN_APPROVAL));
		
		addMailCRDescription(boSelect,mail);
		
		// Request physicalid as object id, governed change category.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.governedchange")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	public static void sendCRChangeGovernedCompleteNotification(Context context, BusinessObject busObject, List<String> baseUsers) throws Exception {
		// Sends the governed change complete notification for a change request, through the same
		// path as the in-approval sender.
		_log.trace("sendCRChangeGovernedCompleteNotification start for baseUsers : {}", baseUsers);
		
		//remove context user, he doesn't need to receive notification
		baseUsers.remove(context.getUser());
		// Early exit when only the acting user was listed.
		if(baseUsers.isEmpty()){
			return;
		}
		
		//get boSelect
		BusinessObjectWithSelect boSelect = busObject.select(context, getChangeRequestMaturityTransitionNotificationSelectables(context), false);
		
		// Maturity builder values for the change request itself.
		Map<String, String> msgValues = getChangeRequestMaturityTransitionNotificationMessageValues(context, boSelect);
		
		//dashboard notif
		DashboardNotification dashboardNotification = new DashboardNotification(PLMJUnified3DNotificationConstants.CR_GOVERNED_NOTIFICATION_COMPLETE);
		// Person icon login of the acting user.
		dashboardNotification.setLoginForPersonIcon(context.getUser());
		
		//mail
		AdvancedMail mail = new AdvancedMail(PLMJUnified3DNotificationConstants.CR_GOVERNED_MAIL_SUBJECT_COMPLETE);
		// Governed-complete body text.
		mail.appendBodyComponent(new AdvancedMailLoginText(PLMJUnified3DNotificationConstants.CR_GOVERNED_MAIL_COMPLETE));
		
		addMailCRDescription(boSelect,mail);
		
		// Request physicalid as object id, governed change category.
		NotificationParameters notificationParameters = new NotificationParameters.NotificationParametersBuilder(NotificationParameters.Application.CHANGEREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.changerequest.governedchange")
				.setMessageValuesMap(msgValues)
				.setUsersToNotify(baseUsers)
				.build();
		
		notificationParameters.setDashboardNotification(dashboardNotification);
		notificationParameters.setAdvancedMail(mail);
		
		send3DNotification(context, notificationParameters);
	}
	
	//***********
	// Mail Helpers
	//***********
	private static void addMailCRDescription(BusinessObjectWithSelect boSelect, AdvancedMail mail) {
		// Appends the shared block that ends every mail body in a fixed order: title link, name,
		// one severity line when recognised, due date, description, owner. Only Severity is read
		// from boSelect; every other component is added from a constant alone.
		mail.appendBodyComponent(new AdvancedMailLink(PLMJUnified3DNotificationConstants.CR_MAIL_COMPONENT_TITLE));
		mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_MAIL_COMPONENT_NAME));
		
		// Severity comes from the sender's selection, and every selectable list in this class
		// includes it.
		String severity = boSelect.getSelectData("attribute[Severity]");
		// The comparison is exact and case-sensitive, so a value such as low matches none of the
		// three branches and the block continues without a severity line.
		if(severity.equals("Low")){
			mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_MAIL_COMPONENT_SEVERITY_LOW));
		} else if(severity.equals("Medium")){
			mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_MAIL_COMPONENT_SEVERITY_MEDIUM));
		} else if(severity.equals("High")){
			mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_MAIL_COMPONENT_SEVERITY_HIGH));
		}
		
		// Due date, description and owner follow the severity line in this order for every sender.
		mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_MAIL_COMPONENT_DUE_DATE));
		mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_MAIL_COMPONENT_DESCRIPTION));
		mail.appendBodyComponent(new AdvancedMailText(PLMJUnified3DNotificationConstants.CR_MAIL_COMPONENT_OWNER));
	}
}
