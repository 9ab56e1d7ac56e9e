/*
 * Request holding a branch title that can be set and read back, plus read-only root and filter
 * strings.
 */
package com.lanvebex.enovia.versioning.interfaces;

public interface IRequestBranchInfo extends IRequestStatus {
	void setBranchTitle(String title);
	
	String getBranchTitle();

	String getRoot();

	String getFilter();
}
