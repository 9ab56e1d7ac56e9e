/*
 * Request pairing an object's physical id with its version path string.
 */
package com.lanvebex.enovia.versioning.interfaces;

public interface IRequestVersionPath extends IRequestStatus {
	
	String getPhysicalId();
	
	String getVersionPath();

}
