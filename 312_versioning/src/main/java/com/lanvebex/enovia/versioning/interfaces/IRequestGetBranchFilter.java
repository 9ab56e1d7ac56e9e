/*
 * Request keyed by a physical id that returns a filter id and a snapshot string.
 */
package com.lanvebex.enovia.versioning.interfaces;

public interface IRequestGetBranchFilter extends IRequestStatus {
	
	String getPhysicalId();
	
	String getFilterId();

	String getSnapshot();
	
}
