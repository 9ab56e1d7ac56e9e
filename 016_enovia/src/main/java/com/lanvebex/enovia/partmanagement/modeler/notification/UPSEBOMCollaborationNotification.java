/*
 * Builds one UI notification payload that reports the outcome of an engineering BOM collaboration,
 * and posts it to a notification service. sendNotification reads the service base URL from the
 * NOTIFICATION_URL environment variable and initialises the NotifConf object returned by
 * getInstance with that URL and the value 10000. It then asks genarateNotificationJSON for the
 * payload, built from the target users and a status table. Errors raised while posting are printed
 * and swallowed, while errors raised during setup or payload building are printed and rethrown.
 */
package com.lanvebex.enovia.partmanagement.modeler.notification;

import com.lanvebex.i3dx.client.notifications.nomatrix.NotifConf;
import com.lanvebex.i3dx.client.notifications.nomatrix.NotificationClientBasicUtil;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;

import java.util.Hashtable;
import java.util.Iterator;

import matrix.db.Context;
import matrix.util.StringList;

public class UPSEBOMCollaborationNotification {

	/**
	 * Reduces each usersList entry to the text before its first "|" (for example "userA|extra"
	 * becomes "userA") and uses the result as the target users. It then picks the success or the
	 * failure message key and fills the message data from the status table.
	 */
	private static JsonObject genarateNotificationJSON(Context context, StringList usersList,
			Hashtable<String, String> hashtableStausInfo) throws Exception {
		JsonObject json = null;
		StringList lst_users = new StringList();

		for (Iterator iterUsers = usersList.iterator(); iterUsers.hasNext();) {
			String userName = (String) iterUsers.next();
			lst_users.add(userName.split("\\|")[0]);
		}

		String VPMReferenceNames = (String) hashtableStausInfo.get("VPMREFERENCE_LIST");
		String messageKey = "";

		String collaborationStatus = (String) hashtableStausInfo.get("COLLABORATION_STATUS");

		// The comparison ignores case, and a missing status (null) is not equal, so any status
		// other than "success" selects the failure message.
		if ("success".equalsIgnoreCase(collaborationStatus)) {
			messageKey = "collaboration.status.success_msg";
		} else {
			messageKey = "collaboration.status.failure_msg";
		}

		String propagateErrorDescription = (String) hashtableStausInfo.get("SHORT_REPORT");

		JsonArrayBuilder users_target = Json.createArrayBuilder();
		for (Iterator iterTargetUsers = lst_users.iterator(); iterTargetUsers.hasNext();) {
			String userName = (String) iterTargetUsers.next();
			users_target.add(userName);
		}
		// The jakarta.json builder rejects null string values with a NullPointerException, so the
		// table must hold both VPMREFERENCE_LIST and SHORT_REPORT; otherwise sendNotification
		// prints the error and rethrows it.
		json = Json.createObjectBuilder()
				.add("items",
						Json.createArrayBuilder()
								.add(Json.createObjectBuilder().add("type", "NOTIF_UI")
										.add("users_target", users_target.build())
										.add("message",
												Json.createObjectBuilder()
														.add("nls", Json.createObjectBuilder().add("msg", messageKey)
																.add("data",
																		Json.createObjectBuilder().add(
																				"UPSEBOM_COLLABORATION_PRD_NAMES",
																				VPMReferenceNames)
																				.add("UPSEBOM_COLLABORATION_REPORT",
																						propagateErrorDescription)
																))
														.add("icon",
																Json.createObjectBuilder().add("type", "login")
																		.add("data", context.getUser()).build())
														.build())
										.add("service",
												Json.createObjectBuilder().add("appID", "ENOPSTR_AP")
														.add("notificationID", "collaboration.title").build())))
				.build();

		return json;
	}

	/**
	 * Send in context engineering BOM collaboration notification to end user
	 *
	 * @param context                     References to ENOVIA variables and the
	 *                                    context of MQL transactions
	 * @param usersList                   List of users name to who can receive
	 *                                    notifications
	 * @param hashtableCollaborationInfo  Collaboration information
	 * @throws Exception
	 */
	public static void sendNotification(Context context, StringList usersList,
			Hashtable<String, String> hashtableCollaborationInfo) throws Exception {
		JsonObject objjson = null;

		try {
			String notificationUrl =  System.getenv("NOTIFICATION_URL") + "/api/notify";
			System.out.println("notificationUrl:"+notificationUrl);

			NotifConf instance = NotifConf.getInstance();
			instance.init(notificationUrl, 10000);

			JsonObject result = genarateNotificationJSON(context, usersList, hashtableCollaborationInfo);
			System.out.println("result : " + result);

			if (result != null) {
				System.out.println("JSON:" + result.toString());

				System.out.println("emxENG3DNotification json  = " + result.toString());
				try {
					System.out.println("Sending the notification.");
					// A failed post is only printed here, so the caller returns normally as if the
					// notification had been sent.
					NotificationClientBasicUtil.sendNotification(instance, result.toString());
				} catch (Exception exp) {
					System.out.println("Exception isn sending the notification");
					exp.printStackTrace();
				}

			} else {
				System.out.println("ERROR: getJSONObject returned NULL");
			}
			System.out.println("Complete !!!!!!");

		} catch (Exception exp) {
			System.out.println("error : " + exp.getMessage());
			// Setup and payload errors are rethrown unchanged after printing, unlike send errors.
			throw exp;
		}
	}
}
