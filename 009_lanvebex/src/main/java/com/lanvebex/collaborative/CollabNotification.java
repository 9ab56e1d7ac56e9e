package com.lanvebex.collaborative;

/**
 * A message of the collaborative services on a request or on one object of it, with its code and severity;
 * serialized under "error" by TOSClassFactory.
 */
public class CollabNotification {

	/**
	 * Null unless given. createCollabNotification then writes it as "message": null.
	 */
	protected String message;
	protected String code;
	/**
	 * A notification is raised for an error unless told otherwise.
	 */
	protected Severity severity = Severity.ERROR;

	/**
	 * Leaves message and code null and severity ERROR.
	 */
	public CollabNotification() {
		super();
	}

	/**
	 * The code stays null and the severity ERROR until set.
	 */
	public CollabNotification(String message) {
		this.message = message;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage(String value) {
		this.message = value;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String value) {
		this.code = value;
	}

	public Severity getSeverity() {
		return this.severity;
	}

	public void setSeverity(Severity value) {
		this.severity = value;
	}
}
