/*
 * Builds a link entry of the mail body, shaped as
 * {"type":"link","options":{"type":"url","data":{"service","uri","label":{"nls"}}}}. The target
 * comes from the parent mail's application type and link id, and the label comes from this part's
 * message key.
 */
package com.lanvebex.enovia.unifiedchange.advancedmail;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.URIBuilder;
import com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;

import matrix.db.Context;

/**
 * A class representing an Advanced Mail Body Link.
 *
 */
public class AdvancedMailLink extends AdvancedMailComponent {

	String _objectIdForLink;

	public AdvancedMailLink( PLMJUnified3DNotificationConstants.NotificationMailConstant aMessage ) {
		super(aMessage);
	}

	/**
	 * Behaves exactly like the inherited version: it only stores the parent.
	 */
	@Override
	protected void setParentMail(AdvancedMail aParentMail) {
		this._parentMail = aParentMail;
	}
	
	
	@Override
	public ChangeJsonObjectBuilder buildComponentObjectForAdvancedMail( Context aContext ) throws Exception {

		ChangeJsonObjectBuilder theLinkObjectForAdvancedMail = new ChangeJsonObjectBuilder();

		theLinkObjectForAdvancedMail.add("type", 
				"link");

		ChangeJsonObjectBuilder theLinkOptions = new ChangeJsonObjectBuilder();

		theLinkOptions.add("type", 
				"url" );
		
		ChangeJsonObjectBuilder theLinkData = new ChangeJsonObjectBuilder();
		
		// One flag decides both the service name and how the URI is computed. True gives "3DSpace"
		// and false gives "3DDashboard", and the same value is passed to computeURI so the two
		// agree.
		boolean checkNotificationUXType = PLMJUnifiedChangeUtils.notificationToLegacyUX(aContext);
		
		if(checkNotificationUXType)
			theLinkData.add("service",  "3DSpace");
		else
			theLinkData.add("service",  "3DDashboard");

		// Build URI String
		
		String uri = URIBuilder.computeURI(aContext, this._parentMail._applicationType, this._parentMail._linkId, checkNotificationUXType);

		// The URI is computed from the parent's link id and application as they are at build time.
		theLinkData.add("uri",  uri);
		
		
		// Label text is resolved through the parent mail and then wrapped as {"nls": ...} under
		// "label".
		ChangeJsonObjectBuilder theLinkLabelJSON = this.buildNLSObjectFor3DNotif();

		ChangeJsonObjectBuilder theLinkLabel = new ChangeJsonObjectBuilder();

		theLinkLabel.add("nls",  theLinkLabelJSON);


		theLinkData.add("label",  theLinkLabel);

		theLinkOptions.add("data",  theLinkData);

		theLinkObjectForAdvancedMail.add("options",  theLinkOptions);

		return theLinkObjectForAdvancedMail;
	}
	

}
