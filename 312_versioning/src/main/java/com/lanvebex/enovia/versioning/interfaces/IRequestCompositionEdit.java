/*
 * Request naming a father id, a child id and an integer operation code of the same int type as the
 * inherited operation constants.
 */
package com.lanvebex.enovia.versioning.interfaces;

public interface IRequestCompositionEdit extends IRequestStatus {

	public int getOperation();

	public String getFatherId();

	public String getChildId();
	
}
