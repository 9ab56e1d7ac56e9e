/*
 * Names the two sources a change order query can search and maps the older ChangeOrderQuerySource
 * constants onto them by matching name.
 */
package com.lanvebex.enovia.changeorder.query.clause;

import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderQueryParameters;

/**
 * The Enum XChangeOrderQuerySource.
 */
public enum XChangeOrderQuerySource
{
  
  /** Index Search. */
	INDEX,
 
  /** Real Time Search. */
	REALTIME;

	@Deprecated
	public static XChangeOrderQuerySource translateFromOldEnum(IChangeOrderQueryParameters.ChangeOrderQuerySource qry) {
		switch (qry) {
		case INDEX:
			return INDEX;
		case REALTIME:
			return REALTIME;
		// Any old constant not matched above returns null, so callers must check the result.
		default:
			return null;
		}
	}
}
