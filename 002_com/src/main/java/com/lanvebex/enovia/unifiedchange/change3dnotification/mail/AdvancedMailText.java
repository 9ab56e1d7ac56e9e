/*
 * Renders a plain text entry of a mail body: a text-typed object whose options hold the
 * component's message, localized through the parent mail.
 */
package com.lanvebex.enovia.unifiedchange.change3dnotification.mail;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import matrix.db.Context;

public class AdvancedMailText extends AdvancedMailComponent {

	
	public AdvancedMailText(PLMJUnified3DNotificationConstants.NotificationMailConstant messageConstant) {
		super(messageConstant);
	}

	@Override
	public ChangeJsonObjectBuilder buildComponentObjectForAdvancedMail(Context ctx) throws Exception {
		ChangeJsonObjectBuilder textObject = new ChangeJsonObjectBuilder();
		textObject.add("type", "text");
		
		ChangeJsonObjectBuilder optionsObject = new ChangeJsonObjectBuilder();
		// Requires the component to have been appended to a mail, which supplies the message
		// values.
		optionsObject.add("nls", buildNLSObjectFor3DNotif());
		
		textObject.add("options", optionsObject);
				
		return textObject;
	}

}
