/*
 * Holds one sourcing notification as a mutable bean that SourcingNotificationUtil fills and
 * send3DNotification writes out as JSON. The receiver list and maps start empty, so callers can
 * add to them through the getters without setting them first.
 */
package com.lanvebex.dssourcing.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One notification of the sourcing applications: its event setting, the application licence its receivers
 * need, its receivers, the link it opens, the 3D notification messages and the mail (subject, body parts and
 * how each part is shown).
 */
public class SourcingNotificationData {

	private String notificationSetting;
	private String appLicense;
	/**
	 * When sending, null or empty receivers are skipped; duplicates are kept.
	 */
	private List<String> toList = new ArrayList<>();
	private String notificationURL;
	/**
	 * Each message key maps to its parameters by name; notifyRequest, for example, puts its key
	 * ending in ".msg" with TITLE, STATE and DUEDATE.
	 */
	private Map<String, HashMap<String, String>> message = new HashMap<>();
	private Map<String, HashMap<String, String>> subject = new HashMap<>();
	private Map<String, HashMap<String, String>> mailMessage = new HashMap<>();
	/**
	 * Maps a mail part's key to how it is shown; notifyRequest marks its ".mail.msg" key as
	 * "text".
	 */
	private Map<String, String> contentType = new HashMap<>();

	public String getNotificationSetting() {
		return notificationSetting;
	}

	public void setNotificationSetting(String notificationSetting) {
		this.notificationSetting = notificationSetting;
	}

	public String getAppLicense() {
		return appLicense;
	}

	public void setAppLicense(String appLicense) {
		this.appLicense = appLicense;
	}

	public List<String> getToList() {
		return toList;
	}

	/**
	 * Replaces the list outright; it must not be null, as the sender iterates it.
	 */
	public void setToList(List<String> toList) {
		this.toList = toList;
	}

	public String getNotificationURL() {
		return notificationURL;
	}

	public void setNotificationURL(String notificationURL) {
		this.notificationURL = notificationURL;
	}

	public void setMessage(Map<String, HashMap<String, String>> message) {
		this.message = message;
	}

	public Map<String, HashMap<String, String>> getSubject() {
		return subject;
	}

	public void setSubject(Map<String, HashMap<String, String>> subject) {
		this.subject = subject;
	}

	public Map<String, HashMap<String, String>> getMailMessage() {
		return mailMessage;
	}

	public void setMailMessage(Map<String, HashMap<String, String>> mailMessage) {
		this.mailMessage = mailMessage;
	}

	public Map<String, String> getContentType() {
		return contentType;
	}

	public void setContentType(Map<String, String> contentType) {
		this.contentType = contentType;
	}
}
