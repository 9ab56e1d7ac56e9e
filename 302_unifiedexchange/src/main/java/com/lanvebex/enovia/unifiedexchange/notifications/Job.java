/*
 * Holds the fields of one exchange job, read once from its JSON description and exposed only
 * through getters, for the notification builders to use for targeting, texts and links.
 */
package com.lanvebex.enovia.unifiedexchange.notifications;

import jakarta.json.JsonObject;

import org.apache.commons.text.StringEscapeUtils;

public class Job {
	private String id;
	private String type;
	private String title;
	private String tenant;
	private String owner;
	private String service;
	private int status;
	private long completionTime = 0;

	/**
	 * Each field is read with a typed getter, so a missing or wrongly typed key such as jobId,
	 * title or status throws from the constructor.
	 */
	public Job(JsonObject job) {
		id = job.getString("jobId");
		// Titles are HTML-unescaped, so "R&amp;D" becomes "R&D" before it goes into CONTENT_TITLE.
		title = StringEscapeUtils.unescapeHtml4(job.getString("title"));
		type = job.getString("exchangetype");
		tenant = job.getString("tenantId");
		owner = job.getString("userId");
		status = job.getInt("status");
		service = job.getString("serviceName");
		// Read as a long: an epoch time in milliseconds does not fit in an int.
		completionTime = job.getJsonNumber("completionTime").longValue();
	}

	public String getService() {
		return service;
	}

	public String getId() {
		return id;
	}

	public String getType() {
		return type;
	}
	
	public long getCompletionTime() {
		return completionTime;
	}

	public String getTitle() {
		return title;
	}

	public String getTenant() {
		return tenant;
	}

	public int getStatus() {
		return status;
	}

	public String getOwner() {
		return owner;
	}
	
	
}
