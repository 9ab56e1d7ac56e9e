/*
 * Models the Define business state of a scope analysis while it is in the open maturity stage. Its
 * default promotion leads to the Evaluate state, and asking for a default demotion is refused.
 * Entering the state checks nothing and runs no action. Leaving it requires a coordinator and a
 * reported against on the scope.
 */
package com.lanvebex.enovia.investigationprocess.scope.state.open;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.scope.state.inwork.ScopeEvaluate;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;

import matrix.db.Context;

public class ScopeDefine extends ScopeOpen {

	public ScopeDefine(ScopeAnalysis p_scope) {
		super(p_scope, ScopeAnalysisBusinessState.DEFINE);
	}

	@Override
	public ScopeAnalysisTransition getDefaultScopePromoteTransition(Context p_context) {
		// Each call builds a new ScopeEvaluate state for the same scope and wraps it in a
		// transition, so the caller gets a transition object it does not share with others.
		return	new ScopeAnalysisTransition(_scope, new ScopeEvaluate(_scope));
	}

	@Override
	public ScopeAnalysisTransition getDefaultScopeDemoteTransition(Context p_context) throws Exception {
		// Define has no default state to go back to, so every request for one ends in a generic
		// exception.
		throw new Exception("Internal error");
	}


	@Override
	public void checkBusinessInManagement(Context p_context, ScopeAnalysisTransition p_scopeTransition) throws Exception {
		// Nothing to do
	}

	@Override
	public void checkBusinessInManagementWithoutAttributes(Context p_context, ScopeAnalysisTransition p_scopeTransition) throws Exception {
		// Nothing to do
	}

	@Override
	public void checkBusinessOutManagement(Context p_context, ScopeAnalysisTransition p_scopeTransition) throws Exception {
		_log.trace("checkBusinessOutManagement [DEFINE] start");
		// The full exit check just runs the attribute-free variant, so Define adds no attribute
		// rules on exit and both exit paths enforce the same people and reported-against checks.
		checkBusinessOutManagementWithoutAttributes(p_context, p_scopeTransition);
		_log.trace("checkBusinessOutManagement [DEFINE] end");
	}

	@Override
	public void checkBusinessOutManagementWithoutAttributes(Context p_context, ScopeAnalysisTransition p_scopeTransition) throws Exception {
		_log.trace("checkBusinessOutManagementWithoutAttributes [DEFINE] start");
		// Check coordinator and reported against first
		if(_scope.getPeople().getCoordinator() == null)
			throw new Exception("Coordinator must be defined before moving out from Define");
		// The coordinator is tested first, so a scope missing both gets the coordinator message.
		// Here only a null result blocks the exit.
		if(_scope.getReportedAgainst() == null)
			throw new Exception("At least one reported against must be defined before moving out from Define");
		_log.trace("checkBusinessOutManagementWithoutAttributes [DEFINE] end");
	}

	@Override
	public void performBusinessInAction(Context p_context, ScopeAnalysisTransition p_scopeTransition) throws Exception {
		// Nothing to do
	}


}
