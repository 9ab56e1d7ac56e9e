package com.lanvebex.enovia.cont_quantity.mdl.dto;

import com.lanvebex.enovia.cont_quantity.dto.InstanceChild;

/**
 * A child of a bulk add that was not connected: its id, the child as sent, and the message key
 * (or text) that tells why.
 */
public class BulkError {
	private String id;
	private InstanceChild instanceChild;
	/**
	 * A message key or a text, as the class comment says; nothing in this class tells which one it
	 * holds.
	 */
	private String message;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInstanceChild(InstanceChild instanceChild) {
		this.instanceChild = instanceChild;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
