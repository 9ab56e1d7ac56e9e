/*
 * Lists the member roles of an investigation request as column 3 of an access table, each with a
 * nonzero code that fits a fixed-width field.
 */
package com.lanvebex.enovia.investigationprocess.request.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

public enum InvestigationRequestMember implements AccessValueItf {
    ADMIN,
    OWNER,
    COORDINATOR,
    ASSIGNEE,
    CONTRIBUTOR,
    FOLLOWER;

    /**
     * With six roles, log2(6) is about 2.58, so the shift is 3 and the mask is 7, which is enough
     * for codes 1 through 6.
     */
    private static int columnShift = (int)(Math.log(InvestigationRequestMember.values().length) / Math.log(2)) + 1;
    private static int mask = (int) Math.pow(2, columnShift) - 1;

    @Override
    public int getValueBit() {
        return this.ordinal() + 1;
    }

    @Override
    public int getColumnShift() { return columnShift; }

    @Override
    public int getMask() { return mask; }

    @Override
    public AccessValueItf strToValue(String s) {
        return InvestigationRequestMember.valueOf(s);
    }

    @Override
    public AccessValueItf[] getValues() {
        return InvestigationRequestMember.values();
    }

    @Override
    public int getColumnId() {
        return 3;
    }

    /**
     * Gives the same column id without needing an instance.
     */
    public static int getStaticColumnId() { return 3;}
}
