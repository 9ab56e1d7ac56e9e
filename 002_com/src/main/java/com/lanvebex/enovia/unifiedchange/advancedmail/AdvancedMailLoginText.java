/*
 * Builds an "image_text" body entry that pairs a login image with a message, shaped as
 * {"type":"image_text","options":{"image":{"type":"login","data":user},"text":{"nls":...}}}.
 */
package com.lanvebex.enovia.unifiedchange.advancedmail;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import matrix.db.Context;

/**
 * A class representing an Advanced Mail Login Text StackPanel.
 *
 */
public class AdvancedMailLoginText extends AdvancedMailComponent {

	public AdvancedMailLoginText( PLMJUnified3DNotificationConstants.NotificationMailConstant aMessage ) {
		super(aMessage);
	}

	@Override
	public ChangeJsonObjectBuilder buildComponentObjectForAdvancedMail( Context aContext ) throws Exception {

		ChangeJsonObjectBuilder theLoginTextStackPanelObjectForAdvancedMail = new ChangeJsonObjectBuilder();

		theLoginTextStackPanelObjectForAdvancedMail.add("type", 
				"image_text");

		ChangeJsonObjectBuilder theStackPanelOptions = new ChangeJsonObjectBuilder();

		ChangeJsonObjectBuilder theStackPanelImage = new ChangeJsonObjectBuilder();
		theStackPanelImage.add("type", 
				"login");
		// The image data is the user of the context passed to the build, so the same mail built
		// under different contexts names different users.
		theStackPanelImage.add("data", 
				aContext.getUser()); 

		theStackPanelOptions.add("image",  theStackPanelImage);

		ChangeJsonObjectBuilder theStackPanelText = new ChangeJsonObjectBuilder();
		
		// Resolved through the parent mail. Unlike the plain text part, the nls object sits one
		// level down under "text".
		ChangeJsonObjectBuilder theStackPanelTextLabel = this.buildNLSObjectFor3DNotif();

		theStackPanelText.add("nls",  theStackPanelTextLabel);

		theStackPanelOptions.add("text",  theStackPanelText);

		theLoginTextStackPanelObjectForAdvancedMail.add("options",  theStackPanelOptions);

		return theLoginTextStackPanelObjectForAdvancedMail;
	}

}
