package com.lanvebex.enovia.e6wv2.foundation.util;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.MqlUtil;
import com.lanvebex.enovia.e6wv2.foundation.util.mail.MailMultipart;
import com.lanvebex.enovia.e6wv2.foundation.util.mail.MailSender;
import com.lanvebex.enovia.e6wv2.foundation.util.mail.MailTemplate;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PersonUtil;

import java.io.IOException;
import java.util.Locale;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import matrix.db.Context;

import org.slf4j.LoggerFactory;

/**
 * Java class to build a basic mail including greetings and uses the Mail Service of Enovia
 *
 */
public class MailNotification {
  private static final String PERSON_ADMIN_TYPE = "person";

  private static final String PREFERENCE_ICON_MAIL_LANGUAGE = "IconMailLanguagePreference";

  private static final String MAIL_TEMPLATE_FILE = "MailTemplate_1P.html";

  private final Context context;

  /**
   * The body content of the mail add here all the information that you want to send.
   */
  private final String content;

  /**
   * Dear %User Name% internationalized.
   * Keep the %USER% keyword, it's made to be replace by the user's full name.
   */
  private final String DEAR;

  /**
   * Subject placeholder of the template, currently always empty.
   */
  private final String CONTENT_SUBJECT;

  /**
   * Regards, Enovia
   * Internationalized.
   */
  private final String REGARDS;

  /**
   * Mail contains language disclaimer internationalized.
   */
  private final String FOR_OTHER_LANGUAGES;

  private MailMultipart mail;

  /**
   * create the necessary objects to build the content of the email and send it.
   *
   * @param context {@link Context} The context for security
   * @param username The username of the user that is gonna receive the email.
   * @param subject The subject of the mail.
   * @param content The content of the email.
   * @param chooseDeprecatedVersion Ignored.
   * @throws FoundationException
   */
  @Deprecated
  public MailNotification(final Context context, final String username, final String subject, final String content, final boolean chooseDeprecatedVersion)
      throws FoundationException {
    // The boolean is ignored; this overload only delegates so existing callers keep compiling.
    this(context, username, subject, content);
  }

  /**
   * create the necessary objects to build the content of the email and send it.
   *
   * @param context {@link Context} The context for security
   * @param username The username of the user that is gonna receive the email.
   * @param subject The subject of the mail.
   * @param content The content of the email.
   * @throws FoundationException
   */
  public MailNotification(final Context context, final String username, final String subject, final String content)
      throws FoundationException {
    try {
      // The locale is resolved first so every localized label below uses the recipient's language
      // preference rather than the sender's.
      Locale localeForUser = getLocaleForUser(context, username);

      this.mail = new MailMultipart();
      try {
        // The address comes from the person's stored email; a malformed value stops construction
        // here with a FoundationException naming the user.
        this.mail.setTo(new InternetAddress(PersonUtil.getEmail(context, username)));
      } catch (AddressException e) {
        // The email is fetched a second time only to put it in the message.
        throw new FoundationException("Invalid email address of '" + PersonUtil.getEmail(context, username)
                + "' for user " + username);
      }

      this.mail.setSubject(subject);

      // The final fields are assigned inside the try; any FrameworkException leaves the
      // constructor by throwing, so no partially built instance escapes.
      this.context = context;
      this.content = content;
      this.CONTENT_SUBJECT = "";

      // The recipient's full name replaces every %USER% in the localized greeting; since
      // replaceAll reads the replacement as a regex replacement, a '$' or '\' in the name is
      // interpreted rather than copied.
      this.DEAR = EnoviaResourceBundle.getProperty(context, "Foundation", "emxFoundation.Label.MailNotificationDear", localeForUser)
              .replaceAll("%USER%", PersonUtil.getFullName(context, username));
      this.REGARDS = EnoviaResourceBundle.getProperty(context, "Foundation", "emxFoundation.Label.MailNotificationRegards",
              localeForUser);
      this.FOR_OTHER_LANGUAGES = EnoviaResourceBundle.getProperty(context, "Foundation", "emxFoundation.Label.MailNotificationForOtherLanguages",
              localeForUser);
    } catch (FrameworkException e) {
      LoggerFactory.getLogger(MailNotification.class).error("Error during MailNotification construction.", e);
      throw new FoundationException(e);
    }
    // The template is filled only after all final fields are set, because setup reads DEAR,
    // REGARDS, FOR_OTHER_LANGUAGES and content.
    setup();
  }

  /**
   * From the html file template, the file is parsed and replace the field by the values that we wrote in this class.
   * Check {@link MailTemplate#process()} to understand how it work.
   *
   * @throws FoundationException If there is an error.
   */
  private void setup() throws FoundationException {
    // Each placeholder name must match a field in the HTML template file; the subject slot is
    // always filled with an empty string.
    MailTemplate template = new MailTemplate(MAIL_TEMPLATE_FILE);
    template.placeholder("dear", DEAR);
    template.placeholder("subject", CONTENT_SUBJECT);
    template.placeholder("content", content);
    template.placeholder("regards", REGARDS);
    template.placeholder("languages", FOR_OTHER_LANGUAGES);
    try {
      // The processed HTML becomes the mail body; an IOException reading the template is logged
      // and rethrown as FoundationException.
      this.mail.setContent(template.process());

    } catch (final IOException e) {
      LoggerFactory.getLogger(MailNotification.class).error("Error during MailNotification template processing.", e);
      throw new FoundationException(e);
    }
  }

  /**
   * prepare and send the mail
   *
   * @throws FoundationException
   */
  public void sendMail() throws FoundationException {
    // A new MailSender is built on every call, so sendMail can be called more than
    // once on the same instance, each time sending the same prepared mail.
    try {
      final MailSender sender = new MailSender(this.context);
      sender.prepare(this.mail);
      // Sending does not block; this catch covers only failures in preparing or starting the send,
      // not delivery errors that occur later.
      sender.sendNonBlocking();

    } catch (final Exception e) {
      LoggerFactory.getLogger(MailNotification.class).error("Error during MailNotification send mail.", e);
      throw new FoundationException(e);
    }
  }

  /**
   * 
   * @return {@link #DEAR}
   */
  public String getDear() {
    return this.DEAR;
  }

  /**
   * 
   * @return {@link #REGARDS}
   */
  public String getRegards() {
    return this.REGARDS;
  }

  /**
   * 
   * @return {@link #content}
   */
  public String getContent() {
    return this.content;
  }

  /**
   * 
   * @return {@link #mail} subject
   */
  public String getSubject() {
    // The subject is read back from the mail object, not from a stored field.
    return this.mail.getSubject();
  }

  /**
   * Retrieves the locale for User from Preferences and uses the design for his language.
   * 
   * @param context {@link Context} The context for security
   * @param username The username where we want to retrieve the language preference.
   * @return A Language value already to go.
   * @throws FoundationException if server error, check the message.
   */
  private Locale getLocaleForUser(Context context, String username) throws FoundationException {
    Locale locale;
    try {
      // The $1..$3 arguments are passed separately to mqlCommand rather than concatenated into the
      // command text.
      String query = MqlUtil.mqlCommand(context, "print $1 $2 select $3 dump", new String[] { PERSON_ADMIN_TYPE, username, "property[" +
              PREFERENCE_ICON_MAIL_LANGUAGE + "].value" });
      // The dumped property value is used whole as the language code, so a user without the
      // preference gets a Locale built from whatever the print returns, possibly an empty one.
      locale = new Locale(query);
    } catch (Exception e) {
      throw new FoundationException(e);
    }
    return locale;
  }

}
