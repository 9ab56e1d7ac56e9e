/*
 * Models the provisional close state of a scope analysis. Entry needs the transition comment on
 * the incoming transition and every disposition complete, the same rules as permanent close.
 * Leaving has no business checks, and arriving performs no action. The default demotion goes back
 * to the assess state, and asking for a default promotion throws.
 */
package com.lanvebex.enovia.investigationprocess.scope.state.close;

import java.util.Collection;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionSymbolicState;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.scope.state.inwork.ScopeAssess;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;

import matrix.db.AttributeList;
import matrix.db.Context;

public class ScopeProvisionalClose extends ScopeClose {
	
	public ScopeProvisionalClose(ScopeAnalysis scope) {
		super(scope,ScopeAnalysisBusinessState.PROVISIONAL_CLOSE);
		
		ECMExternalAPIUtils.initializeAttribute(_attributeList, "Abstract Investigation Request Business State.Transition Comment");
	} 
	public ScopeProvisionalClose(ScopeAnalysis scope,AttributeList attributeList) {
		super(scope,ScopeAnalysisBusinessState.PROVISIONAL_CLOSE,attributeList);
		
		ECMExternalAPIUtils.initializeAttribute(_attributeList, "Abstract Investigation Request Business State.Transition Comment");
	}
	@Override
	public ScopeAnalysisTransition getDefaultScopePromoteTransition(Context context) throws Exception {
		throw new Exception("Internal error");
	}
	@Override
	public ScopeAnalysisTransition getDefaultScopeDemoteTransition(Context context) throws Exception {
		// Builds a fresh ScopeAssess for the same scope as the target, so the default demotion
		// returns this scope to the assess state.
		return new ScopeAnalysisTransition ( _scope , new ScopeAssess(_scope) );
	}
	@Override
	public void checkBusinessInManagement(Context context,ScopeAnalysisTransition scopeTransition) throws Exception {
		_log.trace("checkBusinessInManagement [PROVISIONAL CLOSE] start");
		
		// Check attributes
		if( ! ECMExternalAPIUtils.checkAttributesAreDefined(scopeTransition.getAttributeList(), new String[]{"Abstract Investigation Request Business State.Transition Comment"}) ) {
			throw new Exception("Closure statement must be defined to move to Provisional Close state");
		}
		// Runs the disposition rule only after the comment check passes, so a missing comment is
		// reported first.
		checkBusinessInManagementWithoutAttributes(context, scopeTransition);
		_log.trace("checkBusinessInManagement [PROVISIONAL CLOSE] end");		
		
	}
	@Override
	public void checkBusinessInManagementWithoutAttributes(Context context, ScopeAnalysisTransition scopeTransition) throws Exception {
		_log.trace("checkBusinessInManagementWithoutAttributes [PROVISIONAL CLOSE] start");
		//Check all disposition are complete
		Collection<Disposition> dispositionsList = _scope.getDispositionCollection(context);
				
		// True when at least one disposition is in a symbolic state other than STATE_COMPLETE, and
		// anyMatch stops at the first such one. With no dispositions the stream is empty, the flag
		// is false and entry is allowed.
		boolean bAllDispositionAreComplete = dispositionsList.stream()
			.anyMatch( disposition -> { 
				return disposition.getSymbolicState() != DispositionSymbolicState.STATE_COMPLETE;
			}); 
				
		if(bAllDispositionAreComplete) {
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
					_scope.getPhysicalId(), 
					"emxInvestigationRequestManagementStringResource","Scope.Notice.NotAllDispositionComplete"));
		}
		_log.trace("checkBusinessInManagementWithoutAttributes [PROVISIONAL CLOSE] end");	
				
	}
	@Override
	public void checkBusinessOutManagement(Context context,ScopeAnalysisTransition scopeTransition) throws Exception {}
	@Override
	public void checkBusinessOutManagementWithoutAttributes(Context context,ScopeAnalysisTransition scopeTransition) throws Exception {}

	@Override
	public void performBusinessInAction(Context context,ScopeAnalysisTransition scopeTransition) throws Exception {}

}
