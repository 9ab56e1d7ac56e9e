package com.lanvebex.enovia.formulated_products.dto;

/**
 * A child of a bulk add that was not connected: its id, the child as sent, and the message key
 * (or text) that tells why.
 */
public class BulkError {
	private String id;
	private FPInstanceChild instanceChild;
	/**
	 * May hold a message key or the text itself; readers must handle both.
	 */
	private String message;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInstanceChild(FPInstanceChild instanceChild) {
		this.instanceChild = instanceChild;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
