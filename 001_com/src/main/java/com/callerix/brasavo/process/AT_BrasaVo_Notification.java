/*
 * Builds a fixed failure notice around the given request and message text and mails it to the
 * address list read from the ATDTREngine properties. The list is split on commas when one is
 * present.
 */
package com.callerix.brasavo.process;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MailUtil;

import java.util.Locale;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * <b>AT_BrasaVo_Notification</b> - Notification API for DTR
 */
public class AT_BrasaVo_Notification {

	/**
	 * Mails a failure notice with the request and message placed in an HTML body to the recipients
	 * configured in BrasaVo.NotificationEmail.
	 */
	public static void sendFailureNotification(Context context, String Params, String Message) throws FrameworkException {
		
		String strMailSubject = "Important: DTR Engine \u2013 Failure Notification";
		// The body uses <br> tags for its line breaks, so it is meant to be shown as HTML.
		String strMailBody    = "There was a failure processing a request.<br> <br>Request: "+ Params + " <br> <br> Message: " + Message + " <br> <br>"
								+ "Note: This is auto generated email. Please do not reply to this email.";
		
		StringList ToList     = new StringList();
		
		
		String emailList = EnoviaResourceBundle.getProperty(context, "ATDTREngine",
				new Locale(context.getSession().getLanguage()), "BrasaVo.NotificationEmail");
		
		// Without a comma the whole value is sent as one address; split does not trim, so a space
		// after a comma stays in the next address.
		if(emailList.contains(",")) {
			String[] arListmail = emailList.split(",");
			for(int i=0;i<arListmail.length;i++) {
				ToList.addElement(arListmail[i]);
			}
		} else {
			ToList.addElement(emailList);
		}
				
		MailUtil.sendMessage(context, ToList, null, null, strMailSubject, strMailBody, null);
		
	}

}
