/*
 * Base of the mail body parts: each part holds one message key and, once appended to a mail, a
 * reference to that mail. Subclasses produce their JSON in buildComponentObjectForAdvancedMail.
 * They get their text object by resolving the key through the parent mail's replacement values.
 */
package com.lanvebex.enovia.unifiedchange.advancedmail;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * A class representing an Advanced Mail Body component.
 *
 */
public abstract class AdvancedMailComponent {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
	
	private PLMJUnified3DNotificationConstants.NotificationMailConstant _message;
	protected AdvancedMail _parentMail;

	public AdvancedMailComponent( PLMJUnified3DNotificationConstants.NotificationMailConstant aMessage ) {
		this._message = aMessage;
	}

	public abstract ChangeJsonObjectBuilder buildComponentObjectForAdvancedMail( Context aContext ) throws Exception;
	
	protected void setParentMail( AdvancedMail aParentMail ) {
		_parentMail = aParentMail;
	}
	
	/**
	 * Requires setParentMail to have run first; the result depends on the parent's value map at
	 * the time of the call.
	 */
	protected ChangeJsonObjectBuilder buildNLSObjectFor3DNotif() throws Exception {
		return this._parentMail.buildNLSObjectFor3DNotif(this._message);
	}
}
