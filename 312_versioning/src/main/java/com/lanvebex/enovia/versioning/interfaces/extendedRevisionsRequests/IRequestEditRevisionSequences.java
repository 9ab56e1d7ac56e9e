/*
 * Request to edit a named revision sequence, carrying its name, a sequence template and an
 * operator that is set as a short but read back as an int.
 */
package com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests;

import com.lanvebex.enovia.versioning.interfaces.IRequestStatus;

public interface IRequestEditRevisionSequences extends IRequestStatus {

	public void setName(String id);

	public void setRequestOperator(short requestOperator);

	public void setSequenceTemplate(String sRevExp);

	public int getRequestOperator();

	public String getName();

	public String getSequenceTemplate();

}
