/*
 * Defines the EVALUATE business state of an in-work investigation request. Its entry action
 * matches IRAssess's: it creates a scope analysis for each reported-against item not yet covered.
 * Scopes added while the request is here are placed into ScopeEvaluate. All four business check
 * overrides are empty, so they add no comment or role rule. The default forward move leads to
 * cancelled, and the backward move to need clarification.
 */
package com.lanvebex.enovia.investigationprocess.request.state.inwork;

import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestTransition;
import com.lanvebex.enovia.investigationprocess.request.state.close.IRCancelled;
import com.lanvebex.enovia.investigationprocess.request.state.open.IRNeedClarification;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisCollection;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisItem;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.scope.state.inwork.ScopeEvaluate;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import matrix.db.AttributeList;
import matrix.db.Context;

public class IREvaluate extends IRInWork {
	
    /**
     * Constructor
     * @param iR
     */
	public IREvaluate(InvestigationRequest iR) {
		super(iR,InvestigationRequestBusinessState.EVALUATE);
		// Initializes the transition-comment attribute on _attributeList, although no check in
		// this state reads it.
		ECMExternalAPIUtils.initializeAttribute(_attributeList, "Abstract Investigation Request Business State.Transition Comment");
	}
	
    /**
     * Constructor
     * @param iR
     * @param attributeList
     */
	public IREvaluate(InvestigationRequest iR, AttributeList attributeList) {
		super(iR,InvestigationRequestBusinessState.EVALUATE,attributeList);
		// Does the same initialization as the other constructor, on the caller's attribute list.
		ECMExternalAPIUtils.initializeAttribute(_attributeList, "Abstract Investigation Request Business State.Transition Comment");
	}

	@Override
	public InvestigationRequestTransition getDefaultInvestigationPromoteTransition(Context context) {
		// The forward default from EVALUATE is cancellation, not a close or another in-work state.
		return new InvestigationRequestTransition (
				_ir,
				new IRCancelled(_ir));
	}
	
	@Override
	public InvestigationRequestTransition getDefaultInvestigationDemoteTransition(Context context) throws Exception {
		return new InvestigationRequestTransition (
				_ir,
				new IRNeedClarification(_ir));
	}

	/**
	 * Empty, so entering EVALUATE needs neither a comment nor the coordinator role.
	 */
	@Override
	public void checkBusinessInManagement(Context context, InvestigationRequestTransition promoteTransition) throws Exception {
	}
	
	@Override
	public void checkBusinessInManagementWithoutAttributes(Context context, InvestigationRequestTransition promoteTransition) throws Exception {
	}
	
	/**
	 * Empty, so leaving adds no business rule either.
	 */
	@Override
	public void checkBusinessOutManagement(Context context, InvestigationRequestTransition demoteTransition) throws Exception {
	}
	
	@Override
	public void checkBusinessOutManagementWithoutAttributes(Context context, InvestigationRequestTransition demoteTransition) throws Exception {
	}

	@Override
	public void performBusinessInAction(Context context, InvestigationRequestTransition transition) throws Exception {
		_log.trace("performBusinessInAcion [IN WORK] start");
		

		// Load all data needed
		_ir.loadInvestigationBatch(context, 
				EnumSet.of(InvestigationRequest.InvestigationLoader.BASIC,
				InvestigationRequest.InvestigationLoader.REPORTED_AGAINST, 
				InvestigationRequest.InvestigationLoader.SCOPE_ANALYSIS));
		// The scopes' reported-against links are loaded because the filter below compares them
		// with the request's own items.
		ScopeAnalysisCollection scopes = _ir.getScopeAnalysisCollection();
		scopes.loadScopeBatch(context, 
				EnumSet.of(ScopeAnalysis.ScopeLoader.REPORTED_AGAINST));
		
		// Browse reported against and verify if it is already in scope analysis item
		Collection<ReportedAgainst> reportedAgainstCollection = _ir.getReportedAgainstCollection();
		List<ReportedAgainst> reportedAgainstToDeploy = new ArrayList<ReportedAgainst>();
		// An item is collected only when no scope's reported-against equals it. For example, with
		// items X and Y and one scope on X, only Y is collected.
		for(ReportedAgainst ra:reportedAgainstCollection) {
			if(scopes.stream().noneMatch(s -> ra.equals(s.getReportedAgainst()))) {
				reportedAgainstToDeploy.add(ra);
			}
		}
		_log.trace("reportedAgainstToDeploy : {}",reportedAgainstToDeploy);
		
		//Create new scope analysis from starting condition (i.e. reported against)
		for(ReportedAgainst ra:reportedAgainstToDeploy) {
			// Creates one scope analysis for each uncovered item, using the same fixed arguments
			// as IRAssess.
			ScopeAnalysisItem.createScopeAnalysis(context, _ir, ra, "Scope Analysis", null, "Scope Analysis", null );
		}
		

		_log.trace("performBusinessInAcion [IN WORK] end");
	}
	
	@Override
	public void addScopeAnalysisEvent(Context context, ScopeAnalysis scope) throws Exception {
		_log.trace("addScopeAnalysisEvent [EVALUATE] start");
		
		// The new scope mirrors the request's EVALUATE state.
		ScopeEvaluate scopeState = new ScopeEvaluate(scope);
		ScopeAnalysisTransition transition = new ScopeAnalysisTransition (
				scope,
				scopeState);
		// The state is set without checks, before ScopeEvaluate's entry action runs with a
		// transition that targets that same state.
		scope.setStateNoCheck(context, scopeState);
		
		scopeState.performBusinessInAction(context, transition);

		_log.trace("addScopeAnalysisEvent [EVALUATE] end");
	}

	@Override
	public ScopeAnalysisState getScopeEquivalentState(ScopeAnalysis scope) {
		// Maps EVALUATE to its scope counterpart and returns a new instance on each call.
		return new ScopeEvaluate(scope);
	}
}
