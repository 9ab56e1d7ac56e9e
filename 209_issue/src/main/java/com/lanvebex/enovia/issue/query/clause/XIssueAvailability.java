/*
 * Lists the three availability states of an item and converts each to the matching
 * IAffectedItem.availability constant.
 */
package com.lanvebex.enovia.issue.query.clause;

import com.lanvebex.enovia.issue.interfaces.IAffectedItem;

public enum XIssueAvailability {    	
     EXIST   , HIDDEN    , BROKEN;

	/**
	 * Any value without a case leaves the switch and throws Exception "invalid clause".
	 */
	@Deprecated
	public static IAffectedItem.availability translateToOldEnum(XIssueAvailability pClause) throws Exception {

		switch (pClause) {
		case EXIST:
			return IAffectedItem.availability.EXIST;
		case HIDDEN:
			return IAffectedItem.availability.HIDDEN;
		case BROKEN:
			return IAffectedItem.availability.BROKEN;
		default:
			break;
		}
		throw new Exception("invalid clause");
	}
}
