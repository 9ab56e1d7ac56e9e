/*
 * Request keyed by a physical id that returns the father version and the list of child versions
 * around that object.
 */
package com.lanvebex.enovia.versioning.interfaces;

import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;

import java.util.List;

public interface IRequestGetComposition extends IRequestStatus {
	
	String getPhysicalId();
	
	ENOVersioningVersion getFather();
	
	List<ENOVersioningVersion> getChildren();

}
