/*
 * Renders a mail body entry pairing a person's login image with localized text. The login is
 * either given at construction or taken from the current user.
 */
package com.lanvebex.enovia.unifiedchange.change3dnotification.mail;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;

import matrix.db.Context;

public class AdvancedMailLoginText extends AdvancedMailComponent {

	/**
	 * Null means the context user is used at build time.
	 */
	private final String loginPersonIcon;

	public AdvancedMailLoginText(PLMJUnified3DNotificationConstants.NotificationMailConstant messageConstant) {
		super(messageConstant);
		this.loginPersonIcon = null;
	}

	public AdvancedMailLoginText(PLMJUnified3DNotificationConstants.NotificationMailConstant messageConstant, String loginPersonIcon) {
		super(messageConstant);
		this.loginPersonIcon = loginPersonIcon;
	}

	@Override
	public ChangeJsonObjectBuilder buildComponentObjectForAdvancedMail(Context ctx) throws Exception {
		ChangeJsonObjectBuilder imageTextObject = new ChangeJsonObjectBuilder();
		imageTextObject.add("type", "image_text");

		ChangeJsonObjectBuilder optionsObject = new ChangeJsonObjectBuilder();

		ChangeJsonObjectBuilder imageObject = new ChangeJsonObjectBuilder();
		imageObject.add("type", "login");
		// With the one-argument constructor the field is null, so the image shows the context's
		// user. A login passed explicitly, even an empty one, is used as given.
		imageObject.add("data", this.loginPersonIcon == null ? ctx.getUser() : this.loginPersonIcon);

		optionsObject.add("image", imageObject);

		ChangeJsonObjectBuilder urlLabel = new ChangeJsonObjectBuilder();
		urlLabel.add("nls", buildNLSObjectFor3DNotif());

		optionsObject.add("text", urlLabel);
		imageTextObject.add("options", optionsObject);

		return imageTextObject;
	}

}
