/*
 * Holds the sender, recipient, subject, body, charset and body type of an outgoing mail, and fixes
 * the steps a subclass must provide to write them into a MimeMessage. The constructors chain down
 * to the six-argument one, so every shorter form yields a UTF-8 plain-text mail with no sender and
 * no body until setters fill them in.
 */
package com.lanvebex.enovia.e6wv2.foundation.util.mail;

import java.io.IOException;

import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

import org.apache.commons.codec.Charsets;

public abstract class MailAbstract {

	/**
	 * Chooses which of plaintext, html or multipart builds the body.
	 */
	static public enum MIME {
		PLAINTEXT, HTML, MULTIPART
	}

	protected InternetAddress from;
	protected InternetAddress to;
	protected String subject;
	protected String content;
	protected String charset; // UTF-8 bydefault
	protected MIME mime = MIME.PLAINTEXT; // plaintext bydefault

	public MailAbstract(InternetAddress from, InternetAddress to, String subject, String content, String charset, MIME mime) {
		this.from = from;
		this.to = to;
		this.subject = subject;
		this.content = content;
		this.charset = charset;
		this.mime = mime;
	}

	public MailAbstract(InternetAddress to, String subject) {
		// Charsets.UTF_8.toString() yields the name UTF-8, which the html and multipart builders
		// place in their Content-Type.
		this(null, to, subject, null, Charsets.UTF_8.toString(), MIME.PLAINTEXT);
	}

	public MailAbstract() {
		// Leaves both to and subject null, so a recipient must be set before metadata runs, or it
		// throws.
		this(null, null);
	}

	public MailAbstract(InternetAddress to) {
		// Supplies a fixed default subject.
		this(to, "3DEXPERIENCE");
	}

	public InternetAddress getFrom() {
		return from;
	}

	public void setFrom(InternetAddress from) {
		this.from = from;
	}

	public InternetAddress getTo() {
		return to;
	}

	public void setTo(InternetAddress to) {
		this.to = to;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public MIME getMime() {
		return mime;
	}

	public void setMime(MIME mime) {
		this.mime = mime;
	}

	public abstract void prepare(MimeMessage message) throws MessagingException;
	public abstract void prepareWithIcon(MimeMessage message,MimeBodyPart icon) throws MessagingException, IOException;

	/**
	 * In Mail, prepare runs metadata and then content, and content chooses one of the last three
	 * builders.
	 */
	protected abstract void metadata(MimeMessage message) throws MessagingException;
	protected abstract void content(MimeMessage message) throws MessagingException;
	protected abstract void plaintext(MimeMessage message) throws MessagingException;
	protected abstract void html(MimeMessage message) throws MessagingException;
	protected abstract void multipart(MimeMessage message) throws MessagingException, IOException;
}
