package com.lanvebex.collaborative;

/**
 * One object or relation of a transfer result: its id, the name shown for it and its error, if any.
 */
public class TransferElement {

	protected String id;
	protected String objectName;
	/**
	 * Null when the object or relation has no error. It is written under "error", as null in that
	 * case.
	 */
	protected CollabNotification error;

	public String getId() {
		return this.id;
	}

	public void setId(String value) {
		this.id = value;
	}

	public String getObjectName() {
		return this.objectName;
	}

	public void setObjectName(String value) {
		this.objectName = value;
	}

	public CollabNotification getError() {
		return this.error;
	}

	public void setError(CollabNotification value) {
		this.error = value;
	}
}
