/*
 * Lists membership kinds on an investigation request as AccessValueItf values with column id 3,
 * using the same encoding as InvestigationRequestFunctionality.
 */
package com.lanvebex.enovia.modeler;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

public enum InvestigationRequestMember implements AccessValueItf {

	ADMIN, OWNER, COORDINATOR, ASSIGNEE, CONTRIBUTOR, FOLLOWER, NA;

	/**
	 * With 7 constants, floor(log2 7) + 1 = 3 and mask = 7, which equals the value bit of NA, the
	 * last constant.
	 */
	private static int columnShift = ((int) (Math.log(InvestigationRequestMember.values().length) / Math.log(2.0D)) + 1);
	private static int mask = (int) Math.pow(2.0D, columnShift) - 1;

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
		return valueOf(str);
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
