package com.lanvebex.dssourcing.common;

import com.lanvebex.enovia.dstdp.helper.DBHelper;
import com.lanvebex.enovia.dstdp.util.ENOXPackageCommonConstants;
import com.lanvebex.enovia.dstdp.util.UIUtil;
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

/**
 * Base of the notifications of the sourcing applications: who receives a notification on an object (its
 * members), which application licence they need, and the sending of the 3D notification with its mail.
 */
public class SourcingNotificationUtil {

	/** The 3D notification's format and action (create) for the notification service. */
	private static final String NOTIFICATION_FORMAT = "json";
	private static final int NOTIFICATION_ACTION_CREATE = 1;

	protected static DBHelper getHelper() {
		return new DBHelper();
	}

	/**
	 * The licences of the application whose notifications these are, for objects of the type: the TDP
	 * licence for every type of the packages.
	 */
	protected static List<String> getLicenses(Context context, String type) {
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
		String grantees = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", objectId, "grantee", "|");
		for (String grantee : grantees.split("\\|")) {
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
			if (UIUtil.isNotNullAndNotEmpty(receiver)) {
				receivers.add(receiver);
			}
		}
		notification.add("to", receivers);
		notification.add("url", UIUtil.toString(notificationData.getNotificationURL()));
		notification.add("message", toJson(messages));
		notification.add("mailSubject", toJson(notificationData.getSubject()));
		notification.add("mailMessage", toJson(notificationData.getMailMessage()));
		JsonObjectBuilder contentTypes = Json.createObjectBuilder();
		notificationData.getContentType().forEach(contentTypes::add);
		notification.add("mailContentType", contentTypes);
		NotificationUtil.sendNotification(context, notification.build().toString(), NOTIFICATION_FORMAT, NOTIFICATION_ACTION_CREATE);
	}

	private static JsonObjectBuilder toJson(Map<String, HashMap<String, String>> keysAndParameters) {
		JsonObjectBuilder json = Json.createObjectBuilder();
		keysAndParameters.forEach((key, parameters) -> {
			JsonObjectBuilder values = Json.createObjectBuilder();
			parameters.forEach((name, value) -> values.add(name, UIUtil.toString(value)));
			json.add(key, values);
		});
		return json;
	}
}
