/*
 * Renders a mail body entry that is a clickable link to the notified object, labelled with the
 * component's localized message.
 */
package com.lanvebex.enovia.unifiedchange.change3dnotification.mail;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnified3DNotificationConstants;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.URIBuilder;

import matrix.db.Context;

public class AdvancedMailLink extends AdvancedMailComponent {
	
	String _objectIdForLink;
	
	public AdvancedMailLink(PLMJUnified3DNotificationConstants.NotificationMailConstant messageConstant) {
		super(messageConstant);
	}
	
	@Override
	protected void setParentMail(AdvancedMail parentMail) {
		_parentMail = parentMail;
	}

	@Override
	public ChangeJsonObjectBuilder buildComponentObjectForAdvancedMail(Context ctx) throws Exception {
		ChangeJsonObjectBuilder linkObject = new ChangeJsonObjectBuilder();
		linkObject.add("type", "link");
		
		ChangeJsonObjectBuilder urlObject = new ChangeJsonObjectBuilder();
		urlObject.add("type", "url");
		
		ChangeJsonObjectBuilder urlDataObject = new ChangeJsonObjectBuilder();
 
		// The legacy-UX flag from the context selects the service name and is passed to URI
		// computation, matching the dashboard notification's links.
		boolean notificationToLegacyUX = PLMJUnifiedChangeUtils.notificationToLegacyUX(ctx);
		
		
		if (notificationToLegacyUX == true) {
			urlDataObject.add("service", "3DSpace");
		} else {
			urlDataObject.add("service", "3DDashboard");
		}
		// The URI comes from the parent mail's application type and link id, so the component must
		// be appended to a mail that received them.
		urlDataObject.add("uri", URIBuilder.computeURI(ctx, _parentMail._applicationType, _parentMail._linkId, notificationToLegacyUX));
		
		ChangeJsonObjectBuilder urlLabel = new ChangeJsonObjectBuilder();
		urlLabel.add("nls", buildNLSObjectFor3DNotif());
		
		urlDataObject.add("label", urlLabel);
		
		// Result shape: a link object whose options hold a url object, whose data carries the
		// service, uri and label.
		urlObject.add("data", urlDataObject);
		
		linkObject.add("options", urlObject);
		
		return linkObject;
	}

}
