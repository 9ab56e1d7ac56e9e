/*
 * Builds and sends 3D notifications (a dashboard entry plus a mail) to a list of users when an
 * issue template is promoted to released, demoted to personal, or has affected items added or
 * removed. Each public send method first strips the acting user from the recipients and returns
 * early if nobody is left. It then reads a fixed set of selectables from the object, using a
 * statically cached list. Those values become a message-values map and a mail body that ends with
 * the shared description components. Everything is packed into NotificationParameters and handed
 * to Change3DNotificationServices.send3DNotification.
 */
package com.lanvebex.enovia.unifiedchange.services;

import static com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants.*;

import com.lanvebex.enovia.unifiedchange.change3dnotification.DashboardNotification;
import com.lanvebex.enovia.unifiedchange.change3dnotification.NotificationParameters;
import com.lanvebex.enovia.unifiedchange.change3dnotification.NotificationParameters.NotificationParametersBuilder;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMail;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLink;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailLoginText;
import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMailText;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants.NotificationMailConstant;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.DateFormatUtil;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class IssueTemplate3DNotificationServices {

	/**
	 * All trace output of this class goes to the logger named "Issue", including the start
	 * messages of the template methods, whose labels say Issue rather than IssueTemplate.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

	// Maturity Transition Notification
	private static StringList _issueTemplateMaturityTransitionsNotificationSelectables = null;

	/**
	 * Lazily builds the cached list on the first call and returns the same instance afterwards.
	 * The ctx of later calls is therefore not used to resolve the Priority attribute name again.
	 * The null check runs outside the synchronized fill method.
	 */
	private static StringList getIssueTemplateMaturityTransitionNotificationSelectables(Context ctx) {
		if (null == _issueTemplateMaturityTransitionsNotificationSelectables) {
			fillIssueTemplateMaturityTransitionNotificationSelectables(ctx);
		}
		return _issueTemplateMaturityTransitionsNotificationSelectables;
	}

	/**
	 * Replaces the field with a fresh list of seven selectables. These are read back by key in
	 * getIssueTemplateMaturityTransitionNotificationMessageValues and
	 * addMailIssueTemplateDescription.
	 */
	private static synchronized void fillIssueTemplateMaturityTransitionNotificationSelectables(Context ctx) {
		_issueTemplateMaturityTransitionsNotificationSelectables = new StringList();
		_issueTemplateMaturityTransitionsNotificationSelectables.add("attribute[Title]");
		_issueTemplateMaturityTransitionsNotificationSelectables.add("name");
		_issueTemplateMaturityTransitionsNotificationSelectables.add("description");
		_issueTemplateMaturityTransitionsNotificationSelectables.add("owner");
		// The Priority attribute name is resolved from the symbolic name attribute_Priority
		// through PropertyUtil instead of being written literally like the other attributes.
		_issueTemplateMaturityTransitionsNotificationSelectables.add("attribute["+PropertyUtil.getSchemaProperty(ctx, "attribute_Priority")+"]");
		_issueTemplateMaturityTransitionsNotificationSelectables.add("physicalid");
		// Resolution Date is selected in its generic form so that DateFormatUtil.parseGeneric can
		// turn it into a Date for the due-date value.
		_issueTemplateMaturityTransitionsNotificationSelectables.add("attribute[Resolution Date].generic");
	}

	// Contents updated Notification Selectables
	private static StringList _issueContentsUpdatedNotificationSelectables = null;

	/**
	 * Same lazy pattern as the maturity-transition list, backed by a separate static field, so
	 * each list is built independently on its first use.
	 */
	private static StringList getIssueTemplateContentsUpdatedNotificationSelectables(Context ctx) {
		if (null == _issueContentsUpdatedNotificationSelectables) {
			fillIssueTemplateContentsUpdatedNotificationSelectables(ctx);
		}
		return _issueContentsUpdatedNotificationSelectables;
	}

	/**
	 * Holds the same seven selectables as the maturity-transition list; changing one list does not
	 * change the other.
	 */
	private static synchronized void fillIssueTemplateContentsUpdatedNotificationSelectables(Context ctx) {
		_issueContentsUpdatedNotificationSelectables = new StringList();
		_issueContentsUpdatedNotificationSelectables.add("attribute[Title]");
		_issueContentsUpdatedNotificationSelectables.add("name");
		_issueContentsUpdatedNotificationSelectables.add("description");
		_issueContentsUpdatedNotificationSelectables.add("owner");
		_issueContentsUpdatedNotificationSelectables.add("attribute["+PropertyUtil.getSchemaProperty(ctx, "attribute_Priority")+"]");
		_issueContentsUpdatedNotificationSelectables.add("physicalid");
		_issueContentsUpdatedNotificationSelectables.add("attribute[Resolution Date].generic");
	}
    // Maturity Transition Notification
	private static Map<String, String> getIssueTemplateMaturityTransitionNotificationMessageValues(
			Context ctx,
			BusinessObjectWithSelect boWithSelect) throws Exception {
		// Turns the selected values into the map passed to setMessageValuesMap: title, name,
		// description, owner full name, acting user full name and due date. Only the owner and
		// acting user need further lookups through PersonUtil.
		_log.trace("getIssueMaturityTransitionNotificationMessageValues start");
		Map<String, String> messageValues = new HashMap<String, String>();
		
		String sTitle = boWithSelect.getSelectData("attribute[Title]");
		_log.trace("title: {}", sTitle);
		String sName = boWithSelect.getSelectData("name");
		_log.trace("name: {}", sName);
		String sDescription = boWithSelect.getSelectData("description");
		_log.trace("description: {}", sDescription);
		String sOwner = boWithSelect.getSelectData("owner");
		_log.trace("owner: {}", sOwner);
		String sResolutionDateGeneric =  boWithSelect.getSelectData("attribute[Resolution Date].generic");
		_log.trace("resolutionDateGeneric: {}", sResolutionDateGeneric);
		
		// The due date stays an empty string when Resolution Date is null or empty, so the map
		// always has a dueDate entry.
		String dueDate = "";
		if(sResolutionDateGeneric != null && !sResolutionDateGeneric.isEmpty()) {
			Date date = DateFormatUtil.parseGeneric(sResolutionDateGeneric);
			// Formats as four-digit year, two-digit month and two-digit day separated by slashes.
			// For example, day 5 of month 3 ends in "/03/05". SimpleDateFormat uses the JVM
			// default time zone.
			dueDate = new SimpleDateFormat("yyyy/MM/dd").format(date);			
		}
		_log.trace("dueDate: {}", dueDate);
		
		// A null or empty Title falls back to the object name, so IssueTitle is never left with an
		// empty title while a name exists.
		if (sTitle != null && !sTitle.isEmpty())
			messageValues.put("IssueTitle", sTitle);
		else
			messageValues.put("IssueTitle", sName);
		
		messageValues.put("IssueName", sName);
		messageValues.put("IssueDescription", sDescription);
		// The owner is selected as a login and converted to a full name. The acting user comes
		// from the context, not from the object.
		messageValues.put("IssueOwner", PersonUtil.getFullName(ctx, sOwner));
		messageValues.put("ActingUser", PersonUtil.getFullName(ctx, ctx.getUser()));
		messageValues.put("dueDate", dueDate);
		return messageValues;
	}

	// Contents updated Notification
	private static Map<String, String> getIssueTemplateContentsUpdatedNotificationMessageValues(
			Context ctx,
			BusinessObjectWithSelect boWithSelect) throws Exception {
		// Same logic and same keys as the maturity-transition builder, so both notification kinds
		// expose identical message values.
		_log.trace("getIssueContentsUpdatedNotificationMessageValues start");
		
		Map<String, String> messageValues = new HashMap<String, String>();
		
		String sTitle = boWithSelect.getSelectData("attribute[Title]");
		_log.trace("title: {}", sTitle);
		String sName = boWithSelect.getSelectData("name");
		_log.trace("name: {}", sName);
		String sDescription = boWithSelect.getSelectData("description");
		_log.trace("description: {}", sDescription);
		String sOwner = boWithSelect.getSelectData("owner");
		_log.trace("owner: {}", sOwner);
		String sResolutionDateGeneric =  boWithSelect.getSelectData("attribute[Resolution Date].generic");
		_log.trace("resolutionDateGeneric: {}", sResolutionDateGeneric);
		
		String dueDate = "";
		if(sResolutionDateGeneric != null && !sResolutionDateGeneric.isEmpty()) {
			Date date = DateFormatUtil.parseGeneric(sResolutionDateGeneric);
			dueDate = new SimpleDateFormat("yyyy/MM/dd").format(date);			
		}
		_log.trace("dueDate: {}", dueDate);
		
		if (sTitle != null && !sTitle.isEmpty())
			messageValues.put("IssueTitle", sTitle);
		else
			messageValues.put("IssueTitle", sName);
		
		messageValues.put("IssueName", sName);
		messageValues.put("IssueDescription", sDescription);
		messageValues.put("IssueOwner", PersonUtil.getFullName(ctx, sOwner));
		messageValues.put("ActingUser", PersonUtil.getFullName(ctx, ctx.getUser()));
		messageValues.put("dueDate", dueDate);
		
		return messageValues;
	}

	/**
	 * Target state of a transition; the promote method acts only on RELEASED and the demote method
	 * only on PERSONAL.
	 */
	public static enum IssueTemplateNotificationState {
		PERSONAL,
		RELEASED
	}

	// Maturity Transition Notification
	// Promote Notification - PERSONAL TO RELEASED
	public static void sendIssueTemplatePromoteNotification(Context ctx,
													  BusinessObject boIssueTemplate,
													  List<String> baseUsers,
													  IssueTemplateNotificationState state) throws Exception {
		// List.remove(Object) drops only the first occurrence of the acting user's login and
		// changes the caller's list. An empty list after removal means nothing is sent.
		baseUsers.remove(ctx.getUser());
		if (baseUsers.isEmpty()) return;

		NotificationMailConstant dashboardConstant = null;
		NotificationMailConstant mailSubjectConstant = null;
		NotificationMailConstant mailBodyConstant = null;
		
		// Only RELEASED picks the three constants. For PERSONAL they stay null and are passed on
		// unchanged to DashboardNotification and AdvancedMail.
		switch (state) {
			case RELEASED:
				dashboardConstant = ISSUETEMPLATE_MATURITY_TRANSITION_NOTIFICATION_PROMOTE_RELEASED;
				mailSubjectConstant = ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_SUBJECT_PROMOTE_RELEASED;
				mailBodyConstant = ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_PROMOTE_RELEASED;
				break;
		default:
			break;
		}

		// One select call reads all seven values. The result feeds the message values, the mail
		// body and the physicalid used as the notification's object id.
		BusinessObjectWithSelect issue = boIssueTemplate.select(ctx, getIssueTemplateMaturityTransitionNotificationSelectables(ctx), false);
		
		Map<String, String> messageValues = getIssueTemplateMaturityTransitionNotificationMessageValues(ctx ,issue);
		
		// The dashboard entry shows the acting user's icon, set from the context login.
		DashboardNotification dn = new DashboardNotification(dashboardConstant);
		dn.setLoginForPersonIcon(ctx.getUser());
		
		// The mail body starts with the login text, followed by the title, name, priority, due
		// date, description and owner components added by addMailIssueTemplateDescription.
		AdvancedMail m = new AdvancedMail(mailSubjectConstant);
		m.appendBodyComponent(new AdvancedMailLoginText(mailBodyConstant));
		addMailIssueTemplateDescription(issue, m);

		// notification parameters
		NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(
				NotificationParameters.Application.ISSUE,
				issue.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.issuetemplate.maturityTransitions")
				.setMessageValuesMap(messageValues)
				.setUsersToNotify(baseUsers).build();
		// The dashboard notification and mail are attached after build(), on the built parameters
		// rather than through the builder.
		params.setDashboardNotification(dn);
		params.setAdvancedMail(m);
		Change3DNotificationServices.send3DNotification(ctx, params);
	}
	
	// Demote Notification - RELEASED TO PERSONAL
	public static void sendIssueTemplateDemoteNotification(Context ctx,
														BusinessObject boIssueTemplate,
														List<String> baseUsers,
														IssueTemplateNotificationState state) throws Exception {
		// Same recipient handling as the promote method: only the first match of the acting user
		// is removed, and the method exits when no recipients remain.
		baseUsers.remove(ctx.getUser());
		if (baseUsers.isEmpty()) return;

		NotificationMailConstant dashboardConstant = null;
		NotificationMailConstant mailSubjectConstant = null;
		NotificationMailConstant mailBodyConstant = null;

		// Only PERSONAL selects the demote constants; a RELEASED state leaves all three null.
		switch (state) {
			case PERSONAL:
				dashboardConstant = ISSUETEMPLATE_MATURITY_TRANSITION_NOTIFICATION_DEMOTE_PRIVATE;
				mailSubjectConstant = ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_SUBJECT_DEMOTE_PRIVATE;
				mailBodyConstant = ISSUETEMPLATE_MATURITY_TRANSITION_MAIL_DEMOTE_PRIVATE;
				break;
			default:
				break;
		}

		// Uses the same maturity-transition selectables and message values as the promote method,
		// so both transitions carry identical data.
		BusinessObjectWithSelect issue = boIssueTemplate.select(ctx, getIssueTemplateMaturityTransitionNotificationSelectables(ctx), false);

		Map<String, String> messageValues = getIssueTemplateMaturityTransitionNotificationMessageValues(ctx, issue);
		
		DashboardNotification dn = new DashboardNotification(dashboardConstant);
		dn.setLoginForPersonIcon(ctx.getUser());
		
		AdvancedMail m = new AdvancedMail(mailSubjectConstant);
		m.appendBodyComponent(new AdvancedMailLoginText(mailBodyConstant));
		addMailIssueTemplateDescription(issue, m);

		// notification parameters
		NotificationParameters params = new NotificationParametersBuilder(
				NotificationParameters.Application.ISSUE,
				issue.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.issuetemplate.maturityTransitions")
				.setMessageValuesMap(messageValues)
				.setUsersToNotify(baseUsers)
				.build();
		params.setDashboardNotification(dn);
		params.setAdvancedMail(m);
		// Shares the maturity-transitions category with the promote method; only the constants
		// chosen by the switch tell the two apart.
		Change3DNotificationServices.send3DNotification(ctx, params);
	}

	// Contents updated Notification
	public static void sendIssueTemplateAddAffectedItemNotification(Context ctx,
															  BusinessObject boIssue,
															  List<String> baseUsers)
			throws Exception {
		// The recipient list is logged before the acting user is removed from it.
		_log.trace("sendIssueAddAffectedItemNotification start for baseUsers : {}", baseUsers);
		// removeIf drops every occurrence of the acting user, unlike the maturity-transition
		// methods, which remove only the first.
		baseUsers.removeIf(user -> user.equals(ctx.getUser()));
		if (baseUsers.isEmpty()) return;

		// Reads the contents-updated selectables, which currently match the maturity-transition
		// set value for value.
		BusinessObjectWithSelect issue = boIssue.select(ctx, getIssueTemplateContentsUpdatedNotificationSelectables(ctx), false);

		Map<String, String> messageValues = getIssueTemplateContentsUpdatedNotificationMessageValues(ctx, issue);

		// The added-item constants are fixed here, with no state switch, so dashboard, subject and
		// body always describe an addition.
		DashboardNotification dn = new DashboardNotification(ISSUETEMPLATE_AFFECTED_ITEMS_NOTIFICATION_ADDED);
		dn.setLoginForPersonIcon(ctx.getUser());

		AdvancedMail m = new AdvancedMail(ISSUETEMPLATE_AFFECTED_ITEMS_MAIL_SUBJECT_ADDED);
		m.appendBodyComponent(new AdvancedMailLoginText(ISSUETEMPLATE_AFFECTED_ITEMS_MAIL_ADDED));
		addMailIssueTemplateDescription(issue, m);

		// The contentsUpdated category is shared by the add and remove methods, separating them
		// from maturity-transition notifications.
		NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(
				NotificationParameters.Application.ISSUE,
				issue.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.issuetemplate.contentsUpdated")
				.setMessageValuesMap(messageValues)
				.setUsersToNotify(baseUsers)
				.build();
		params.setDashboardNotification(dn);
		params.setAdvancedMail(m);
		Change3DNotificationServices.send3DNotification(ctx, params);
	}

	// Contents updated Notification
	public static void sendIssueTemplateRemoveAffectedItemNotification(Context ctx,
																	BusinessObject boIssue,
																	List<String> baseUsers)
			throws Exception {
		// Mirrors the add method; the only differences are the REMOVED constants for dashboard,
		// subject and body.
		_log.trace("sendIssueRemoveAffectedItemNotification start for baseUsers : {}", baseUsers);
		// Every occurrence of the acting user is removed before the emptiness check, so a list
		// holding only that user sends nothing.
		baseUsers.removeIf(user -> user.equals(ctx.getUser()));
		if (baseUsers.isEmpty()) return;

		BusinessObjectWithSelect issue = boIssue.select(ctx, getIssueTemplateContentsUpdatedNotificationSelectables(ctx), false);

		Map<String, String> messageValues = getIssueTemplateContentsUpdatedNotificationMessageValues(ctx, issue);

		// The removed-item constants keep the dashboard text distinct from the add notification.
		DashboardNotification dn = new DashboardNotification(ISSUETEMPLATE_AFFECTED_ITEMS_NOTIFICATION_REMOVED);
		dn.setLoginForPersonIcon(ctx.getUser());

		AdvancedMail m = new AdvancedMail(ISSUETEMPLATE_AFFECTED_ITEMS_MAIL_SUBJECT_REMOVED);
		m.appendBodyComponent(new AdvancedMailLoginText(ISSUETEMPLATE_AFFECTED_ITEMS_MAIL_REMOVED));
		addMailIssueTemplateDescription(issue, m);

		// The object id comes from the selected physicalid, so the notification is tied to the
		// issue template itself.
		NotificationParameters params = new NotificationParameters.NotificationParametersBuilder(
				NotificationParameters.Application.ISSUE,
				issue.getSelectData("physicalid"))
				.setNotifType(NotificationParameters.NotificationType.NOTIF_UI)
				.setCategory("eno3dnotification.ecm.issuetemplate.contentsUpdated")
				.setMessageValuesMap(messageValues)
				.setUsersToNotify(baseUsers)
				.build();
		params.setDashboardNotification(dn);
		params.setAdvancedMail(m);
		Change3DNotificationServices.send3DNotification(ctx, params);
	}

	/**
	 * Appends the shared description block in a fixed order: title link, name, priority, due date,
	 * description and owner. Every send method calls it after the login text.
	 */
	public static void addMailIssueTemplateDescription(BusinessObjectWithSelect boWithSelect, AdvancedMail mail) {
		mail.appendBodyComponent(new AdvancedMailLink(ISSUETEMPLATE_MAIL_COMPONENT_TITLE));
		mail.appendBodyComponent(new AdvancedMailText(ISSUETEMPLATE_MAIL_COMPONENT_NAME));		
		// Reads the select key "attribute[Priority]" literally, while the select list built that
		// key from the resolved schema name.
		String priority = boWithSelect.getSelectData("attribute[Priority]");
		
		// Four values map to their own components; any other value, including an empty string,
		// gets the urgent component. A null value raises NullPointerException at the first equals.
		if(priority.equals("Pre-assigned"))
			mail.appendBodyComponent(new AdvancedMailText(ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_PRE_ASSIGNED));
		else if(priority.equals("Low"))
			mail.appendBodyComponent(new AdvancedMailText(ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_LOW));
		else if(priority.equals("Medium"))
			mail.appendBodyComponent(new AdvancedMailText(ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_MEDIUM));
		else if(priority.equals("High"))
			mail.appendBodyComponent(new AdvancedMailText(ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_HIGH));
		else
			mail.appendBodyComponent(new AdvancedMailText(ISSUETEMPLATE_MAIL_COMPONENT_PRIORITY_URGENT));
		
		// These three components follow the priority line unconditionally, whatever the priority
		// value was.
		mail.appendBodyComponent(new AdvancedMailText(ISSUETEMPLATE_MAIL_COMPONENT_DUE_DATE));
		mail.appendBodyComponent(new AdvancedMailText(ISSUETEMPLATE_MAIL_COMPONENT_DESCRIPTION));
		mail.appendBodyComponent(new AdvancedMailText(ISSUETEMPLATE_MAIL_COMPONENT_OWNER));
	}
}
