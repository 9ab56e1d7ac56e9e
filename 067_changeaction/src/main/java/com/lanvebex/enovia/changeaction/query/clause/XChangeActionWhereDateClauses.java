/*
 * Lists the two date filters, created after and modified after, and converts the older
 * IChangeActionQueryParameters.ChangeActionWhereDateClauses constants into them by name.
 */
package com.lanvebex.enovia.changeaction.query.clause;

import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQueryParameters;

public enum XChangeActionWhereDateClauses {
	CREATEDAFTER,
	MODIFIEDAFTER;
	
	

	/*
	 * translates old IChangeActionQueryParameters where date clauses to the new XChangeActionWhereDateClauses  
	 */
	@Deprecated
	public static XChangeActionWhereDateClauses translateFromOldEnum(IChangeActionQueryParameters.ChangeActionWhereDateClauses statusClause) throws Exception {
		XChangeActionWhereDateClauses xCaStatusClause;
		switch(statusClause) {
		case CREATEDAFTER:
			xCaStatusClause = XChangeActionWhereDateClauses.CREATEDAFTER;
			break;
		case MODIFIEDAFTER:
			xCaStatusClause = XChangeActionWhereDateClauses.MODIFIEDAFTER;
			break;
		// Any old constant other than CREATEDAFTER and MODIFIEDAFTER throws a checked Exception
		// rather than mapping to a default.
		default:
			throw new Exception("Invalid where date clause");
		}
		return xCaStatusClause;
	}
	
}
