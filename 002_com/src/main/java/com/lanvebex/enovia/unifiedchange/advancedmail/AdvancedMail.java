/*
 * Assembles the JSON for a notification mail as two pieces: a subject object and a body array. A
 * mail holds a subject message key, a map of replacement values, an ordered list of body
 * components, and the object id and application used for links. Each component is attached through
 * appendBodyComponent, which points it back at this mail. When the body is built, every component
 * resolves its own message with this mail's value map and reads the link fields stored here.
 * Values set on the mail at any time before building are therefore seen by every component.
 */
package com.lanvebex.enovia.unifiedchange.advancedmail;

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

/**
 * A class representing an advanced mail.
 *
 */
public class AdvancedMail {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

	private PLMJUnified3DNotificationConstants.NotificationMailConstant	_subject;
	/**
	 * Shared by the subject and every body component when their messages are resolved. After the
	 * public constructor it stays null until setMessageValuesMap is called, while the builder path
	 * starts it as an empty HashMap.
	 */
	private Map<String, String> 					_messageValuesMap;
	/**
	 * Kept in append order, which is the order of entries in the body array.
	 */
	private List<AdvancedMailComponent>			  	_bodyComponents;
	/**
	 * Read by link components when the body is built, not when they are appended, so these can be
	 * set after appending.
	 */
	protected String 								_linkId;
	protected NotificationParameters.Application 	_applicationType; // Required to compute the link URI

	public AdvancedMail( PLMJUnified3DNotificationConstants.NotificationMailConstant aSubject ) {

		this._subject = aSubject;
		this._bodyComponents = new ArrayList<>();
	}
	
	/**
	 * Takes subject, value map, link id and application from the builder. The map is the builder's
	 * own instance, not a copy. The body always starts empty.
	 */
	protected AdvancedMail( AdvancedMailBuilder aAdvancedMailBuilder ) {

		this._subject = aAdvancedMailBuilder._subject;
		_messageValuesMap = aAdvancedMailBuilder._messageValuesMap;
		this._linkId = aAdvancedMailBuilder._linkId;
		this._applicationType = aAdvancedMailBuilder._applicationType;
		
		this._bodyComponents = new ArrayList<>();
	}

	// Used to set the message replacement values.
	public void setMessageValuesMap( Map<String, String> aMessageValuesMap ) {

		// Keeps the caller's map itself, so later edits by the caller show up in the next build.
		this._messageValuesMap = aMessageValuesMap;
	}

	public void setApplicationType( NotificationParameters.Application aApplicationType ) {

		this._applicationType = aApplicationType;
	}

	// Used to set the id of a business object for which the link will be computed.
	public void setLinkId( String aLinkId ) {

		this._linkId = aLinkId;
	}

	public void appendBodyComponent( AdvancedMailComponent aAdvancedMailComponent ) {
		
		this._bodyComponents.add(aAdvancedMailComponent);
		// Without this back-reference a component has no mail to resolve its message through, and
		// building it fails with a NullPointerException. Appending the same component to a second
		// mail repoints it to that mail.
		aAdvancedMailComponent.setParentMail(this);
	}

	public ChangeJsonObjectBuilder buildSubjectObjectForAdvancedMail( Context aContext ) throws Exception {

		ChangeJsonObjectBuilder theSubjectObjectForAdvancedMail = new ChangeJsonObjectBuilder();

		ChangeJsonObjectBuilder subjectLabelJSON = this.buildNLSObjectFor3DNotif(this._subject);

		// Wraps the resolved subject under "nls", giving {"nls": ...}.
		theSubjectObjectForAdvancedMail.add("nls",  subjectLabelJSON);

		return theSubjectObjectForAdvancedMail;
	}
	

	public ChangeJsonArrayBuilder buildBodyObjectForAdvancedMail( Context aContext ) throws Exception {

		ChangeJsonArrayBuilder theComponentObjectForAdvancedMail = new ChangeJsonArrayBuilder();

		// An empty body yields an empty array. An exception from any component ends the build and
		// propagates to the caller.
		for (AdvancedMailComponent aBodyComponent : this._bodyComponents) {

			ChangeJsonObjectBuilder theComponentJSON = aBodyComponent.buildComponentObjectForAdvancedMail(aContext);

			theComponentObjectForAdvancedMail.add(theComponentJSON);
			_log.trace("json mail component : {}", theComponentJSON.toString());
		}

		return theComponentObjectForAdvancedMail;
	}
	
	/**
	 * Components in this package call this through their parent, so the subject and all body texts
	 * share one replacement map.
	 */
	protected ChangeJsonObjectBuilder buildNLSObjectFor3DNotif( PLMJUnified3DNotificationConstants.NotificationMailConstant aMailConstant ) throws Exception {
		
		return NotificationJsonBuilderServices.buildNLSObjectFor3DNotif(aMailConstant, this._messageValuesMap);
	}
	

	public static class AdvancedMailBuilder {
		protected PLMJUnified3DNotificationConstants.NotificationMailConstant _subject;
		private Map<String, String> _messageValuesMap; 
		private String _linkId; 
		private NotificationParameters.Application _applicationType; 

		public AdvancedMailBuilder() {
			this._messageValuesMap = new HashMap<>();
		}

		public AdvancedMailBuilder setSubject( PLMJUnified3DNotificationConstants.NotificationMailConstant aSubject ) {
			this._subject = aSubject;
			return this;
		}
		
		public AdvancedMailBuilder setBusinessObjectInfo( String aLinkId ) {
			this._linkId = aLinkId;
			return this;
		}

		public AdvancedMail build() {
			return new AdvancedMail(this);
		}
    }
}
