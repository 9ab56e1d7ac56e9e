package com.lanvebex.dssourcing.common;

import com.lanvebex.enovia.dstdp.helper.DBHelper;
import com.lanvebex.enovia.dstdp.util.ENOXPackageCommonConstants;
import com.lanvebex.enovia.dstdp.util.UIUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.i3dx.appsservices.notifications.NotificationUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Base of the notifications of the sourcing applications: who receives a notification on an object (its
 * members), which application licence they need, and the sending of the 3D notification with its mail.
 */
public class SourcingNotificationUtil {

	/** The 3D notification's format and action (create) for the notification service. */
	private static final String NOTIFICATION_FORMAT = "json";
	private static final int NOTIFICATION_ACTION_CREATE = 1;

	private static final XLogger _log = XLoggerFactory.getXLogger(SourcingNotificationUtil.class);

	/** The keys of the requests' notifications: the message, its mail and the event a receiver may turn off. */
	private static final String REQUEST_MESSAGE = "sourcing.notification.person.request.";
	private static final String REQUEST_EVENT_SETTING = "sourcing.notification.event.request.";
	/**
	 * Select of the assignee names across the SRC_RequestAssignee relation.
	 */
	private static final String REQUEST_ASSIGNEE = "from[SRC_RequestAssignee].to.name";

	protected static DBHelper getHelper() {
		// Returns a new helper on each call.
		return new DBHelper();
	}

	/**
	 * The licences of the application whose notifications these are, for objects of the type: the TDP
	 * licence for every type of the packages.
	 */
	protected static List<String> getLicenses(Context context, String type) {
		// The type is not consulted: every type gets the TDP licence alone.
		List<String> licenses = new ArrayList<>();
		licenses.add(ENOXPackageCommonConstants.TDP_LICENSE);
		return licenses;
	}

	/** The notification is one of the TDP application: its receivers need the TDP licence. */
	protected static void setTDPAppLicense(Context context, SourcingNotificationData notificationData) {
		notificationData.setAppLicense(ENOXPackageCommonConstants.TDP_LICENSE);
	}

	/**
	 * The members of the object: the persons to whom access on it is granted.
	 */
	protected static List<String> getMemberToList(Context context, String objectId) throws FrameworkException {
		List<String> members = new ArrayList<>();
		// Grantees joined by "|". An object with none gives an empty string and so an empty list.
		String grantees = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", objectId, "grantee", "|");
		for (String grantee : grantees.split("\\|")) {
			// Empty entries are dropped. Names are trimmed and deduplicated, keeping first-seen
			// order.
			if (UIUtil.isNotNullAndNotEmpty(grantee) && !members.contains(grantee.trim())) {
				members.add(grantee.trim());
			}
		}
		return members;
	}

	/**
	 * Sends the notification to its receivers through the platform's notification service: the messages
	 * (key and parameters), the mail (subject, body parts and their kinds), the link, the setting that lets
	 * a receiver turn the event off, and the licences the receivers need.
	 */
	protected static void send3DNotification(Context context, List<String> appLicenses,
			SourcingNotificationData notificationData, Map<String, HashMap<String, String>> messages) throws Exception {
		JsonObjectBuilder notification = Json.createObjectBuilder();
		notification.add("setting", UIUtil.toString(notificationData.getNotificationSetting()));
		notification.add("appLicense", UIUtil.toString(notificationData.getAppLicense()));
		notification.add("licenses", Json.createArrayBuilder(appLicenses));
		JsonArrayBuilder receivers = Json.createArrayBuilder();
		for (String receiver : notificationData.getToList()) {
			// A missing owner or assignee only shortens the receiver list.
			if (UIUtil.isNotNullAndNotEmpty(receiver)) {
				receivers.add(receiver);
			}
		}
		notification.add("to", receivers);
		notification.add("url", UIUtil.toString(notificationData.getNotificationURL()));
		// The messages come from the argument, not from notificationData.
		notification.add("message", toJson(messages));
		notification.add("mailSubject", toJson(notificationData.getSubject()));
		notification.add("mailMessage", toJson(notificationData.getMailMessage()));
		JsonObjectBuilder contentTypes = Json.createObjectBuilder();
		notificationData.getContentType().forEach(contentTypes::add);
		notification.add("mailContentType", contentTypes);
		// Sent as JSON text with the create action.
		NotificationUtil.sendNotification(context, notification.build().toString(), NOTIFICATION_FORMAT, NOTIFICATION_ACTION_CREATE);
	}

	/**
	 * Each key maps to an object of its parameters, for example
	 * {"k.msg":{"TITLE":"T","STATE":""}}.
	 */
	private static JsonObjectBuilder toJson(Map<String, HashMap<String, String>> keysAndParameters) {
		JsonObjectBuilder json = Json.createObjectBuilder();
		keysAndParameters.forEach((key, parameters) -> {
			JsonObjectBuilder values = Json.createObjectBuilder();
			parameters.forEach((name, value) -> values.add(name, UIUtil.toString(value)));
			json.add(key, values);
		});
		return json;
	}

	/**
	 * Tells the request's assignee that the request is theirs: it was submitted to them, or, when reassigned, handed
	 * over to them.
	 */
	public static void notifyAsignee(Context context, String requestId, boolean reassigned) {
		// Only the assignee is told. The event is "reassigned" or "submitted", with no state.
		notifyRequest(context, requestId, reassigned ? "reassigned" : "submitted", "", false, true);
	}

	/** Tells the requester (the request's owner) that the request was promoted or demoted to the state; the assignee too when asked. */
	public static void notifyRequester(Context context, String requestId, String state, boolean demoted, boolean notifyAssignee) {
		// The event is "demoted" or "promoted"; the state goes into the STATE parameter.
		notifyRequest(context, requestId, demoted ? "demoted" : "promoted", state, true, notifyAssignee);
	}

	/** Tells the requester that the request got the status (approve, reject, cancel...) in the state; the assignee too when asked. */
	public static void notifyOnStatusChange(Context context, String requestId, String status, String state, boolean notifyAssignee) {
		// The status is used as the event name in every key. For example, "approve" reads
		// sourcing.notification.person.request.approve.msg.
		notifyRequest(context, requestId, status, state, true, notifyAssignee);
	}

	/**
	 * Reminds of the request's due date: the requester when asked, and the assignee unless the recipient preference
	 * names someone else than "assignee".
	 */
	public static void notifyDueDate(Context context, String requestId, boolean notifyRequester, String recipient) {
		// Null, empty or "assignee" in any case notifies the assignee. Any other recipient leaves
		// only the requester, if asked.
		boolean notifyAssignee = UIUtil.isNullOrEmpty(recipient) || "assignee".equalsIgnoreCase(recipient);
		notifyRequest(context, requestId, "dueDate", "", notifyRequester, notifyAssignee);
	}

	/**
	 * Sends the request's notification of the event: its title, state and due date in the message and the mail, to
	 * the requester and/or the assignee. A failure is logged: the request's operation goes on.
	 */
	private static void notifyRequest(Context context, String requestId, String event, String state, boolean toRequester,
			boolean toAssignee) {
		// Any failure, from reading the request to sending, is logged and swallowed so that the
		// caller's operation goes on.
		try {
			List<Select> selects = new ArrayList<>();
			selects.add(new Select("title", "attribute[Title].value", ExpressionType.BUS, null, false));
			selects.add(new Select("owner", "owner", ExpressionType.BUS, null, false));
			selects.add(new Select("type", "type", ExpressionType.BUS, null, false));
			selects.add(new Select("dueDate", "attribute[Due Date].value", ExpressionType.BUS, null, false));
			selects.add(new Select("assignee", REQUEST_ASSIGNEE, ExpressionType.BUS, null, false));
			Dataobject request = getHelper().print(context, requestId, selects);
			DataelementMap elements = request.getDataelements();
			HashMap<String, String> params = new HashMap<>();
			// The same parameters feed the 3D message, the mail subject and the mail body.
			params.put("TITLE", UIUtil.toString((String) elements.get("title")));
			params.put("STATE", UIUtil.toString(state));
			params.put("DUEDATE", UIUtil.toString((String) elements.get("dueDate")));

			SourcingNotificationData notificationData = new SourcingNotificationData();
			if (toRequester) {
				// The requester is the request's owner.
				notificationData.getToList().add((String) elements.get("owner"));
			}
			if (toAssignee) {
				notificationData.getToList().add((String) elements.get("assignee"));
			}
			// For example, the event "dueDate" gives
			// sourcing.notification.event.request.dueDate.setting.
			notificationData.setNotificationSetting(REQUEST_EVENT_SETTING + event + ".setting");
			// The requests' application (on the cloud or on premises) opens the link; its receivers need its licence.
			String appID = UIUtil.isCloud() ? "ENXNCRC_AP" : "ENXNCRQ_AP";
			notificationData.setAppLicense(appID);
			// For example, on premises: #app:ENXNCRQ_AP/content:id=ID&routeContentType=TYPE.
			notificationData.setNotificationURL("#app:" + appID + "/content:id=" + requestId
					+ "&routeContentType=" + elements.get("type"));
			Map<String, HashMap<String, String>> messages = new HashMap<>();
			// The keys share prefix and event. They end in .msg for the 3D message and in
			// .mail.subject and .mail.msg for the mail.
			messages.put(REQUEST_MESSAGE + event + ".msg", params);
			notificationData.setMessage(messages);
			Map<String, HashMap<String, String>> subject = new HashMap<>();
			subject.put(REQUEST_MESSAGE + event + ".mail.subject", params);
			notificationData.setSubject(subject);
			Map<String, HashMap<String, String>> mailMessage = new HashMap<>();
			mailMessage.put(REQUEST_MESSAGE + event + ".mail.msg", params);
			notificationData.setMailMessage(mailMessage);
			// Must match the mail body's key for its kind to apply.
			notificationData.getContentType().put(REQUEST_MESSAGE + event + ".mail.msg", "text");

			List<String> licenses = new ArrayList<>();
			// Receivers need the requests' application licence, the same one as appLicense, not
			// the TDP one.
			licenses.add(appID);
			send3DNotification(context, licenses, notificationData, messages);
		} catch (Exception e) {
			_log.catching(e);
		}
	}
}
