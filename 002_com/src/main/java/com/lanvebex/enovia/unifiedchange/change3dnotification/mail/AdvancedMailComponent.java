/*
 * Base for one piece of an advanced mail body. Subclasses render their own JSON, while this class
 * keeps the message constant and resolves it to a localized object through the owning mail.
 */
package com.lanvebex.enovia.unifiedchange.change3dnotification.mail;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class AdvancedMailComponent {
	
	protected final static XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
	
	private PLMJUnified3DNotificationConstants.NotificationMailConstant _message;
	
	protected AdvancedMail _parentMail;
	
	public abstract ChangeJsonObjectBuilder buildComponentObjectForAdvancedMail(Context ctx) throws Exception;

	public AdvancedMailComponent(PLMJUnified3DNotificationConstants.NotificationMailConstant message) {
		_message = message;
	}
	
	protected void setParentMail(AdvancedMail parentMail) {
		_parentMail = parentMail;
	}

	protected ChangeJsonObjectBuilder buildNLSObjectFor3DNotif() throws Exception {
		// Fails if the component was never appended to a mail, since the parent is set only by
		// appendBodyComponent.
		return _parentMail.buildNLSObjectFor3DNotif(_message);
	}

}
