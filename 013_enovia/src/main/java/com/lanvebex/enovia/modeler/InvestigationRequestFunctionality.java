/*
 * Lists investigation-request actions as AccessValueItf values with column id 1, each encoded by a
 * value bit and sized by a shared shift and mask.
 */
package com.lanvebex.enovia.modeler;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

public enum InvestigationRequestFunctionality implements AccessValueItf {

	CREATE, DELETE, EDIT, COORDINATOR_MANAGEMENT, CONTRIBUTOR_MANAGEMENT, ASSIGNEE_MANAGEMENT, FOLLOWER_MANAGEMENT,
	REPORTED_AGAINST_MANAGEMENT, SCOPE_ANALYSIS_MANAGEMENT, DISPOSITION_MANAGEMENT, PROMOTE, DEMOTE, MOVE,
	MANAGE_ATTACHMENT, COMMENT, MANAGE_ISSUES, CANCEL, TRANSFER_OWNERSHIP, REQUEST_CLARIFICATION, PROVIDE_CLARIFICATION;

	/**
	 * This is the number of bits the largest value bit needs. With 20 constants, floor(log2 20) +
	 * 1 = 5, so mask = 2^5 - 1 = 31 and value bits 1 to 20 all fit.
	 */
	private static int columnShift = ((int) (Math.log(InvestigationRequestFunctionality.values().length) / Math.log(2.0D)) + 1);
	private static int mask = (int) Math.pow(2.0D, columnShift) - 1;

	@Override
	public int getValueBit() {
		// Ordinal plus one, so no constant gets value bit 0.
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
		return 1;
	}
}
