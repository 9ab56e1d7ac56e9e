/*
 * Request to associate a named revision sequence with a target; getMode says whether the target is
 * a policy (1), a type (2), or unknown (0).
 */
package com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests;

import com.lanvebex.enovia.versioning.interfaces.IRequestStatus;

public interface IRequestAssociateRevisionSequences extends IRequestStatus{

	 static final short MODE_UNKNOW = 0;
	 static final short MODE_POLICY = 1;
	 static final short MODE_TYPE = 2;

	int getOperation();

	String getTargetPolicy();

	String getTargetType();

	short getMode();

	String getName();

	void setName(String id);

}
