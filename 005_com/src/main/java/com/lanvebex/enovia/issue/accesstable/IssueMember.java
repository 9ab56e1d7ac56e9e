package com.lanvebex.enovia.issue.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

/**
 * List of Member involved in the Issue way.
 * 
 * Warning : The ordinal of the enum is used to compute the value bit, so changing the order changes the value bits.
 * 
 */
public enum IssueMember implements AccessValueItf{
	/**
	 * Value bits run from 1 for owner to 6 for follower; reordering changes stored codes.
	 */
	owner,
	coowner,
	admin,
	assignee,
	contributor,
	follower;



	@Override
	public int getValueBit() {
		return this.ordinal()+1;
	}

	/**
	 * With 6 values: floor(log2(6)) + 1 = 2 + 1 = 3 bits, so the mask is 7 and covers bits 1 to 6.
	 * A seventh value still fits; an eighth needs 4 bits.
	 */
	private static int columnShift = (int)(Math.log(IssueMember.values().length)/Math.log(2)) + 1;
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
		return IssueMember.valueOf(value);
	}

	@Override
	public AccessValueItf[] getValues() {
		return IssueMember.values();
	}

	@Override
	public int getColumnId() {
		return IssueMember.getStaticColumnId();
	}
	
	/**
	 * Column id for IssueMember
	 * @return
	 */
	public static int getStaticColumnId() {
		// Must match the member position in getSortedColumnStructure, which is third.
		return 3;
	}
}
