/*
 * Lists the actions on an investigation request as column 1 of an access table. Each action gets a
 * code of its ordinal plus one, so no action has code 0, and the enum sizes a field just wide
 * enough for those codes.
 */
package com.lanvebex.enovia.investigationprocess.request.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

public enum InvestigationRequestFunctionality implements AccessValueItf {
    CREATE,
    DELETE,
    EDIT,
    COORDINATOR_MANAGEMENT,
    ASSIGNEE_MANAGEMENT,
    CONTRIBUTOR_MANAGEMENT,
    FOLLOWER_MANAGEMENT,
    REPORTED_AGAINST_MANAGEMENT,
    SCOPE_ANALYSIS_MANAGEMENT,
    PROMOTE,
    DEMOTE,
    MOVE,
    MANAGE_ATTACHMENT,
    SEARCH,
    CHANGE_ASSESSMENT,
    COMMENT;

    private static int columnShift;
    private static int mask;
    
    static { 
        // The field width is floor(log2(count)) plus one, and the mask is that many one bits; the
        // static block runs after the constants exist.
        columnShift = (int)(Math.log(values().length) / Math.log(2)) + 1;
        mask = (int) Math.pow(2, columnShift) - 1;
    }
    @Override
    public int getValueBit() { return this.ordinal() + 1; }
    @Override
    public int getColumnShift() { return columnShift; }
    @Override
    public int getMask() { return mask; }
    /**
     * Throws IllegalArgumentException for a name that matches no action.
     */
    @Override
    public AccessValueItf strToValue(final String v) { return InvestigationRequestFunctionality.valueOf(v); }
    @Override
    public AccessValueItf[] getValues() { return InvestigationRequestFunctionality.values(); }
    @Override
    public int getColumnId() { return 1; }
    public static int getStaticColumnId() { return 1; }
}
