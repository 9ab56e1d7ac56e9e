/*
 * Defines the seven business states of a Scope Analysis. Each pairs a coarser maturity state with
 * the name string returned by getDbName.
 */
package com.lanvebex.enovia.scope.state;

/**
 * Scope Analysis business states
 */
public enum ScopeAnalysisBusinessState {

    /**
     * Several business states share one maturity state. DEFINE and NEED_CLARIFICATION map to
     * STATE_OPEN, EVALUATE and ASSESS map to STATE_IN_WORK, and the last three map to STATE_CLOSE.
     */
    DEFINE(ScopeAnalysisMaturityState.STATE_OPEN, "Investigation Request Business State Define"),
    NEED_CLARIFICATION(ScopeAnalysisMaturityState.STATE_OPEN, "Investigation Request Business State Need Clarification"),
    EVALUATE(ScopeAnalysisMaturityState.STATE_IN_WORK, "Investigation Request Business State Evaluate"),
    ASSESS(ScopeAnalysisMaturityState.STATE_IN_WORK, "Investigation Request Business State Assess"),
    PROVISIONAL_CLOSE(ScopeAnalysisMaturityState.STATE_CLOSE,"Investigation Request Business State Provisional Close"),
    PERMANENT_CLOSE(ScopeAnalysisMaturityState.STATE_CLOSE, "Investigation Request Business State Permanent Close"),
    CANCELLED(ScopeAnalysisMaturityState.STATE_CLOSE, "Investigation Request Business State Cancelled");

    private final ScopeAnalysisMaturityState _maturityState;
    private final String _dbName;

    ScopeAnalysisBusinessState(final ScopeAnalysisMaturityState iMaturityState,
                               final String iDbName) {
        this._maturityState = iMaturityState;
        this._dbName = iDbName;
    }

    /**
     * Collapses any business state to one of the three maturity states.
     */
    public ScopeAnalysisMaturityState getCorrespondingMaturityState() { return this._maturityState; }
    public String getDbName() { return this._dbName; }
}
