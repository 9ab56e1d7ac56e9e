package com.lanvebex.collaborative;

/**
 * A restriction of a transfer: only objects whose owner, project or organization (the type) has the value
 * are transferred.
 */
public class RestrictionTransfer {

	/**
	 * Names which of owner, project or organization the value is compared with.
	 */
	protected String type;
	protected String value;

	public String getType() {
		return this.type;
	}

	public void setType(String value) {
		this.type = value;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
