package com.lanvebex.collaborative;

/**
 * The collaborative space (project) of a transfer's target owner, by its id (name).
 */
public class CollabSpace {

	/**
	 * Read from, and matched against, the JSON key "collabSpaceID" by XSDClassFactory.
	 */
	protected String collabSpaceID;

	public String getCollabSpaceID() {
		return this.collabSpaceID;
	}

	public void setCollabSpaceID(String value) {
		this.collabSpaceID = value;
	}
}
