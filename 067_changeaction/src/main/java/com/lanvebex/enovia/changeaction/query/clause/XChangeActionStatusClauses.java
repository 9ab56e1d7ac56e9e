/*
 * Lists the status filters a change action query can use and converts the older
 * IChangeActionQueryParameters.ChangeActionStatusClauses constants into them by matching name.
 */
package com.lanvebex.enovia.changeaction.query.clause;

import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQueryParameters;

public enum XChangeActionStatusClauses {
	
	ACTIVE,
	DRAFT,
	INWORK,
	INAPPROVAL,
	APPROVED,
	COMPLETE,
	CANCELLED,
	INACTIVE;
	
	

	/*
	 * translates old IChangeActionQueryParameters Status clauses to the new XChangeActionStatusClauses  
	 */
	@Deprecated
	public static XChangeActionStatusClauses translateFromOldEnum(IChangeActionQueryParameters.ChangeActionStatusClauses statusClause) throws Exception {
		// Maps each old constant to the one with the same name. A null argument throws
		// NullPointerException at the switch.
		XChangeActionStatusClauses xCaStatusClause;
		switch(statusClause) {
		case ACTIVE:
			xCaStatusClause = XChangeActionStatusClauses.ACTIVE;
			break;
		case APPROVED:
			xCaStatusClause = XChangeActionStatusClauses.APPROVED;
			break;
		case CANCELLED:
			xCaStatusClause = XChangeActionStatusClauses.CANCELLED;
			break;
		case COMPLETE:
			xCaStatusClause = XChangeActionStatusClauses.COMPLETE;
			break;
		case DRAFT:
			xCaStatusClause = XChangeActionStatusClauses.DRAFT;
			break;
		case INACTIVE:
			xCaStatusClause = XChangeActionStatusClauses.INACTIVE;
			break;
		case INAPPROVAL:
			xCaStatusClause = XChangeActionStatusClauses.INAPPROVAL;
			break;
		case INWORK:
			xCaStatusClause = XChangeActionStatusClauses.INWORK;
			break;
		// An old constant with no case here throws a checked Exception instead of falling back to
		// a default, so callers must catch or declare Exception.
		default:
			throw new Exception("Invalid status clause");
		}
		return xCaStatusClause;
	}
}
