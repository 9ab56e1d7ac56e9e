/*
 * Models the cancelled close state of a scope analysis. Entry needs the transition comment defined
 * on the incoming transition. Every exit check throws, and there is no default promote or demote
 * transition, so a cancelled scope cannot move on through these checks.
 */
package com.lanvebex.enovia.investigationprocess.scope.state.close;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;

import matrix.db.AttributeList;
import matrix.db.Context;

public class ScopeCancelled extends ScopeClose {
	
	public ScopeCancelled(ScopeAnalysis scope) {
		super(scope,ScopeAnalysisBusinessState.CANCELLED);
		
		// Registers the transition comment attribute on _attributeList after the superclass
		// constructor has set the business state; both constructors do this, so the attribute is
		// present whether or not a list was passed in.
		ECMExternalAPIUtils.initializeAttribute(_attributeList, "Abstract Investigation Request Business State.Transition Comment");
	} 
	public ScopeCancelled(ScopeAnalysis scope,AttributeList attributeList) {
		super(scope,ScopeAnalysisBusinessState.CANCELLED,attributeList);
		
		ECMExternalAPIUtils.initializeAttribute(_attributeList, "Abstract Investigation Request Business State.Transition Comment");
	}
	@Override
	public ScopeAnalysisTransition getDefaultScopePromoteTransition(Context context) throws Exception {
		// No default transition exists from cancelled, so asking for one is reported as an
		// internal error rather than returning a value.
		throw new Exception("Internal error");
	}
	@Override
	public ScopeAnalysisTransition getDefaultScopeDemoteTransition(Context context) throws Exception {
		throw new Exception("Internal error");
	}
	@Override
	public void checkBusinessInManagement(Context context, ScopeAnalysisTransition scopeTransition) throws Exception {
		_log.trace("checkBusinessInManagement [CANCELLED] start");
		
		// Only the comment attribute carried by the incoming transition is tested here; the
		// dispositions of the scope are not inspected on entry to this state.
		if( ! ECMExternalAPIUtils.checkAttributesAreDefined(scopeTransition.getAttributeList(), new String[]{"Abstract Investigation Request Business State.Transition Comment"}) ) {
			throw new Exception("Closure statement must be defined to move to Permanent Close state");
		}
		_log.trace("checkBusinessInManagement [CANCELLED] end");		
	}
	@Override
	public void checkBusinessInManagementWithoutAttributes(Context context, ScopeAnalysisTransition scopeTransition) throws Exception {}
	@Override
	public void checkBusinessOutManagement(Context context, ScopeAnalysisTransition scopeTransition) throws Exception {
		// Delegates to the attribute-free check, which always throws, so every exit from cancelled
		// is rejected.
		checkBusinessOutManagementWithoutAttributes(context, scopeTransition);
	}
	@Override
	public void checkBusinessOutManagementWithoutAttributes(Context context, ScopeAnalysisTransition scopeTransition) throws Exception {
		// Leaving cancelled state is prohibited
		throw new Exception("YOU CANNOT LEAVE");
	}

	@Override
	public void performBusinessInAction(Context context, ScopeAnalysisTransition scopeTransition) throws Exception {}

}
