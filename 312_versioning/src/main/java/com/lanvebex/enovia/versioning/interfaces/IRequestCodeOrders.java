/*
 * Read-only request exposing a policy, type name, code and integer major order, beside the
 * inherited status accessors.
 */
package com.lanvebex.enovia.versioning.interfaces;

public interface IRequestCodeOrders extends IRequestStatus {

	public String getPolicy();
	
	public String getTypeName();

	public String getCode();

	public int getMajorOrder();

}
