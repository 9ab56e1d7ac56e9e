/*
 * Lists Scope Analysis member roles as integer codes under column id 3, using the same shift and
 * mask scheme as the other access values.
 */
package com.lanvebex.enovia.scope;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

/**
 * <b>Defines the scope analysis members <i>roles</i>.</b>
 */
public enum ScopeAnalysisMember
        implements AccessValueItf {
    ADMIN , OWNER , COORDINATOR , ASSIGNEE , CONTRIBUTOR , FOLLOWER, INVESTIGATION_OWNER, INVESTIGATION_COORDINATOR, NA;

    private static int columnShift;
    private static int mask;

    static {
        // Nine constants give floor(log2 9) + 1 = 4, so the mask is 15 and value bits run from 1
        // for ADMIN to 9 for NA.
        ScopeAnalysisMember.columnShift = (int)(Math.log(((double)ScopeAnalysisMember.values().length))/Math.log(2.0d))+1;
        ScopeAnalysisMember.mask = (int) (Math.pow(2.0d,(double)ScopeAnalysisMember.columnShift)-1);
    }

    public int getValueBit() {
        return this.ordinal()+1;
    }
    public int getColumnShift() { return ScopeAnalysisMember.columnShift; }
    public int getMask() { return ScopeAnalysisMember.mask; }
    public AccessValueItf strToValue(final String str) {
        // Enum valueOf throws IllegalArgumentException for a name that matches no constant and
        // NullPointerException for null.
        return ScopeAnalysisMember.valueOf(str);
    }
    public AccessValueItf[] getValues() {
        return ScopeAnalysisMember.values();
    }

    public int getColumnId() {
        return ScopeAnalysisMember.getStaticColumnId();
    }

    public static int getStaticColumnId() { return 3; }

}
