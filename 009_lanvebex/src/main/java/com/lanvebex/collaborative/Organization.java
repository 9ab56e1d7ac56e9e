package com.lanvebex.collaborative;

/**
 * The organization of a transfer's target owner, by its id (name).
 */
public class Organization {

	/**
	 * Read from the JSON key "orgID" by XSDClassFactory. A missing key leaves it null.
	 */
	protected String orgID;

	public String getOrgID() {
		return this.orgID;
	}

	public void setOrgID(String value) {
		this.orgID = value;
	}
}
