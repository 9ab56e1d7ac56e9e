/*
 * Defines the symbolic-state axis of the disposition access table, column 2, and encodes each
 * state as its ordinal plus one.
 */
package com.lanvebex.enovia.investigationprocess.disposition.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

public enum DispositionSymbolicState implements AccessValueItf {
	// @formatter:off
    STATE_OPEN,
    STATE_IN_WORK,
    STATE_FROZEN,
	STATE_APPROVED,
    STATE_COMPLETE;
    //The order of declaration is used

    private static int columnShift = (int)((Math.log(values().length) / Math.log(2))+1);
    /**
     * With five states, columnShift is 3: log2(5) is about 2.32, plus 1, truncated. This mask is
     * therefore 7, and value bits 1 to 5 fit.
     */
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
        return DispositionSymbolicState.valueOf(valueStr);
    }

    @Override
    public AccessValueItf[] getValues() {
        return DispositionSymbolicState.values();
    }

    @Override
	public int getColumnId() {
	    return getStaticColumnId();
	}
    
    public static int getStaticColumnId() {
        // Matches the place of STATE_OPEN, second in the modeler's column list in
        // DispositionAccessTable.
        return 2;
    }
}
