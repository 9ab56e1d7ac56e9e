/*
 * Names two date clauses, created-after and modified-after, and converts the older
 * ChangeOrderWhereDateClauses constants to them.
 */
package com.lanvebex.enovia.changeorder.query.clause;

import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters;

/**
 * The Enum XChangeOrderWhereDateClauses.
 */
public enum XChangeOrderWhereDateClauses
{	
	
	/** The createdafter. */
	CREATEDAFTER,
	
	/** The modifiedafter. */
	MODIFIEDAFTER;

	@Deprecated
	public static XChangeOrderWhereDateClauses translateFromOldEnum(IChangeOrderQueryParameters.ChangeOrderWhereDateClauses dc) {
		// Switching on a null argument throws NullPointerException.
		switch (dc) {
		case CREATEDAFTER:
			return CREATEDAFTER;
		case MODIFIEDAFTER:
			return MODIFIEDAFTER;
		// Any old constant not listed above returns null.
		default:
			return null;
		}
	}
}
