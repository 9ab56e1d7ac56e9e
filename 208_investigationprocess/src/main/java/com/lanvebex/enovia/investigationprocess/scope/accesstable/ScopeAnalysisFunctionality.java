/*
 * Lists the functionalities whose access is checked. Each one is encoded as a small integer bit
 * value inside a fixed-width field of an access table column. Column id 1 identifies this
 * dimension, and valueOf maps stored names back to constants.
 */
package com.lanvebex.enovia.investigationprocess.scope.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

public enum ScopeAnalysisFunctionality implements AccessValueItf {
    CREATE,
    DELETE,
    EDIT,
    COORDINATOR_MANAGEMENT,
    ASSIGNEE_MANAGEMENT,
	FOLLOWER_MANAGEMENT,
	REPORTED_AGAINST_MANAGEMENT,
	PROMOTE,
	DEMOTE,
	MOVE,
	MANAGE_ATTACHMENT,
	SEARCH,
	CHANGE_ASSESSMENT,
	COMMENT,
	CONTRIBUTOR_MANAGEMENT,
	DISPOSITION_MANAGEMENT,
	FIXED_IN_MANAGEMENT,
	INTRODUCED_IN_MANAGEMENT;

	/**
	 * With 18 constants, log2(18) is about 4.17. Truncated to 4 plus 1, that gives a 5-bit field
	 * with mask 31, enough for the values 1 to 18 from getValueBit.
	 */
	private static int  columnShift= (int) (Math.log(values().length) / Math.log(2)) + 1;
	private static int mask = (int) (Math.pow(2, columnShift) - 1);

	@Override
	public int getValueBit() {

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

		return ScopeAnalysisFunctionality.valueOf(str);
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

		return 1;
	}
	
	
	
}
