/*
 * Lists the date conditions a change request query can filter on, with a mapping from the older
 * enum.
 */
package com.lanvebex.enovia.changerequestitf.query.clause;

import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestQueryParameters;

public enum XChangeRequestWhereDateClauses
{

	CREATEDAFTER,

	MODIFIEDAFTER;

	@Deprecated
	public static XChangeRequestWhereDateClauses translateFromOldEnum(IChangeRequestQueryParameters.ChangeRequestWhereDateClauses dc) {
		switch (dc) {
		case CREATEDAFTER:
			return CREATEDAFTER;
		case MODIFIEDAFTER:
			return MODIFIEDAFTER;
		default:
			// Any other old constant maps to null.
			return null;
		}
	}
}
