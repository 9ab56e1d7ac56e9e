/*
 * Minimal request exposing only a code string beside the inherited status accessors.
 */
package com.lanvebex.enovia.versioning.interfaces;

public interface IRequestMatchingCode extends IRequestStatus {

	public String getCode();

}
