/*
 * Read-only request naming a revision sequence, plus a boxed Boolean saying whether that name is a
 * search pattern.
 */
package com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests;

import com.lanvebex.enovia.versioning.interfaces.IRequestStatus;

public interface IRequestGetRevisionSequences extends IRequestStatus{

	public String getName();

	public Boolean isSearchPattern();

}
