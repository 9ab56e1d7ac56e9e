/*
 * Turns the mail fields held by MailAbstract into a javax.mail MimeMessage. prepare writes the
 * headers in metadata, then the body in content, which picks plaintext, html or multipart from the
 * mime field. prepareWithIcon stores an extra body part in the icon field and then does the same.
 * Subclasses change the body by overriding one of these steps, as MailMultipart does for
 * multipart.
 */
package com.lanvebex.enovia.e6wv2.foundation.util.mail;

import java.io.IOException;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Mail extends MailAbstract {

	private static final Logger logger = LoggerFactory.getLogger(Mail.class);

	
	/**
	 * Set only by prepareWithIcon and never cleared, so a later plain prepare on the same object
	 * still attaches it.
	 */
	protected MimeBodyPart icon = null;


	public void prepare(MimeMessage message) throws MessagingException {
		metadata(message);
		content(message);
	}

	/**
	 * icon must be non-null, because its content is read for the debug line before it is stored.
	 */
	public void prepareWithIcon(MimeMessage message,MimeBodyPart icon) throws MessagingException, IOException {
		logger.debug("prepareWithIcon : {}",icon.getContent());
		this.icon = icon;
		prepare(message);
	}

	protected void metadata(MimeMessage message)throws  MessagingException {
		logger.debug("Prepare MimeMessage metadata");
		if (from != null) {
			logger.debug("From: {}", from);
			message.setFrom(from);
		} else {
			logger.warn("No sender set, using default sender (Set the RFC 822 \"From\" header field using the value of the InternetAddress.getLocalAddress method.)");
			message.setFrom();
		}
		// A missing recipient stops preparation with a MessagingException; the subject is set only
		// once a recipient exists, and only when it is non-empty.
		if (to != null) {
			logger.debug("To: {}", to);
			message.addRecipient(Message.RecipientType.TO, to);
			if (subject != null && !subject.isEmpty()) {
				logger.debug("Subject: {}", subject);
				message.setSubject(subject, charset);
			} else {
				logger.warn("No subject has been set");
			}
		} else {
			logger.error("No recipient set");
			throw new MessagingException("No recipient set");
		}
	}

	protected void content(MimeMessage message)  throws  MessagingException {
		logger.debug("Prepare MimeMessage content");
		// A null mime throws NullPointerException at the switch. The default branch is reached
		// only if MIME gains a constant with no case here.
		switch (mime) {
		case PLAINTEXT:
			plaintext(message);
			break;
		case HTML:
			html(message);
			break;
		case MULTIPART:
			// The IOException from reading body parts is wrapped so that content keeps the
			// MessagingException-only signature declared in MailAbstract.
			try {
				multipart(message);
			} catch (IOException e) {
				logger.error("multipart IOException",e);
				throw new MessagingException("multipart IOException",e);
			}
			break;
		default:
			throw new AssertionError(mime.name());
		}
	}

	protected void plaintext(MimeMessage message) throws MessagingException {
		logger.debug("Content-Type: text/plain; charset=\"{}\"",charset);
		message.setText(content, charset); // Content-Type: text/plain; charset="UTF-8"
	}

	protected void html(MimeMessage message) throws MessagingException {
		logger.debug("Content-Type: text/html; charset=\"{}\"",charset);
		message.setContent(content, "text/html; charset=\"" + charset + "\""); //Content-Type: text/html; charset="UTF-8"
	}

	protected void multipart(MimeMessage message) throws MessagingException, IOException {
		logger.debug("Content-type: multipart/mixed");
		final BodyPart main = new MimeBodyPart();
		// The main part is always HTML in the configured charset; the icon, when set, becomes the
		// second part.
		main.setContent(content, "text/html; charset=\"" + charset + "\"");
		
		final Multipart data = new MimeMultipart();
		data.addBodyPart(main);
		
		if (icon != null) {
			data.addBodyPart(icon);
		}
		message.setContent(data);
	}
}
