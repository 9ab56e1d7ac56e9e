/*
 * Says whether a change request query keeps active or inactive requests, with a mapping from the
 * older enum.
 */
package com.lanvebex.enovia.changerequestitf.query.clause;

import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestQueryParameters;

public enum XChangeRequestStatusClauses
{

	ACTIVE,

	INACTIVE;

	@Deprecated
	public static XChangeRequestStatusClauses translateFromOldEnum(IChangeRequestQueryParameters.ChangeRequestStatusClauses sc) {
		// A null argument throws NullPointerException at this switch.
		switch (sc) {
		case ACTIVE:
			return ACTIVE;
		case INACTIVE:
			return INACTIVE;
		default:
			// Reached only for old statuses with no counterpart here.
			return null;
		}
	}
}
