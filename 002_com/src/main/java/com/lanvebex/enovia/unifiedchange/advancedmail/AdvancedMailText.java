/*
 * Builds the simplest body entry, {"type":"text","options":{"nls":...}}, whose text is this part's
 * message key resolved with the parent mail's replacement values.
 */
package com.lanvebex.enovia.unifiedchange.advancedmail;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import matrix.db.Context;

/**
 * A class representing an Advanced Mail Body TEXT.
 *
 */
public class AdvancedMailText extends AdvancedMailComponent {

	public AdvancedMailText( PLMJUnified3DNotificationConstants.NotificationMailConstant aMessage ) {
		super(aMessage);
	}

	@Override
	public ChangeJsonObjectBuilder buildComponentObjectForAdvancedMail( Context aContext ) throws Exception {

		ChangeJsonObjectBuilder theTextObjectForAdvancedMail = new ChangeJsonObjectBuilder();

		theTextObjectForAdvancedMail.add("type", "text");

		ChangeJsonObjectBuilder theTextOptions = new ChangeJsonObjectBuilder();

		ChangeJsonObjectBuilder theTextLabelJSON =  this.buildNLSObjectFor3DNotif();

		// Here the nls object sits directly in options, with no intermediate key.
		theTextOptions.add("nls",  theTextLabelJSON);

		theTextObjectForAdvancedMail.add("options",  theTextOptions);

		return theTextObjectForAdvancedMail;
	}

}
