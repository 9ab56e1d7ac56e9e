/*
 * Builds the JSON message of a dashboard notification: localized text, an icon and, when a link id
 * is present, an actions array holding one URL link. The message constant is fixed at
 * construction. Message values, application type and link id are set afterwards, normally by
 * NotificationParameters.setDashboardNotification, before build3DDashboardNotification runs. The
 * icon shows a person's login if one was given, otherwise an app id derived from the application
 * type.
 */
package com.lanvebex.enovia.unifiedchange.change3dnotification;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.NotificationJsonBuilderServices;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.URIBuilder;

import java.util.Map;

import matrix.db.Context;

/**
 * Object that represents the data in the UI notification
 */
public class DashboardNotification {

	private final static String NOTIF_MESSAGE_APPID_TYPE = "appId";
	private final static String NOTIF_MESSAGE_LOGIN_TYPE = "login";

	private PLMJUnified3DNotificationConstants.NotificationMailConstant _notifMessage;
	private Map<String, String> _messageValuesMap;
	private String _linkId;
	private NotificationParameters.Application _applicationType;
	private String _iconType = NOTIF_MESSAGE_APPID_TYPE;
	private String _loginForPersonIcon = "";

	public void setLoginForPersonIcon(String loginForPersonIcon) {
		// Null or empty logins are ignored, so an earlier login and the login icon type stay in
		// place. Once switched, the icon type never returns to the application-id kind.
		if (loginForPersonIcon != null && !"".equals(loginForPersonIcon)) {
			this._loginForPersonIcon = loginForPersonIcon;
			_iconType = NOTIF_MESSAGE_LOGIN_TYPE;
		}
	}

	public DashboardNotification(PLMJUnified3DNotificationConstants.NotificationMailConstant notifMessage) {
		this._notifMessage = notifMessage;
	}

	public void setMessageValuesMap(Map<String, String> messageValuesMap) {
		this._messageValuesMap = messageValuesMap;
	}

	public void setApplicationType(NotificationParameters.Application applicationType) {
		this._applicationType = applicationType;
	}

	public void setLinkId(String dashboardLinkId) {
		this._linkId = dashboardLinkId;
	}

	public ChangeJsonObjectBuilder build3DDashboardNotification(Context ctx) throws Exception {

		ChangeJsonObjectBuilder objectBuilder = new ChangeJsonObjectBuilder();

		// Dashboard Notification:
		objectBuilder.add("nls", NotificationJsonBuilderServices.buildNLSObjectFor3DNotif(_notifMessage, _messageValuesMap));
		objectBuilder.add("icon", buildIconObjectFor3DNotif());
		// Actions are added only for a non-null, non-empty link id. With an empty id the message
		// carries just the localized text and the icon.
		if (_linkId != null && !_linkId.isEmpty()) {
			// The legacy-UX flag is read from the context once here and drives both the service
			// name and the URI built for the link.
			boolean notificationToLegacyUX = PLMJUnifiedChangeUtils.notificationToLegacyUX(ctx);
			objectBuilder.add("actions", buildActionsFor3DNotif(ctx, _applicationType, _linkId, notificationToLegacyUX));
		}
		return objectBuilder;

	}

	private ChangeJsonObjectBuilder buildIconObjectFor3DNotif() throws Exception {

		ChangeJsonObjectBuilder objectBuilder = new ChangeJsonObjectBuilder();

		// icon
		objectBuilder.add("type", _iconType);
		// A login icon takes priority over the application type. Otherwise change action, request,
		// analysis and order share one app id, issue gets another, and investigation request gets
		// only the type entry with no data.
		if (_iconType.equals(NOTIF_MESSAGE_LOGIN_TYPE)) {
			objectBuilder.add("data", _loginForPersonIcon);
		}
		else if (_applicationType.equals(NotificationParameters.Application.CHANGEACTION))
			objectBuilder.add("data", "ENOWCHA_AP");
		else if (_applicationType.equals(NotificationParameters.Application.ISSUE))
			objectBuilder.add("data", "ENXISSU_AP");
		else if (_applicationType.equals(NotificationParameters.Application.CHANGEREQUEST) ||
				_applicationType.equals(NotificationParameters.Application.CHANGEANALYSIS) ||
				_applicationType.equals(NotificationParameters.Application.CHANGEORDER)) {
			objectBuilder.add("data", "ENOWCHA_AP");
		}

		return objectBuilder;
	}

	/**
	 * Nests the link as a link object whose options hold a url event, whose own options carry the
	 * target service, the computed URI and the GET method. The returned array has exactly one
	 * element.
	 */
	private static ChangeJsonArrayBuilder buildActionsFor3DNotif(Context ctx, NotificationParameters.Application applicationType, String dashboardLinkId, boolean legacyUX) throws Exception {

		ChangeJsonArrayBuilder actionsList = new ChangeJsonArrayBuilder();

		// Link object
		ChangeJsonObjectBuilder linkObject = new ChangeJsonObjectBuilder();
		linkObject.add("type", "link");

		// Options object
		ChangeJsonObjectBuilder optionsObject = new ChangeJsonObjectBuilder();

		// Event object
		ChangeJsonObjectBuilder eventObject = new ChangeJsonObjectBuilder();
		eventObject.add("type", "url");

		// Data object
		ChangeJsonObjectBuilder dataObject = new ChangeJsonObjectBuilder();
		if (legacyUX == true) {
			dataObject.add("service", "3DSpace");
		} else {
			dataObject.add("service", "3DDashboard");
		}
		dataObject.add("uri", URIBuilder.computeURI(ctx, applicationType, dashboardLinkId, legacyUX));
		dataObject.add("type", "GET");

		// Close Event
		eventObject.add("options", dataObject);
		optionsObject.add("event", eventObject);

		// Close Options
		linkObject.add("options", optionsObject);

		// Close link
		actionsList.add(linkObject);

		return actionsList;
	}

}
