/*
 * Lists the three lifecycle states of an investigation request as column 2 of an access table,
 * each with a nonzero code that fits a fixed-width field.
 */
package com.lanvebex.enovia.investigationprocess.request.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

public enum InvestigationRequestSymbolicState implements AccessValueItf {
    STATE_OPEN,
    STATE_IN_WORK,
    STATE_CLOSE;

    private static int columnShift;
    private static int mask;
    
    static { 
        // Three states give log2(3) of about 1.58, a shift of 2 and a mask of 3, which holds codes
        // 1 to 3.
        columnShift = (int)(Math.log(values().length) / Math.log(2)) + 1;
        mask = (int) Math.pow(2, columnShift) - 1;
    }
    @Override
    public int getValueBit() { return this.ordinal() + 1; }
    @Override
    public int getColumnShift() { return columnShift; }
    @Override
    public int getMask() { return mask; }
    @Override
    public AccessValueItf strToValue(final String v) { return valueOf(v); }
    @Override 
    public AccessValueItf[] getValues() { return values(); }
    @Override
    public int getColumnId() { return 2; }
    public static int getStaticColumnId() { return 2; }
}
