package com.lanvebex.enovia.issue.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

/**
 * List of functionality involved in the Issue way.<br/>
 * 
 * Warning : The ordinal of the enum is used to compute the value bit, so changing the order changes the value bits.
 * 
 */
public enum IssueFunctionality implements AccessValueItf{
	/**
	 * Value bits start at 1, so Duplicate is 1 and ResponsibleOrganization is 24; 0 never names a
	 * functionality.
	 */
	Duplicate,
	Close,
	CloseCancel,
	CloseResolution,
	Reopen,
	ReopenCancel,
	ReopenResolution,
	Move,
	Delete,

	Promote,
	Demote,
	Edit,
	ResolvedBy,
	
	Attachment,
	Context,
	AffectedItem,
	ResolutionItem,
	Coowners,
	Assignees,
	Contributors,
	Followers,

	ApprovalManagement, //To add an approval station or watcher
	ReportingOrganization,
	ResponsibleOrganization,
	;

	@Override
	public int getValueBit() {
		return this.ordinal()+1;
	}

	/**
	 * With 24 values: floor(log2(24)) + 1 = 4 + 1 = 5 bits, enough for bits 1 to 24. Adding values
	 * past 31 grows the shift and changes stored codes.
	 */
	private static int columnShift = (int)(Math.log(IssueFunctionality.values().length)/Math.log(2)) + 1;
	@Override
	public int getColumnShift() {
		return columnShift;
	}

	/**
	 * With a shift of 5 the mask is 2^5 - 1 = 31.
	 */
	private static int mask = (int) Math.pow(2, columnShift)-1;
	@Override
	public int getMask() {
		return mask;
	}

	@Override
	public AccessValueItf strToValue(String value) {
		// Throws IllegalArgumentException for a name not in the enum and NullPointerException on
		// null.
		return IssueFunctionality.valueOf(value);
	}

	@Override
	public AccessValueItf[] getValues() {
		return IssueFunctionality.values();
	}

	@Override
	public int getColumnId() {
		return IssueFunctionality.getStaticColumnId(); 
	}
	
	/**
	 * Column id for IssueFunctionality
	 * @return
	 */
	public static int getStaticColumnId() {
		return 1;
	}
}
