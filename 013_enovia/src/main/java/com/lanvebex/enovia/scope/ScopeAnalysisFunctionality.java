/*
 * Lists the Scope Analysis functionalities that access is controlled by. Each is encoded as a
 * small integer under column id 1.
 */
package com.lanvebex.enovia.scope;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

/**
 * <b>This enumeration aims at controlling the access on the <i>Scope Analysis</i> object.</b>
 */
public enum ScopeAnalysisFunctionality
        implements AccessValueItf {
    CREATE, DELETE, EDIT, COORDINATOR_MANAGEMENT, ASSIGNEE_MANAGEMENT, CONTRIBUTOR_MANAGEMENT, FOLLOWER_MANAGEMENT, REPORTED_AGAINST_MANAGEMENT, PROMOTE, DEMOTE, MOVE, MANAGE_ATTACHMENT, COMMENT, DISPOSITION_MANAGEMENT, REFINE_DISPOSITION_MANAGEMENT, FIXED_IN_MANAGEMENT, INTRODUCED_IN_MANAGEMENT, TRANSFER_OWNERSHIP, MANAGE_ISSUES, REQUEST_CLARIFICATION, PROVIDE_CLARIFICATION;

    private static int columnShift;
    private static int mask;

    static {
        // The shift is floor(log2(count)) + 1. With 21 constants, log2(21) is about 4.39, so the
        // shift is 5 and the mask is 2^5 - 1 = 31, which covers value bits 1 to 21.
        ScopeAnalysisFunctionality.columnShift = (int)(Math.log(((double)ScopeAnalysisFunctionality.values().length))/Math.log(2.0d))+1;
        ScopeAnalysisFunctionality.mask = (int) (Math.pow(2.0d,(double)ScopeAnalysisFunctionality.columnShift)-1);
    }

    /**
     * Value bits start at 1, so reordering constants or inserting one changes the codes of every
     * constant after it.
     */
    public int getValueBit() {
        return this.ordinal()+1;
    }
    public int getColumnShift() { return ScopeAnalysisFunctionality.columnShift; }
    public int getMask() { return ScopeAnalysisFunctionality.mask; }
    public AccessValueItf strToValue(final String str) {
        return ScopeAnalysisFunctionality.valueOf(str);
    }
    public AccessValueItf[] getValues() {
        return ScopeAnalysisFunctionality.values();
    }

    public int getColumnId() {
        return ScopeAnalysisFunctionality.getStaticColumnId();
    }

    public static int getStaticColumnId() { return 1; }

}
