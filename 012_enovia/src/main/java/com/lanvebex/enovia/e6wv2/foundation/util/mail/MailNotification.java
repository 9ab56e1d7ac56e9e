/*
 * Builds and sends an HTML notification to one named user. The constructor reads the user's mail
 * language preference through an MQL query and resolves the user's email address and full name. It
 * then loads the greeting, regards and other-languages labels in that language, and setup merges
 * them with the caller's content into an HTML template. sendMail hands the prepared MailMultipart
 * to a MailSender, which sends it on a background thread.
 */
package com.lanvebex.enovia.e6wv2.foundation.util.mail;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PersonUtil;

import java.io.IOException;
import java.util.Locale;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import matrix.db.Context;

import org.slf4j.LoggerFactory;

public class MailNotification {

	private static final String PERSON_ADMIN_TYPE = "person";
	private static final String PREFERENCE_ICON_MAIL_LANGUAGE = "IconMailLanguagePreference";
	private static final String MAIL_TEMPLATE_FILE = "6WMailTemplate_1P.html";

	private final Context context;
	private final String content;
	private final String DEAR;
	/**
	 * Fills the template's subject placeholder; the mail's subject header is set separately from
	 * the subject argument.
	 */
	private final String CONTENT_SUBJECT; // always empty
	private final String REGARDS;
	private final String FOR_OTHER_LANGUAGES;
	
	
	private MailMultipart mail;
	
	@Deprecated // content is always HTML, isHTML is ignored
	public MailNotification(Context context, String to, String subject, String content, boolean isHTML) throws FoundationException{
		this(context,to,subject,content);
	}
	
	/**
	 * to is a user name, not an address; the address and full name are looked up from it. Each
	 * FrameworkException raised during lookup is wrapped in a FoundationException, and so is an
	 * address that InternetAddress rejects.
	 */
	public MailNotification(Context context, String to, String subject, String content) throws FoundationException{

		try {
		    Locale locale = getLocaleForUser(context,to);

			
			this.mail = new MailMultipart();
			try {
				mail.setTo(new InternetAddress(PersonUtil.getEmail(context, to)));
			} catch (AddressException e) {
				throw new FoundationException("Invalid email address of '" + PersonUtil.getEmail(context, to) + "' for user " + to);
			}

			mail.setSubject(subject);
			
			// Only html content from here
			this.context = context;
			this.content = content;
			this.CONTENT_SUBJECT = "";
			// Each %USER% marker in the greeting label becomes the user's full name.
			this.DEAR = EnoviaResourceBundle.getProperty(context, "Foundation", "emxFoundation.Label.MailNotificationDear", locale ).replaceAll("%USER%", PersonUtil.getFullName(context, to));
			this.REGARDS = EnoviaResourceBundle.getProperty(context, "Foundation", "emxFoundation.Label.MailNotificationRegards", locale);
			this.FOR_OTHER_LANGUAGES = EnoviaResourceBundle.getProperty(context, "Foundation", "emxFoundation.Label.MailNotificationForOtherLanguages", locale);
			
		} catch (FrameworkException e) {
			LoggerFactory.getLogger(MailNotification.class).error("Error during MailNotification construction.", e);
			throw new FoundationException(e);
		}
		
		// Runs last because the template needs every label field set above.
		setup();
	}
	
	private void setup() throws FoundationException{
		
		// Each placeholder maps one field into the template. process returns the filled HTML,
		// which becomes the body that MailMultipart sends as its first part.
		MailTemplate template = new MailTemplate(MAIL_TEMPLATE_FILE);
		template.placeholder("dear", DEAR);
		template.placeholder("subject", CONTENT_SUBJECT);
		template.placeholder("content", content);
		template.placeholder("regards", REGARDS);
		template.placeholder("languages", FOR_OTHER_LANGUAGES);
		
		try {
			this.mail.setContent(template.process());
		} catch (IOException e) {
			LoggerFactory.getLogger(MailNotification.class).error("Error during MailNotification template processing.", e);
			throw new FoundationException(e);
		}
		
	}

	public void sendMail() throws FoundationException {


		try {
			MailSender sender = new MailSender(context);
			sender.prepare(mail);
			// Returns as soon as the sending thread starts. A failure during the actual send is
			// only logged by that thread and never reaches this catch.
			sender.sendNonBlocking();
		} catch (Exception e) {
			LoggerFactory.getLogger(MailNotification.class).error("Error during MailNotification send mail.", e);
			throw new FoundationException(e);
		}
	}

	public String getDear() {
		return this.DEAR;
	}

	public String getRegards() {
		return this.REGARDS;
	}

	public String getContent() {
		return this.content;
	}
	
	public String getSubject() {
		return this.mail.getSubject();
	}
	  
	  /**
	   * Does mqlCommand to grab the user's mail language preference.   
	   * @param context
	   * @param userName
	   * @return the locale for the preference value
	   * @throws FoundationException
	 */
	private Locale getLocaleForUser(Context context, String userName) throws FoundationException {
	  
		try {
		        Locale locale=null;
		        String preferenceValue = "";
		        String[] oArgs=new String[3];
		        oArgs[0]=PERSON_ADMIN_TYPE;
		        oArgs[1]=userName;
		        oArgs[2]="property["+PREFERENCE_ICON_MAIL_LANGUAGE+"].value";
		        // Runs print person with the user name, selecting the preference property's value
		        // in dump form, so only the value comes back. new Locale treats that value as a
		        // language code: a stored value of fr gives a French locale for the label lookups.
		        preferenceValue = MqlUtil.mqlCommand(context,"print $1 $2 select $3 dump",oArgs);
		        locale=new Locale(preferenceValue);
		        return locale;
		    } catch(Exception e) {
		    	throw new FoundationException(e);
		    }
	  }
}
