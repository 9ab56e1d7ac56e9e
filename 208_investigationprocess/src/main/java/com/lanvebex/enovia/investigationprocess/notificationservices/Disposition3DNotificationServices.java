/*
 * Builds and sends dashboard and mail notifications about a disposition object when it is
 * promoted, demoted or has its ownership transferred. Each public send method removes the acting
 * user from the recipient list and returns early if nobody is left. Otherwise it reads a fixed set
 * of selectables from the object, turns them into template message values, and composes a
 * dashboard notification and a mail. It then passes both, inside one NotificationParameters, to
 * the inherited send3DNotification. The selectable lists are cached in static fields and built on
 * first use.
 */
package com.lanvebex.enovia.investigationprocess.notificationservices;

import static com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants.*;

import com.lanvebex.enovia.unifiedchange.change3dnotification.DashboardNotification;
import com.lanvebex.enovia.unifiedchange.change3dnotification.NotificationParameters;
import com.lanvebex.enovia.unifiedchange.change3dnotification.NotificationParameters.Application;
import com.lanvebex.enovia.unifiedchange.change3dnotification.NotificationParameters.NotificationType;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMail;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLoginText;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailText;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants.NotificationMailConstant;
import com.lanvebex.enovia.unifiedchange.services.Change3DNotificationServices;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public class Disposition3DNotificationServices extends Change3DNotificationServices {


	/* Maturity transition */

	private static StringList _dispositionLifecycleNotificationSelectables = null ;

	/**
	 * Returns the cached list and builds it only when the field is still null, so later calls
	 * reuse the same StringList instance.
	 */
	private static StringList getDispositionMaturityTransitionNotificationSelectables(Context context) {

		if (null==_dispositionLifecycleNotificationSelectables) {
			fillDispositionMaturityTransitionNotificationSelectables(context) ;
		}
		return _dispositionLifecycleNotificationSelectables ;
	}

	/**
	 * Lists the four selects the lifecycle path needs: name, description and owner are read by the
	 * message-value builder, and physicalid becomes the notification's object key in the send
	 * methods.
	 */
	private static synchronized void fillDispositionMaturityTransitionNotificationSelectables(Context context) {

		_dispositionLifecycleNotificationSelectables = new StringList() ;
		_dispositionLifecycleNotificationSelectables.add("name") ;
		_dispositionLifecycleNotificationSelectables.add("physicalid") ;
		_dispositionLifecycleNotificationSelectables.add("description") ;
		_dispositionLifecycleNotificationSelectables.add("owner") ;

	}

	/* Membership */

	private static StringList _dispositionTeamNotificationSelectables = null ;

	private static StringList getDispositionMembershipNotificationSelectables(Context context) {

		if (null==_dispositionTeamNotificationSelectables) {
			fillDispositionMembershipNotificationSelectables(context) ;
		}
		return _dispositionTeamNotificationSelectables ;
	}

	/**
	 * Same selects as the lifecycle list plus "type", so the membership path fetches five values
	 * per object.
	 */
	private static synchronized void fillDispositionMembershipNotificationSelectables(Context context) {

		_dispositionTeamNotificationSelectables = new StringList() ;
		_dispositionTeamNotificationSelectables.add("name") ;
		_dispositionTeamNotificationSelectables.add("physicalid") ;
		_dispositionTeamNotificationSelectables.add("description") ;
		_dispositionTeamNotificationSelectables.add("owner") ;
		_dispositionTeamNotificationSelectables.add("type") ;

	}

	/**
	 * Maps the selected values onto template keys: "title" and "name" both receive the disposition
	 * name, and "owner" and "ActingUser" hold full names from PersonUtil rather than logins. For
	 * example, an owner login and the context user each become that person's full name.
	 */
	private static Map<String, String> getDispositionMaturityTransitionNotificationMessageValues(Context context, BusinessObjectWithSelect boSelect) throws Exception {

		_log.trace("getDispositionMaturityTransitionNotificationMessageValues start") ;

		Map<String, String> messageValuesMap = new HashMap<>();

		String dispositionName = boSelect.getSelectData("name") ;
		_log.trace("name: {}",dispositionName) ;

		String sDescription = boSelect.getSelectData("description") ;
		_log.trace("description: {}",sDescription) ;

		String dspOwner = boSelect.getSelectData("owner") ;
		_log.trace("owner: {}",dspOwner) ;

		messageValuesMap.put("title", dispositionName);
		messageValuesMap.put("name", dispositionName);
		messageValuesMap.put("description", sDescription);
		messageValuesMap.put("owner", PersonUtil.getFullName(context, dspOwner));
		messageValuesMap.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));

		return messageValuesMap ;

	}

	/**
	 * Produces the same five keys as the lifecycle variant; the "type" value fetched for this path
	 * is not placed in the map.
	 */
	private static Map<String, String> getDispositionMembershipNotificationMessageValues(Context context, BusinessObjectWithSelect boSelect) throws Exception {

		_log.trace("getDispositionMembershipNotificationMessageValues start") ;

		Map<String, String> messageValuesMap = new HashMap<>();

		String dispositionName = boSelect.getSelectData("name") ;
		_log.trace("name: {}",dispositionName) ;

		String dspDescription = boSelect.getSelectData("description") ;
		_log.trace("description: {}",dspDescription) ;

		String dspOwner = boSelect.getSelectData("owner") ;
		_log.trace("owner: {}",dspOwner) ;

		messageValuesMap.put("title", dispositionName);
		messageValuesMap.put("name", dispositionName);
		messageValuesMap.put("description", dspDescription);
		messageValuesMap.put("owner", PersonUtil.getFullName(context, dspOwner));
		messageValuesMap.put("ActingUser", PersonUtil.getFullName(context, context.getUser()));

		return messageValuesMap ;

	}

	/**
	 * Target states a caller passes in; the promote method picks message constants only for
	 * APPROVED and COMPLETE, and the demote method only for APPROVED.
	 */
	public enum DispositionNotificationState {
		OPEN,
		IN_WORK,
		FROZEN,
		APPROVED,
		COMPLETE
	}

	/**
	 * Notifies baseUsers that a disposition was promoted into dspNotificationState, using the
	 * maturity-transition selectables and category.
	 */
	public static void sendDispositionPromoteNotification(Context context, BusinessObject disposition, List<String> baseUsers, DispositionNotificationState dspNotificationState) throws Exception {

		_log.trace("sendDispositionPromoteNotification start for baseUsers : {}",baseUsers) ;

		// Mutates the caller's list so the acting user is never notified of their own action; for
		// example, [alice, bob, me] becomes [alice, bob].
		baseUsers.removeIf((String user)->user.equals(context.getUser())) ;

		// With no recipients left, nothing is selected from the database and nothing is sent.
		if (baseUsers.isEmpty()) {
			return ;
		}

		NotificationMailConstant notification_message = null ;
		NotificationMailConstant notification_mail_subject = null ;
		NotificationMailConstant notification_mail_body = null ;

		// The dashboard message, mail subject and mail body must come from the same state so the
		// three texts match.
		if (dspNotificationState.equals(DispositionNotificationState.APPROVED)) {
			notification_message = DISPOSITION_LIFECYCLE_NOTIFICATION_PROMOTE_APPROVED ;
			notification_mail_subject = DISPOSITION_LIFECYCLE_MAIL_SUBJECT_PROMOTE_APPROVED ;
			notification_mail_body = DISPOSITION_LIFECYCLE_MAIL_PROMOTE_APPROVED ;
		}

		if (dspNotificationState.equals(DispositionNotificationState.COMPLETE)) {
			notification_message = DISPOSITION_LIFECYCLE_NOTIFICATION_PROMOTE_COMPLETE ;
			notification_mail_subject = DISPOSITION_LIFECYCLE_MAIL_SUBJECT_PROMOTE_COMPLETE ;
			notification_mail_body = DISPOSITION_LIFECYCLE_MAIL_PROMOTE_COMPLETE ;
		}

		StringList selectList = getDispositionMaturityTransitionNotificationSelectables(context) ;

		// One select call fetches every value this method needs in a single round trip.
		BusinessObjectWithSelect boSelect = disposition.select(context, selectList, false) ;

		Map<String, String> messageValuesMap = getDispositionMaturityTransitionNotificationMessageValues(context, boSelect) ;

       // Notification to Investigation Request/Disposition
		DashboardNotification dspNotification = new DashboardNotification(notification_message);

		AdvancedMail advancedMail = new AdvancedMail(notification_mail_subject);
		advancedMail.appendBodyComponent(new AdvancedMailText(notification_mail_body));
		addMailDispositionDescription(boSelect, advancedMail);

		// The notification is keyed by the object's physicalid under the investigation-request
		// application, and the category string groups it with other disposition maturity
		// transitions.
		NotificationParameters _3DNotification = new NotificationParameters.NotificationParametersBuilder(Application.INVESTIGATIONREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.disposition.maturityTransitions")
				.setMessageValuesMap(messageValuesMap)
				.setUsersToNotify(baseUsers).build();

		// The dashboard and mail parts are attached after build(), because the builder does not
		// accept them.
		_3DNotification.setDashboardNotification(dspNotification);
		_3DNotification.setAdvancedMail(advancedMail);

		send3DNotification(context, _3DNotification);


	}

	/**
	 * Demote counterpart of the promote method; it follows the same steps, but its state check
	 * covers only APPROVED.
	 */
	public static void sendDispositionDemoteNotification(Context context, BusinessObject disposition, List<String> baseUsers, DispositionNotificationState dspNotificationState) throws Exception {

		_log.trace("sendDispositionDemoteNotification start for baseUsers : {}",baseUsers) ;

		// Filters the caller's list in place, as in the promote path.
		baseUsers.removeIf((String user)->user.equals(context.getUser())) ;

		if (baseUsers.isEmpty()) {
			return ;
		}

		NotificationMailConstant notification_message = null ;
		NotificationMailConstant notification_mail_subject = null ;
		NotificationMailConstant notification_mail_body = null ;

		if (dspNotificationState.equals(DispositionNotificationState.APPROVED)) {
			notification_message = DISPOSITION_LIFECYCLE_NOTIFICATION_DEMOTE_APPROVED ;
			notification_mail_subject = DISPOSITION_LIFECYCLE_MAIL_SUBJECT_DEMOTE_APPROVED;
			notification_mail_body = DISPOSITION_LIFECYCLE_MAIL_DEMOTE_APPROVED ;
		}

		StringList selectList = getDispositionMaturityTransitionNotificationSelectables(context) ;

		BusinessObjectWithSelect boSelect = disposition.select(context, selectList, false) ;

		Map<String, String> messageValuesMap = getDispositionMaturityTransitionNotificationMessageValues(context, boSelect) ;

       // Notification to InvestigationRequest / Disposition
		DashboardNotification dspNotification = new DashboardNotification(notification_message);
		AdvancedMail advancedMail = new AdvancedMail(notification_mail_subject);
		advancedMail.appendBodyComponent(new AdvancedMailText(notification_mail_body));
		addMailDispositionDescription(boSelect, advancedMail);

		NotificationParameters _3DNotification = new NotificationParameters.NotificationParametersBuilder(Application.INVESTIGATIONREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.disposition.maturityTransitions")
				.setMessageValuesMap(messageValuesMap)
				.setUsersToNotify(baseUsers).build();

		_3DNotification.setDashboardNotification(dspNotification);
		_3DNotification.setAdvancedMail(advancedMail);

		send3DNotification(context, _3DNotification);

	}

	/**
	 * Notifies bases of an ownership transfer and adds the caller-supplied reason to the template
	 * values under "Reason".
	 */
	public static void sendDispositionOwnershipChangeNotification(Context context, BusinessObject oDisposition, List<String> bases, String reason) throws Exception {

		_log.trace("sendInvestigationRequestOwnershipChangeNotification start for baseUsers : {}",bases) ;

		// Drops the acting user from the caller's list before the emptiness check.
		bases.removeIf((String user)->user.equals(context.getUser())) ;

		if (bases.isEmpty()) {
			return ;
		}

		StringList selectList = getDispositionMembershipNotificationSelectables(context) ;

		BusinessObjectWithSelect boSelect = oDisposition.select(context, selectList, false) ;

		Map<String, String> messageValuesMap = getDispositionMembershipNotificationMessageValues(context, boSelect) ;
		// Added after the shared builder runs, because that builder only knows the selected
		// attributes.
		messageValuesMap.put("Reason", reason);

       // Notification to InvestigationRequest / Disposition
		DashboardNotification dspNotification = new DashboardNotification(DISPOSITION_TEAM_NOTIFICATION_TRANSFER_OWNERSHIP);
		// Shows the acting user's person icon next to the dashboard message.
		dspNotification.setLoginForPersonIcon(context.getUser());

		AdvancedMail advancedMail = new AdvancedMail(DISPOSITION_TEAM_MAIL_SUBJECT_TRANSFER_OWNERSHIP);
		// Body order matters: a login-text component first, then the second plain text, then the
		// shared name/description/owner block.
		advancedMail.appendBodyComponent(new AdvancedMailLoginText(DISPOSITION_TEAM_MAIL_FIRST_TRANSFER_OWNERSHIP));
		advancedMail.appendBodyComponent(new AdvancedMailText(DISPOSITION_TEAM_MAIL_SECOND_TRANSFER_OWNERSHIP));
		addMailDispositionDescription(boSelect, advancedMail);

		// Uses the membership category, so ownership changes are grouped apart from maturity
		// transitions.
		NotificationParameters _3DNotification = new NotificationParameters.NotificationParametersBuilder(Application.INVESTIGATIONREQUEST, boSelect.getSelectData("physicalid"))
				.setNotifType(NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.disposition.membership")
				.setMessageValuesMap(messageValuesMap)
				.setUsersToNotify(bases).build();


		_3DNotification.setDashboardNotification(dspNotification);
		_3DNotification.setAdvancedMail(advancedMail);
	
		send3DNotification(context, _3DNotification);

	}

	/**
	 * Appends the name, description and owner components in that fixed order after whatever body
	 * text the caller already added, so every disposition mail ends with the same block.
	 */
	private static void addMailDispositionDescription(BusinessObjectWithSelect boSelect, AdvancedMail advancedMail) {
		advancedMail.appendBodyComponent(new AdvancedMailText(DISPOSITION_MAIL_COMPONENT_NAME));
		advancedMail.appendBodyComponent(new AdvancedMailText(DISPOSITION_MAIL_COMPONENT_DESCRIPTION));
		advancedMail.appendBodyComponent(new AdvancedMailText(DISPOSITION_MAIL_COMPONENT_OWNER));
	}


}
