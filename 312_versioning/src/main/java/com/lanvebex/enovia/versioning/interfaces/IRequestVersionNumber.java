/*
 * Request giving an object's type, name, policy, path and code; instances also compare with one
 * another, so lists of them can be sorted.
 */
package com.lanvebex.enovia.versioning.interfaces;

public interface IRequestVersionNumber extends IRequestStatus, Comparable<IRequestVersionNumber> {

    String getObjectType();
    
	String getName();
	
	String getPolicy();
	
	String getPath();

	String getCode();

}
