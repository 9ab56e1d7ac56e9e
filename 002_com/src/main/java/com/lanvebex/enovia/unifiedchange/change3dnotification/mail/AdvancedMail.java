/*
 * Models a rich mail: a localized subject plus an ordered list of body components, each rendered
 * to JSON in turn. Components are attached through appendBodyComponent, which gives each one a
 * reference back to this mail. They then read its message values, application type and link id
 * while building. The subject and each component's text are localized through one shared helper
 * that fills the message constant with this mail's message values.
 */
package com.lanvebex.enovia.unifiedchange.change3dnotification.mail;

import com.lanvebex.enovia.unifiedchange.change3dnotification.NotificationParameters;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonArrayBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.NotificationJsonBuilderServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AdvancedMail {

	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

	private PLMJUnified3DNotificationConstants.NotificationMailConstant _subject;
	private Map<String, String> _messageValuesMap;
	private List<AdvancedMailComponent> _bodyComponents;
	
	protected String _linkId;
	protected NotificationParameters.Application _applicationType;

	/**
	 * Leaves the message values, link id and application type null until their setters run, as
	 * NotificationParameters.setAdvancedMail does.
	 */
	public AdvancedMail(PLMJUnified3DNotificationConstants.NotificationMailConstant subject) {
		super();
		this._subject = subject;
		_bodyComponents = new ArrayList<>();
	}
	
	/**
	 * Through the builder, the message values default to an empty map and the application type
	 * stays null until setApplicationType is called.
	 */
	protected AdvancedMail(AdvancedMailBuilder amailBuilder) {
		this._subject = amailBuilder._subject;
		this._messageValuesMap = amailBuilder._messageValuesMap;
		_linkId = amailBuilder._linkId;
		_applicationType = amailBuilder._applicationType;
		_bodyComponents = new ArrayList<>();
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
	
	/**
	 * Setting the parent here is what lets the component build later. The list keeps insertion
	 * order and accepts the same component twice.
	 */
	public void appendBodyComponent(AdvancedMailComponent bodyComponent) {
		_bodyComponents.add(bodyComponent);
		bodyComponent.setParentMail(this);
	}

	public ChangeJsonObjectBuilder buildSubjectObjectForAdvancedMail(Context ctx) throws Exception {
		ChangeJsonObjectBuilder objectBuilder = new ChangeJsonObjectBuilder();
		objectBuilder.add("nls", buildNLSObjectFor3DNotif(_subject));
		return objectBuilder;
	}
	
	public ChangeJsonArrayBuilder buildBodyObjectForAdvancedMail(Context ctx) throws Exception {
		ChangeJsonArrayBuilder arrayBuilder = new ChangeJsonArrayBuilder();
		// Components are rendered in the order they were appended, each logged at trace level
		// after it is added.
		for(AdvancedMailComponent component:_bodyComponents){
			ChangeJsonObjectBuilder componentJsonBuilder = component.buildComponentObjectForAdvancedMail(ctx);
			arrayBuilder.add(componentJsonBuilder);
			_log.trace("json mail component : {}",componentJsonBuilder.toString());
		}
		return arrayBuilder;
	}
	
	static public class AdvancedMailBuilder {

		protected PLMJUnified3DNotificationConstants.NotificationMailConstant _subject;
		private Map<String, String> _messageValuesMap = new HashMap<String, String>();
		private String _linkId;
		private NotificationParameters.Application _applicationType;

		public AdvancedMailBuilder setSubject(PLMJUnified3DNotificationConstants.NotificationMailConstant subject) {
			this._subject = subject;
			return this;
		}

		/**
		 * Only the link id is taken; the builder has no setter for message values or application
		 * type.
		 */
		public AdvancedMailBuilder setBusinessObjectInfo(String linkId) {
			this._linkId = linkId;
			return this;
		}

		public AdvancedMail build() {
			return new AdvancedMail(this);
		}
	}
	
	protected ChangeJsonObjectBuilder buildNLSObjectFor3DNotif(PLMJUnified3DNotificationConstants.NotificationMailConstant notifMessage) throws Exception {
		return NotificationJsonBuilderServices.buildNLSObjectFor3DNotif(notifMessage, _messageValuesMap);
	}
}
