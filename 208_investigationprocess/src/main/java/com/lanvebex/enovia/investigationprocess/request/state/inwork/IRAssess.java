/*
 * Defines the ASSESS business state of an investigation request while it is in work. Entering it
 * needs a transition comment on the promoting transition and the coordinator role. On entry it
 * creates a scope analysis for each reported-against item that has none yet. Scope analyses added
 * while the request is in this state are put into the matching ScopeAssess state, and that state's
 * entry action is run. The default moves lead forward to provisional close and back to need
 * clarification, and the maturity access checks come from IRInWork.
 */
package com.lanvebex.enovia.investigationprocess.request.state.inwork;

import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestTransition;
import com.lanvebex.enovia.investigationprocess.request.state.close.IRProvisionalClose;
import com.lanvebex.enovia.investigationprocess.request.state.open.IRNeedClarification;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisCollection;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisItem;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.scope.state.inwork.ScopeAssess;
import com.lanvebex.enovia.modeler.InvestigationRequestMember;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import matrix.db.AttributeList;
import matrix.db.Context;

public class IRAssess extends IRInWork {
	
    /**
     * Constructor
     * @param iR
     */
	public IRAssess(InvestigationRequest iR) {
		super(iR,InvestigationRequestBusinessState.ASSESS);
		// Initializes the transition-comment attribute on the inherited _attributeList.
		// checkBusinessInManagement requires this same attribute name on the promoting transition.
		ECMExternalAPIUtils.initializeAttribute(_attributeList, "Abstract Investigation Request Business State.Transition Comment");
	}
	
    /**
     * Constructor
     * @param iR
     * @param attributeList
     */
	public IRAssess(InvestigationRequest iR, AttributeList attributeList) {
		super(iR,InvestigationRequestBusinessState.ASSESS,attributeList);
		// Does the same initialization as the one-argument constructor, after the super
		// constructor has received the caller's attribute list.
		ECMExternalAPIUtils.initializeAttribute(_attributeList, "Abstract Investigation Request Business State.Transition Comment");
	}

	@Override
	public InvestigationRequestTransition getDefaultInvestigationPromoteTransition(Context context) {
		// The forward default from ASSESS is provisional close. The context is not consulted, so
		// the target never depends on stored data.
		return new InvestigationRequestTransition (
				_ir,
				new IRProvisionalClose(_ir));
	}
	
	@Override
	public InvestigationRequestTransition getDefaultInvestigationDemoteTransition(Context context) throws Exception {
		// The backward default sends the request back to need clarification, whatever the context
		// holds.
		return new InvestigationRequestTransition (
				_ir,
				new IRNeedClarification(_ir));
	}

	@Override
	public void checkBusinessInManagement(Context context, InvestigationRequestTransition promoteTransition) throws Exception {
		_log.trace("checkBusinessInManagement [ASSESS] start");
        // This check runs first, so a missing comment is reported before the coordinator rule is
        // tried. It reads the transition's own attribute list, not this state's _attributeList.
        if (!ECMExternalAPIUtils.checkAttributesAreDefined(promoteTransition.getAttributeList(), new String[]{"Abstract Investigation Request Business State.Transition Comment"})) {
			throw new Exception("Assessment Details must be defined to move to Assess state");
		}
        // The coordinator check is kept in a separate method so that callers can validate the role
        // alone, without attributes.
        checkBusinessInManagementWithoutAttributes(context, promoteTransition);
		_log.trace("checkBusinessInManagement [ASSESS] end");
	}
	
	@Override
	public void checkBusinessInManagementWithoutAttributes(Context context, InvestigationRequestTransition promoteTransition) throws Exception {
		_log.trace("checkBusinessInManagementWithoutAttributes [ASSESS] start");
		// Only a user whose member access set contains COORDINATOR may enter. Any other set,
		// including an empty one, fails with a plain Exception.
		if (!_ir.getInvestigationMemberAccessSet(context).contains(InvestigationRequestMember.COORDINATOR)) {
			throw new Exception("User must be coordinator to move to Assess state");
		}
		_log.trace("checkBusinessInManagementWithoutAttributes [ASSESS] end");
	}
	
	@Override
	public void checkBusinessOutManagement(Context context, InvestigationRequestTransition demoteTransition) throws Exception {
		_log.trace("checkBusinessOutManagement [ASSESS] start");
		// Leaving needs no attribute, so the full check only delegates to the role check.
		checkBusinessOutManagementWithoutAttributes(context, demoteTransition);
		_log.trace("checkBusinessOutManagement [ASSESS] end");
	}
	
	@Override
	public void checkBusinessOutManagementWithoutAttributes(Context context, InvestigationRequestTransition demoteTransition) throws Exception {
		_log.trace("checkBusinessOutManagementWithoutAttributes [ASSESS] start");
		// Leaving ASSESS uses the same coordinator rule as entering it.
		if (!_ir.getInvestigationMemberAccessSet(context).contains(InvestigationRequestMember.COORDINATOR)) {
			throw new Exception("User must be coordinator to move to Assess state");
		}
		_log.trace("checkBusinessOutManagementWithoutAttributes [ASSESS] end");
	}

	@Override
	public void performBusinessInAction(Context context, InvestigationRequestTransition transition) throws Exception {
		_log.trace("performBusinessInAcion [IN WORK] start");
		
		// Load all data needed
		_ir.loadInvestigationBatch(context, 
				EnumSet.of(InvestigationRequest.InvestigationLoader.BASIC,
				InvestigationRequest.InvestigationLoader.REPORTED_AGAINST, 
				InvestigationRequest.InvestigationLoader.SCOPE_ANALYSIS));
		// Scopes were requested in the batch load above. Their reported-against links are loaded
		// next because the filter below compares them with the request's items.
		ScopeAnalysisCollection scopes = _ir.getScopeAnalysisCollection();
		scopes.loadScopeBatch(context, 
				EnumSet.of(ScopeAnalysis.ScopeLoader.REPORTED_AGAINST));
		
		// Browse reported against and verify if it is already in scope analysis item
		Collection<ReportedAgainst> reportedAgainstCollection = _ir.getReportedAgainstCollection();
		List<ReportedAgainst> reportedAgainstToDeploy = new ArrayList<ReportedAgainst>();
		// Collects each item that no scope's reported-against equals. For example, items A, B and
		// C with scopes for A and C leave only B. With no scopes at all, every item is collected.
		for(ReportedAgainst ra:reportedAgainstCollection) {
			if(scopes.stream().noneMatch(s -> ra.equals(s.getReportedAgainst()))) {
				reportedAgainstToDeploy.add(ra);
			}
		}
		_log.trace("reportedAgainstToDeploy : {}",reportedAgainstToDeploy);
		
		//Create new scope analysis from starting condition (i.e. reported against)
		for(ReportedAgainst ra:reportedAgainstToDeploy) {
			// Creates one scope analysis for each collected item, so items that already have a
			// scope get no new one here.
			ScopeAnalysisItem.createScopeAnalysis(context, _ir, ra, "Scope Analysis", null, "Scope Analysis", null );
		}

		_log.trace("performBusinessInAcion [IN WORK] end");
	}
	
	@Override
	public void addScopeAnalysisEvent(Context context, ScopeAnalysis scope) throws Exception {
		_log.trace("addScopeAnalysisEvent [ASSESS] start");
		// The new scope takes ScopeAssess, which mirrors the request's ASSESS state.
		ScopeAssess scopeState = new ScopeAssess(scope);
		ScopeAnalysisTransition transition = new ScopeAnalysisTransition (
				scope,
				scopeState);
		// The state is set through setStateNoCheck instead of a checked transition, and before the
		// entry action is invoked.
		scope.setStateNoCheck(context, scopeState);
		scopeState.performBusinessInAction(context, transition);


		_log.trace("addScopeAnalysisEvent [ASSESS] end");
	}
	
	@Override
	public ScopeAnalysisState getScopeEquivalentState(ScopeAnalysis scope) {
		// Maps ASSESS to its scope counterpart and returns a new ScopeAssess on each call.
		return new ScopeAssess(scope);
	}
}
