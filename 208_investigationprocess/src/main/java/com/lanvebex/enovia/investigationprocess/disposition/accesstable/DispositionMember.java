/*
 * Defines the member, or role, axis of the disposition access table, column 3, and encodes each
 * constant as its ordinal plus one.
 */
package com.lanvebex.enovia.investigationprocess.disposition.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

public enum DispositionMember implements AccessValueItf {
    // @formatter:off
    ADMIN,
    OWNER,
    ASSIGNEE,
    FOLLOWER,
    INVESTIGATION_OWNER,
    INVESTIGATION_COORDINATOR,
    SCOPE_OWNER,
    SCOPE_COORDINATOR,
    NA;

    /**
     * Nine constants give log2(9), about 3.17; adding 1 and truncating gives 4 bits. The mask is
     * 15, and value bits 1 to 9 fit.
     */
    private static int columnShift = (int)((Math.log(values().length) / Math.log(2))+1);
    private static int mask = (int)Math.pow(2, columnShift) - 1;

    @Override
    public int getValueBit() {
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
        return DispositionMember.valueOf(valueStr);
    }

    @Override
    public AccessValueItf[] getValues() {
        return DispositionMember.values();
    }

    @Override
	public int getColumnId() {
	    return getStaticColumnId();
	}
    
    public static int getStaticColumnId() {
        // DispositionAccessTable.getAllowedMember uses this id to read the role out of each
        // filtered row.
        return 3;
    }
}
