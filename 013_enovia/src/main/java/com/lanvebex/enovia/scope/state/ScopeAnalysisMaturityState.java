/*
 * Defines the three coarse Scope Analysis maturity states as access values under column id 2. Each
 * also carries a name string.
 */
package com.lanvebex.enovia.scope.state;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

/**
 * Scope Analysis maturity states
 */
public enum ScopeAnalysisMaturityState
        implements AccessValueItf {
    STATE_OPEN("Open"), STATE_IN_WORK("In Work"), STATE_CLOSE("Close");

    private static int columnShift;
    private static int mask;
    /**
     * Set only by the constructor; the enum offers no setter for it.
     */
    private String _dbName;

    static {
        // Three constants give floor(log2 3) + 1 = 2, so the mask is 3 and value bits 1 to 3 all
        // fit in two bits.
        ScopeAnalysisMaturityState.columnShift = (int)(Math.log(((double)ScopeAnalysisMaturityState.values().length))/Math.log(2.0d))+1;
        ScopeAnalysisMaturityState.mask = (int) (Math.pow(2.0d,(double)ScopeAnalysisMaturityState.columnShift)-1);
    }

    ScopeAnalysisMaturityState(final String iDbName) { this._dbName = iDbName; }

    public String getDbName() { return this._dbName; }

    /**
     * The value bit is the ordinal plus one: STATE_OPEN is 1, STATE_IN_WORK is 2 and STATE_CLOSE
     * is 3.
     */
    public int getValueBit() {
        return this.ordinal()+1;
    }
    public int getColumnShift() { return ScopeAnalysisMaturityState.columnShift; }
    public int getMask() { return ScopeAnalysisMaturityState.mask; }
    public AccessValueItf strToValue(final String str) {
        return ScopeAnalysisMaturityState.valueOf(str);
    }
    public AccessValueItf[] getValues() {
        return ScopeAnalysisMaturityState.values();
    }

    public int getColumnId() {
        return ScopeAnalysisMaturityState.getStaticColumnId();
    }

    public static int getStaticColumnId() { return 2; }

}
