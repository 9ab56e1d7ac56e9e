/*
 * Defines the functionality axis, column 1, of the disposition access table, and encodes each
 * constant as a small bit field.
 */
package com.lanvebex.enovia.investigationprocess.disposition.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

public enum DispositionFunctionality implements AccessValueItf {
	// @formatter:off

	//Disposition Functionality Axis
    CREATE,
    DELETE,
    EDIT,
    RESOLVED_BY_MANAGEMENT,
    PROMOTE,
    DEMOTE,
    CANCEL,
    MOVE,
    SEARCH,
    COMMENT,
    ATTACHMENT,
    ASSIGNEE_MANAGEMENT,
    REVIEWER_MANAGEMENT,
    FOLLOWER_MANAGEMENT,
    REFINE_MANAGEMENT,
    TRANSFER_OWNERSHIP,
    REPLACE, //Replace the current Owner
    REMOVE; //To remove owner from the Access table

    /**
     * Sets the bit width of this column. For 18 constants, log2(18) is about 4.17; adding 1 gives
     * 5.17, which truncates to 5. The mask is then 31, and the largest value bit, 18, fits.
     */
    private static int columnShift = (int)((Math.log(values().length) / Math.log(2))+1);
    private static int mask = (int)Math.pow(2, columnShift) - 1;

    @Override
    public int getValueBit() {
        // The value bit is the ordinal plus one, so bits run from 1 to 18 and no constant is 0.
        // Inserting or reordering constants changes the bit of every later constant.
        return this.ordinal()+1;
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
    public AccessValueItf strToValue(String valueStr) {
        return DispositionFunctionality.valueOf(valueStr);
    }

    @Override
    public AccessValueItf[] getValues() {
        return DispositionFunctionality.values();
    }

    @Override
	public int getColumnId() {
	    return getStaticColumnId();
	}
    
    public static int getStaticColumnId() {
        return 1;
    }
}
