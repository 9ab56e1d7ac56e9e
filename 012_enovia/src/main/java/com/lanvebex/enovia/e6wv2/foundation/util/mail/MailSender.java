/*
 * Sends a prepared mail over SMTP. The constructor settles the sender address and the SMTP host
 * from server environment properties and obtains a javax.mail Session. prepare copies that sender
 * into a MailAbstract and builds the MimeMessage from it, and sendNonBlocking sends that message
 * from a new thread. prepare must run before sendNonBlocking, since message stays null until then,
 * and each prepare replaces the message held.
 */
package com.lanvebex.enovia.e6wv2.foundation.util.mail;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import matrix.db.Context;

import org.apache.commons.codec.Charsets;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MailSender {
    static private final Logger logger = LoggerFactory.getLogger(MailSender.class);

    private Session session;
    private InternetAddress from;
    private MimeMessage message;

    // mail asynchronous sender
    private class MailAsynchronousSender extends Thread {

        private final MimeMessage mimeMessage;

        public MailAsynchronousSender(MimeMessage mimeMessage) {
            this.mimeMessage = mimeMessage;
        }

        /**
         * Errors are logged here and not rethrown, so the caller of sendNonBlocking never learns
         * whether sending succeeded.
         */
        public void run() {
            try {
                send(mimeMessage);
            } catch (MessagingException e) {
            	LoggerFactory.getLogger(MailAsynchronousSender.class).error("MessagingException while sending message asynchronous", e);
            }
        }
    }

    // 1. Sender: the given address, else a valid MX_SMTP_SENDER server property, else a default address
    // 2. Host: MX_SMTP_HOST server property, else localhost
    public MailSender(Context context, InternetAddress from) throws FrameworkException {

        if (from != null) {
            this.from = from;
        } else {
            try {
                String emailSender = PropertyUtil.getEnvironmentProperty(context,"MX_SMTP_SENDER");
                // A value such as mailer@example passes isValidEmailLax and is used with the fixed
                // display name. An empty or malformed value falls back to a fixed address chosen
                // by isCloud.
                if (emailSender != null && !emailSender.isEmpty() && isValidEmailLax(emailSender)) {
                    this.from = new InternetAddress(emailSender,"Example Vendor",Charsets.UTF_8.toString());
                } else {
                    if(isCloud(context)) {
                        this.from = new InternetAddress("mailer@vendor.example",
                                                    "Example Vendor",Charsets.UTF_8.toString());

                    } else {
                        this.from = new InternetAddress("mailer@noreply",
                                                    "Example Vendor",Charsets.UTF_8.toString());

                    }
                }
            } catch (UnsupportedEncodingException e) {
            	// If this is thrown, from stays null, and Mail.metadata then falls back to
            	// setFrom() with the local address.
            	logger.error("UnsupportedEncodingException", e);
            }
        }


        // 2. Get host from server property:
        String hostname = null;
        hostname = PropertyUtil.getEnvironmentProperty(context,"MX_SMTP_HOST");
        if (hostname != null && !hostname.isEmpty()) {

            logger.debug("Override host with value from MX_SMTP_HOST which is {}", hostname);

        } else {

            hostname = "localhost";

        }

        // This writes into the JVM-wide system properties. Session.getDefaultInstance returns the
        // one default session of the JVM, which is created on its first call.
        Properties properties = System.getProperties();

        properties.setProperty("mail.smtp.host", hostname);
        session = Session.getDefaultInstance(properties);
        message=null;

    }


    public MailSender(Context context) throws FrameworkException{
        this(context,null);
    }


    private void send(MimeMessage message) throws MessagingException {
        try {
            logger.debug("Sending email");

            Transport.send(message);

            logger.debug("Email Sent");
        } catch (MessagingException e) {
        	logger.error("MessagingException while sending email",e);
            throw e;
        }
    }

    /**
     * Replaces whatever sender the mail held with the one chosen in the constructor, then lets the
     * mail write its headers and body.
     */
    public void prepare(MailAbstract mail) throws MessagingException {
        message = new MimeMessage(session);

        mail.setFrom(from);
        mail.prepare(message);
    }

    public void sendNonBlocking() {
        logger.debug("Send asynchronous mail");
        MailAsynchronousSender sender = new MailAsynchronousSender(message);
        logger.debug("mail sent : \n{}",message);


        // Transport.send runs on the new thread, so this returns before delivery is tried.
        sender.start();
        logger.debug("Send asynchronous mail started");
    }


    // On premises when no PodDefinitionName property is set
    private static boolean isOnPremisse(Context context) throws FrameworkException {
        // An absent or empty PodDefinitionName means on premises; any non-empty value counts as
        // cloud and selects the cloud default sender.
        String podDefinitionName = PropertyUtil.getEnvironmentProperty(context,"PodDefinitionName");
        if(podDefinitionName == null || podDefinitionName.isEmpty()) {
            return true;
        }
        return false;
    }

    private static boolean isCloud(Context context) throws FrameworkException {

        return !isOnPremisse(context);
    }

    private static boolean isValidEmailLax(String email) {
        // Requires a local part, one @, and a domain of letters, digits and hyphens in
        // dot-separated labels. a@host matches, but a@host. does not, because each label after a
        // dot needs at least one character.
        return email.matches("[\\w!#$%&'*+-/=?^_`{|}~]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*");
    }

}
