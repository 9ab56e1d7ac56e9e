/*
 * Lists the member roles checked against the access table in column 3, using the same encoding as
 * the other access value enums. Each role's value is its ordinal plus one, packed into a field
 * whose width and mask come from the constant count.
 */
package com.lanvebex.enovia.investigationprocess.scope.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

public enum ScopeAnalysisMember implements AccessValueItf {
    ADMIN,
    OWNER,
    COORDINATOR,
    ASSIGNEE,
    CONTRIBUTOR,
    FOLLOWER,
    INVESTIGATION_OWNER,
    INVESTIGATION_COORDINATOR;

	private static int  columnShift= (int) (Math.log(values().length) / Math.log(2)) + 1;
	private static int mask = (int) (Math.pow(2, columnShift) - 1);

	@Override
	public int getValueBit() {

		// Adding 1 keeps zero out of the value range, so ADMIN encodes as 1.
		return ordinal() + 1;
	}

	@Override
	public int getColumnShift() {

		return columnShift;
	}

	@Override
	public int getMask() {

		return mask;
	}

	@Override
	public AccessValueItf strToValue(String str) {

		return ScopeAnalysisMember.valueOf(str);
	}

	@Override
	public AccessValueItf[] getValues() {

		return values();
	}
	
	@Override
	public int getColumnId() {

		return getStaticColumnId();
	}

	
	public static int getStaticColumnId() {

		return 3;
	}
}
