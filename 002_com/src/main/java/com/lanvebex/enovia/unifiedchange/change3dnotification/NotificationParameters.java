/*
 * Gathers who to notify and how, then assembles the full notification JSON. Callers fill a
 * NotificationParametersBuilder, build, then attach a DashboardNotification and optionally an
 * AdvancedMail. Attaching pushes the shared application type, link id and message values into
 * them. buildChange3DNotificationJsonObject then writes the type, platform id, target users,
 * optional group, dashboard message and service category, plus the mail's subject and content when
 * a mail is attached.
 */
package com.lanvebex.enovia.unifiedchange.change3dnotification;

import com.lanvebex.enovia.unifiedchange.change3dnotification.mail.AdvancedMail;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class NotificationParameters {

	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
	
	public enum NotificationType {
		NOTIF_UI,
		NOTIF_SYSTEM
	}
	
	public enum Application {
		CHANGEACTION,
		ISSUE,
		CHANGEREQUEST,
		CHANGEORDER,
		CHANGEANALYSIS,
		INVESTIGATIONREQUEST
	}
	
	private NotificationType _notifType;
	private Application _appType;
	private String _category;
	private Set<String> _usersToNotify;
	private String _groupIdToNotify;
	private Map<String, String> _messageValuesMap;
	private String _objectLinkId;
	
	private DashboardNotification _notification;
	private AdvancedMail _mail;
	
	/**
	 * Fields are copied by reference from the builder at this point, so builder setter calls made
	 * after build do not affect this instance.
	 */
	public NotificationParameters(NotificationParametersBuilder parametersBuilder) {
		this._notifType = parametersBuilder._notifType;
		this._appType = parametersBuilder._appType;
		this._category = parametersBuilder._category;
		this._usersToNotify = parametersBuilder._usersToNotify;
		this._groupIdToNotify = parametersBuilder._groupIdToNotify;		
		this._messageValuesMap = parametersBuilder._messageValuesMap;
		this._objectLinkId = parametersBuilder._objectLinkId;
	}
	
	/**
	 * Must be called before building the JSON, since buildChange3DNotificationJsonObject
	 * dereferences the notification without a null check. It overwrites the notification's
	 * application type, link id and message values with this instance's.
	 */
	public void setDashboardNotification(DashboardNotification notification) {
		this._notification = notification;
		_notification.setApplicationType(_appType);
		_notification.setLinkId(_objectLinkId);
		_notification.setMessageValuesMap(_messageValuesMap);
	}
	
	public void setAdvancedMail(AdvancedMail mail) {
		this._mail = mail;
		_mail.setApplicationType(_appType);
		_mail.setLinkId(_objectLinkId);
		_mail.setMessageValuesMap(_messageValuesMap);
		
	}
	
	public Application getApplicationType() {
		return _appType;
	}

	public ChangeJsonObjectBuilder buildChange3DNotificationJsonObject(Context ctx) throws Exception {
		_log.trace("buildChange3DNotificationJsonObject start");
		ChangeJsonObjectBuilder cJOBuilder = new ChangeJsonObjectBuilder();

		cJOBuilder.add("type", getNotifTypeJsonValue());
		String tenant = ctx.getTenant();
		_log.trace("tenant:{}", tenant);
		// A null or empty tenant is reported as the platform id OnPremise; any other tenant string
		// is sent as is.
		if(tenant != null && !tenant.isEmpty()) {
			cJOBuilder.add("platformID", tenant);
		} else {
			cJOBuilder.add("platformID", "OnPremise");
		}
		cJOBuilder.add("users_target", buildUserToNotifyJsonArray());

		// Only a null group id is skipped; an empty string is still written.
		if(_groupIdToNotify != null){
			cJOBuilder.add("groupID", _groupIdToNotify);
		}

		cJOBuilder.add("message", _notification.build3DDashboardNotification(ctx));
		cJOBuilder.add("service", buildCategoryNotificationJsonObject());
		if (_mail != null) {
			cJOBuilder.add("mail_subject", _mail.buildSubjectObjectForAdvancedMail(ctx));
			cJOBuilder.add("mail_content", _mail.buildBodyObjectForAdvancedMail(ctx));
		}

		return cJOBuilder;
	}
	
	private String getNotifTypeJsonValue() throws Exception {
		String retour;
		// A null type, as left when setNotifType is never called, makes this switch throw
		// NullPointerException. Each listed constant maps to its own name.
		switch (_notifType){
		case NOTIF_SYSTEM:retour = "NOTIF_SYSTEM";break;
		case NOTIF_UI:retour = "NOTIF_UI";break;
		default:
			throw new Exception("Unknown Notification Type");
		}
		return retour;
	}

	private ChangeJsonArrayBuilder buildUserToNotifyJsonArray() {
		ChangeJsonArrayBuilder retour = new ChangeJsonArrayBuilder();
		// The set holds no duplicates, so each user appears once in users_target. An empty set
		// yields an empty array.
		for(String userId:_usersToNotify) {
			retour.add(userId);
		}
		return retour;
	}

	private ChangeJsonObjectBuilder buildCategoryNotificationJsonObject() {
		ChangeJsonObjectBuilder retour = new ChangeJsonObjectBuilder();
		// Change action, request, order and analysis share one app id, and issue has its own.
		// Investigation request adds no appID, leaving only notificationID, which is the category
		// and is null if setCategory was not called.
		switch (_appType){
		case CHANGEACTION:case CHANGEREQUEST:case CHANGEORDER:case CHANGEANALYSIS:retour.add("appID", "ENOWCHA_AP");break;
		case ISSUE:retour.add("appID", "ENXISSU_AP");break;
		default:
			break;
		}
		retour.add("notificationID", _category);
		return retour;
	}


	static public class NotificationParametersBuilder {

		private NotificationType _notifType;
		private Application _appType;
		private String _category;
		private Set<String> _usersToNotify = new HashSet<String>();
		private String _groupIdToNotify;
		private String _objectLinkId;
		private Map<String, String> _messageValuesMap = new HashMap<String, String>();

		public NotificationParametersBuilder(Application appType,
				String objectLinkId) {
			this._appType = appType;
			this._objectLinkId = objectLinkId;
		}

		public NotificationParametersBuilder setNotifType(NotificationType notifType) {
			this._notifType = notifType;
			return this;
		}
		

		public NotificationParametersBuilder setCategory(String category) {
			this._category = category;
			return this;
		}
		

		public NotificationParametersBuilder setMessageValuesMap(
				Map<String, String> messageValuesMap) {
			this._messageValuesMap = messageValuesMap;
			return this;
		}

		/**
		 * Copies the input into a new set, dropping duplicates. For example, passing a list of u1,
		 * u1, u2 stores two users.
		 */
		public NotificationParametersBuilder setUsersToNotify(Collection<String> usersToNotify) {
			this._usersToNotify = new HashSet<String>(usersToNotify);
			return this;
		}

		public NotificationParametersBuilder setGroupIdToNotify(String groupIdToNotify) {
			this._groupIdToNotify = groupIdToNotify;
			return this;
		}

		public NotificationParameters build() {
			return new NotificationParameters(this);
		}
	}

}
