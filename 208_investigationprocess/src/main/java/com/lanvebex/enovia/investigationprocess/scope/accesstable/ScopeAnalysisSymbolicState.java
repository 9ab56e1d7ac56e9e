/*
 * Lists the lifecycle states used as column 2 of the access table, encoded like the functionality
 * and member enums.
 */
package com.lanvebex.enovia.investigationprocess.scope.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

public enum ScopeAnalysisSymbolicState implements AccessValueItf {
    STATE_OPEN,
    STATE_IN_WORK,
    STATE_CLOSE;


    /**
     * Three states give log2(3) ≈ 1.58, truncated to 1 plus 1, so a 2-bit field with mask 3 holds
     * the values 1 to 3.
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

		return ScopeAnalysisSymbolicState.valueOf(str);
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

		return 2;
	}

}
