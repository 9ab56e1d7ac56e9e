package com.lanvebex.collaborative.TOSClasses;

import com.lanvebex.collaborative.CollabNotification;

/**
 * One object to transfer as the expansion found it: its id, whether it is a business object ("bus") or a
 * relation ("rel"), and the notification raised on it, if any.
 */
public class TransferDataClass {

	protected String objectID;
	protected String objectType;
	/**
	 * Null when the expansion raised nothing on the object.
	 */
	protected CollabNotification notification;

	public String getObjectID() {
		return this.objectID;
	}

	public void setObjectID(String value) {
		this.objectID = value;
	}

	public String getObjectType() {
		return this.objectType;
	}

	public void setObjectType(String value) {
		this.objectType = value;
	}

	public CollabNotification getNotification() {
		return this.notification;
	}

	public void setNotification(CollabNotification value) {
		this.notification = value;
	}
}
