package com.lanvebex.enovia.modeler.state;

/**
 * Each business state maps to exactly one maturity state, and several business states share the
 * same one. For example, DEFINE and NEED_CLARIFICATION both map to STATE_OPEN.
 */
public enum InvestigationRequestBusinessState {
	// "Define", maturity state STATE_OPEN
	DEFINE(InvestigationRequestMaturityState.STATE_OPEN, "Investigation Request Business State Define"),
	
	// "Need Clarification", maturity state STATE_OPEN
	NEED_CLARIFICATION(InvestigationRequestMaturityState.STATE_OPEN, "Investigation Request Business State Need Clarification"),
	
	// "Evaluate", maturity state STATE_IN_WORK
	EVALUATE(InvestigationRequestMaturityState.STATE_IN_WORK, "Investigation Request Business State Evaluate"),
	
	// "Assess", maturity state STATE_IN_WORK
	ASSESS(InvestigationRequestMaturityState.STATE_IN_WORK, "Investigation Request Business State Assess"),

	// "Provisional Close", maturity state STATE_CLOSE
	PROVISIONAL_CLOSE(InvestigationRequestMaturityState.STATE_CLOSE, "Investigation Request Business State Provisional Close"),

	// "Permanent Close", maturity state STATE_CLOSE
	PERMANENT_CLOSE(InvestigationRequestMaturityState.STATE_CLOSE, "Investigation Request Business State Permanent Close"),
	
	// "Cancelled", maturity state STATE_CLOSE
	CANCELLED(InvestigationRequestMaturityState.STATE_CLOSE, "Investigation Request Business State Cancelled");

	/** The maturity state needed to use this business state*/
	private final InvestigationRequestMaturityState _maturityState;

	/** The corresponding data base string.*/
	private final String _dbName;
	
	/**
	 * Creates a state value.
	 * 
	 * @param state The maturity state corresponding to the business state.
	 * @param dbName The corresponding data base string.
	 */
	InvestigationRequestBusinessState(InvestigationRequestMaturityState state, String dbName) {
		// The maturity state gates the use of this business state, so changing a mapping changes
		// which states are reachable under each maturity.
		_maturityState = state;
		// The database string is a full label and not the enum constant name, so valueOf() cannot
		// parse it.
		_dbName = dbName;
	}
	
	/**
	 * Gets the maturity state corresponding to the current business state.
	 * 
	 * @return The corresponding maturity state.
	 */
	public InvestigationRequestMaturityState getCorrespondingMaturityState() {
		return _maturityState;
	}
	
	/**
	 * Returns the corresponding data base string.
	 * 
	 * @return The corresponding data base string.
	 */
	public String getDbName() {
		return _dbName;
	}

}
