package com.lanvebex.enovia.issue.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

/**
 * List of symbolic states involved in the Issue way.<br/>
 * 
 * Warning : The ordinal of the enum is used to compute the value bit, so changing the order changes the value bits.
 * 
 */
public enum IssueSymbolicState implements AccessValueItf{
	/**
	 * Value bits run from 1 for state_Create to 5 for state_Closed; reordering changes stored
	 * codes.
	 */
	state_Create,
	state_Assign,
	state_Active,
	state_Review,
	state_Closed;



	@Override
	public int getValueBit() {
		return this.ordinal()+1;
	}

	/**
	 * With 5 values: floor(log2(5)) + 1 = 2 + 1 = 3 bits, mask 7, so up to 7 states fit before the
	 * shift grows.
	 */
	private static int columnShift = (int)(Math.log(IssueSymbolicState.values().length)/Math.log(2)) + 1;
	@Override
	public int getColumnShift() {
		return columnShift;
	}

	private static int mask = (int) Math.pow(2, columnShift)-1;
	@Override
	public int getMask() {
		return mask;
	}

	@Override
	public AccessValueItf strToValue(String value) {
		return IssueSymbolicState.valueOf(value);
	}

	@Override
	public AccessValueItf[] getValues() {
		return IssueSymbolicState.values();
	}
	
	@Override
	public int getColumnId() {
		return IssueSymbolicState.getStaticColumnId(); 
	}
	
	/**
	 * Column id for IssueSymbolicState
	 * @return
	 */
	public static int getStaticColumnId() {
		// Must match the state position in getSortedColumnStructure, which is second.
		return 2;
	}
}
