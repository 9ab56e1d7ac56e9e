/*
 * Models the permanent close state of a scope analysis. It has no default promote or demote
 * transition, and every attempt to leave it throws. Entering requires the transition comment to be
 * defined on the incoming transition and every disposition of the scope to be in its complete
 * symbolic state. Arriving performs no action.
 */
package com.lanvebex.enovia.investigationprocess.scope.state.close;

import java.util.Collection;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionSymbolicState;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;

import matrix.db.AttributeList;
import matrix.db.Context;

public class ScopePermanentClose extends ScopeClose {
	
	public ScopePermanentClose(ScopeAnalysis scope) {
		super(scope,ScopeAnalysisBusinessState.PERMANENT_CLOSE);
		
		// Registers the transition comment attribute on the state's own list in both constructors,
		// after super has set the business state.
		ECMExternalAPIUtils.initializeAttribute(_attributeList, "Abstract Investigation Request Business State.Transition Comment");
	} 
	public ScopePermanentClose(ScopeAnalysis scope,AttributeList attributeList) {
		super(scope,ScopeAnalysisBusinessState.PERMANENT_CLOSE,attributeList);
		
		ECMExternalAPIUtils.initializeAttribute(_attributeList, "Abstract Investigation Request Business State.Transition Comment");
	}

	@Override
	public ScopeAnalysisTransition getDefaultScopePromoteTransition(Context context) throws Exception {
		throw new Exception("Internal error");
	}
	@Override
	public ScopeAnalysisTransition getDefaultScopeDemoteTransition(Context context) throws Exception {
		throw new Exception("Internal error");
	}

	@Override
	public void checkBusinessInManagement(Context context,ScopeAnalysisTransition scopeTransition) throws Exception {
		_log.trace("checkBusinessInManagement [PERMANENT CLOSE] start");
		
		// Check attributes
		if( ! ECMExternalAPIUtils.checkAttributesAreDefined(scopeTransition.getAttributeList(), new String[]{"Abstract Investigation Request Business State.Transition Comment"}) ) {
			throw new Exception("Closure statement must be defined to move to Permanent Close state");
		}
		// The attribute check runs first, so a missing comment is reported before the dispositions
		// are loaded. The disposition rule can also be run on its own through the method below.
		checkBusinessInManagementWithoutAttributes(context, scopeTransition);
		_log.trace("checkBusinessInManagement [PERMANENT CLOSE] end");		

	}

	@Override
	public void checkBusinessInManagementWithoutAttributes(Context context, ScopeAnalysisTransition scopeTransition) throws Exception {
		_log.trace("checkBusinessInManagementWithoutAttributes [PROVISIONAL CLOSE] start");
		//Check all disposition are complete
		Collection<Disposition> dispositionsList = _scope.getDispositionCollection(context);
				
		// The flag is true as soon as any disposition is not STATE_COMPLETE. Given two complete
		// dispositions and a third in another state, anyMatch stops at the third and returns true,
		// so entry is refused. An empty collection gives false, so a scope without dispositions
		// passes.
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
	public void checkBusinessOutManagement(Context context,ScopeAnalysisTransition scopeTransition) throws Exception {
		// Routes the full exit check to the attribute-free one, which always throws, so no
		// transition out of permanent close gets past its checks.
		checkBusinessOutManagementWithoutAttributes(context, scopeTransition);
	}
	@Override
	public void checkBusinessOutManagementWithoutAttributes(Context context,ScopeAnalysisTransition scopeTransition) throws Exception {
		// Leaving permanent close state is prohibited
		throw new Exception("YOU CANNOT LEAVE");
	}
	
	@Override
	public void performBusinessInAction(Context context,ScopeAnalysisTransition scopeTransition) throws Exception {
		// No automatic change to do on arrival to permanent close
	}

}
