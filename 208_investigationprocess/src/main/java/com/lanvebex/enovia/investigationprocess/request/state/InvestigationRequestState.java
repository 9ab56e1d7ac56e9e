package com.lanvebex.enovia.investigationprocess.request.state;

import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.accesstable.InvestigationAccessTable;
import com.lanvebex.enovia.investigationprocess.request.state.close.IRCancelled;
import com.lanvebex.enovia.investigationprocess.request.state.close.IRPermanentClose;
import com.lanvebex.enovia.investigationprocess.request.state.close.IRProvisionalClose;
import com.lanvebex.enovia.investigationprocess.request.state.inwork.IRAssess;
import com.lanvebex.enovia.investigationprocess.request.state.inwork.IREvaluate;
import com.lanvebex.enovia.investigationprocess.request.state.open.IRDefine;
import com.lanvebex.enovia.investigationprocess.request.state.open.IRNeedClarification;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.modeler.state.InvestigationRequestMaturityState;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * specific state machine based on business state
 *
 *
 */
public abstract class InvestigationRequestState {

	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	protected final InvestigationRequest _ir;
	protected final InvestigationAccessTable _table;
	protected final InvestigationRequestMaturityState _maturityState;
	protected final InvestigationRequestBusinessState _businessState;

	protected final AttributeList _attributeList;

	/**
	 * Base for the per-state handlers. The maturity state is derived from the business state, so
	 * the two always agree, and equals and hashCode compare only these two values.
	 */
	public InvestigationRequestState(InvestigationRequest ir, InvestigationRequestBusinessState businessState) {
		this._ir = ir;
		this._table = _ir.getIRAccessTable();
		this._maturityState = businessState.getCorrespondingMaturityState();
		this._businessState = businessState;
		_attributeList = new AttributeList();
	}

	/**
	 * Keeps the caller's list by reference rather than copying it, so later changes the caller
	 * makes to that list show up in this state.
	 */
	public InvestigationRequestState(InvestigationRequest ir, InvestigationRequestBusinessState businessState, AttributeList attributeList) {
		this._ir = ir;
		this._table = _ir.getIRAccessTable();
		this._maturityState = businessState.getCorrespondingMaturityState();
		this._businessState = businessState;
		_attributeList = attributeList;
	}



	/**
	 * Maps a business state to its handler subclass. A constant not named in the switch leaves the
	 * result null, and callers then fail on the first method call against it.
	 */
	public static InvestigationRequestState getInvestigationTargetState(InvestigationRequest ir, InvestigationRequestBusinessState businessState) {
		InvestigationRequestState judgmentrequestState = null;
		switch (businessState) {
		case DEFINE:
			judgmentrequestState = new IRDefine(ir);
			break;
		case ASSESS:
			judgmentrequestState = new IRAssess(ir);
			break;
		case EVALUATE:
			judgmentrequestState = new IREvaluate(ir);
			break;
		case NEED_CLARIFICATION:
			judgmentrequestState = new IRNeedClarification(ir);
			break;
		case PERMANENT_CLOSE:
			judgmentrequestState = new IRPermanentClose(ir);
			break;
		case PROVISIONAL_CLOSE:
			judgmentrequestState = new IRProvisionalClose(ir);
			break;
		case CANCELLED:
			judgmentrequestState = new IRCancelled(ir);
			break;
		}
		return judgmentrequestState;
	}

	/**
	 * get internal maturity state
	 *
	 * @return maturity state
	 */
	public InvestigationRequestMaturityState getMaturityState() {
		return this._maturityState;
	}

	/**
	 * get internal business state
	 *
	 * @return business state
	 */
	public InvestigationRequestBusinessState getBusinessState() {
		return this._businessState;
	}

	public AttributeList getAssociatedAttributes() {
		return _attributeList;
	}
	/**
	 * Clears and refills the existing list in place instead of swapping the reference, so any
	 * holder of getAssociatedAttributes sees the new content. Passing the same list that is held
	 * here would empty it first.
	 */
	public void setAttributeList(AttributeList attributeList) {
		this._attributeList.clear();
		this._attributeList.addAll(attributeList);
	}

	/*
	 *
	 * GENERAL SECTION
	 *
	 */

	public abstract void checkCoordinatorManagement(Context ctx) throws Exception;

	public abstract void checkAssigneeManagement(Context ctx) throws Exception;

	public abstract void checkContributorManagement(Context ctx) throws Exception;

	public abstract void checkFollowerManagement(Context ctx) throws Exception;

	public abstract void checkMaturityPromotionManagement(Context ctx) throws Exception;

	public abstract void checkMaturityDemotionManagement(Context ctx) throws Exception;

	public abstract void checkAttributesManagement(Context ctx) throws Exception;

	/*
	 *
	 * TRANSITION SECTION
	 *
	 */

	/**
	 * Get promote target state of the investigation state<br>
	 * <br>
	 * <li>Responsibility of promoting state of ir.</li>
	 *
	 * @param ctx
	 * @return
	 * @throws Exception
	 */
	public abstract InvestigationRequestTransition getDefaultInvestigationPromoteTransition(Context ctx)
			throws Exception;

	/**
	 * Get demote target state of the investigation state<br>
	 * <br>
	 * <li>Responsibility of demoting state of ir.</li>
	 *
	 * @param ctx
	 * @return
	 * @throws Exception
	 */
	public abstract InvestigationRequestTransition getDefaultInvestigationDemoteTransition(Context ctx)
			throws Exception;

	/**
	 * check if target state can be accessed, by pre-checking all transition
	 * non-specific rules if check passed, we will continue to check by
	 * pre-checking all target state specific rules.
	 *
	 * @param ctx
	 * @param transition
	 * @throws Exception
	 */
	public abstract void checkBusinessInManagement(Context ctx, InvestigationRequestTransition transition) throws Exception;
	public abstract void checkBusinessInManagementWithoutAttributes(Context ctx, InvestigationRequestTransition transition) throws Exception;

	/**
	 * check if target state can be left, by pre-checking all origin state
	 * specific rules here through transition object we can also retrieve the
	 * target and propose a better error message if it check passed, we will
	 * continue to check by pre-checking all transition non-specific rules and
	 * finally specific rules defined by origin state.
	 *
	 * @param ctx
	 * @param transition
	 * @throws Exception
	 */
	public abstract void checkBusinessOutManagement(Context ctx, InvestigationRequestTransition transition) throws Exception;
	public abstract void checkBusinessOutManagementWithoutAttributes(Context ctx, InvestigationRequestTransition transition) throws Exception;

	/**
	 * you must override this method in sub class that handle the state, and
	 * perform any action you need here. only related with the this state must
	 * be performed in this method.<br>
	 * <br>
	 * <strong>DO NOT set state through this method into InvestigationRequest
	 * object<br>
	 * all changes must only impact current InvestigationRequest Instance.</strong>
	 *
	 * <br>
	 * <br>
	 * <strong>IT IS your responsibility to properly instantiate in the right
	 * order specialized sub class of each state</strong><br>
	 *
	 * @param ctx
	 * @param transition
	 * @throws Exception
	 */
	public abstract void performBusinessInAction(Context ctx, InvestigationRequestTransition transition) throws Exception;


	/*
	 *
	 * Reported Against Section
	 *
	 */

	public abstract void checkReportedAgainstManagement(Context ctx) throws Exception;


	/**
	 * Rejects a new reported against when its revision graph (family identifier) is already
	 * covered. The check looks at the request's own entries, at the pending inputs from the same
	 * batch, and at every scope analysis. Inputs are checked here so that two items of one graph
	 * added together also fail.
	 */
	public void checkAddReportedAgainstValid(Context ctx, Collection<ReportedAgainst> inputsToValidate, ReportedAgainst reportedAgainst) throws Exception {
		// Check that REVISION GRAPH has not been treated already
		List<ReportedAgainst> ra = new ArrayList<>(_ir.getReportedAgainstCollection());
		ra.addAll(inputsToValidate);
		Set<String> rev = ra.stream().map(r -> r.getFamilyIdentifier()).collect(Collectors.toSet());
		if(rev.contains(reportedAgainst.getFamilyIdentifier())) {
			throw new ECMErrorException(reportedAgainst.getPointedResource().getURI(), "A Reported Against of the same revision graph is already attached");
		}

		// Check that there is no Scope Analysis already on the revision graph of the new reportentity

		Set<String> scopeRev = _ir.getScopeAnalysisCollection().stream().map(sa -> sa.getRelatedFamilyId()).collect(Collectors.toSet());
		if(scopeRev.contains(reportedAgainst.getFamilyIdentifier())) {
			throw new ECMErrorException(reportedAgainst.getPointedResource().getURI(), "An element part of the same revision graph is already treated in context of this Investigation Request");
		}
	}


	/**
	 * Add a Report entity Event to the EO
	 *
	 * @param ctx
	 * @throws Exception
	 */
	public abstract void addReportedAgainstEvent(Context ctx, ReportedAgainst reportEntity) throws Exception;

	/**
	 * Removal is allowed only if the linked scope analysis, when there is one, may itself be
	 * deleted. Only the first scope analysis whose reported against is equal is checked.
	 */
	public void checkRemoveReportedAgainstValid(Context ctx, Collection<ReportedAgainst> inputsToValidate, ReportedAgainst reportedAgainst) throws Exception {


		// locate potential associated Scope Analysis
		ScopeAnalysis sa = null;
		for (ScopeAnalysis s : this._ir.getScopeAnalysisCollection()) {
			if(reportedAgainst.equals(s.getReportedAgainst())) {
				sa = s;
				break;
			}
		}
		if(sa!=null) {
			sa.checkDeleteManagement(ctx);
		}

	}

	/**
	 * Remove a Report entity Event from the EO
	 *
	 * @param ctx
	 * @throws MatrixException
	 */
	public void removeReportedAgainstEvent(Context ctx, ReportedAgainst reportEntity) throws MatrixException {
		_log.trace("removeReportedAgainstEvent [DEFAULT] start");
		// locate potential associated Scope Analysis
		ScopeAnalysis sa = null;
		for (ScopeAnalysis s : this._ir.getScopeAnalysisCollection()) {
			if(reportEntity.equals(s.getReportedAgainst())) {
				sa = s;
				break;
			}
		}
		if(sa!=null) {
			final String id = sa.getPhysicalId();
			final String JPO_ECM_Triggers = "UnifiedChangeCommonTriggers";
			// The argument array holds just the physical id of the scope analysis to remove.
			JPO.invoke(ctx, JPO_ECM_Triggers, null, "removeObject", new String[] { id });
			// The stamp update comes before update so that the stamp change is saved in the same
			// write.
			this._ir.updateOutputStamp(ctx);
			this._ir.update(ctx);
		}
		_log.trace("removeReportedAgainstEvent [DEFAULT] end");
	}

	/*
	 *
	 * ScopeAnalysis Section
	 *
	 */

	public abstract void checkScopeAnalysisManagement(Context ctx) throws Exception;

	/**
	 * Add a new scope entity Event to the EO
	 *
	 * @param ctx
	 * @throws Exception
	 */
	public abstract void addScopeAnalysisEvent(Context ctx, ScopeAnalysis scopeAnalysis) throws Exception;

	/**
	 * Remove a scope entity Event from the EO
	 *
	 * @param ctx
	 * @throws MatrixException
	 */
	public abstract void removeScopeAnalysisEvent(Context ctx, ScopeAnalysis scopeAnalysis) throws MatrixException;

	/**
	 * Get scope state corresponding to the state of the investigation request.<br>
	 * OPEN
	 * <ul>
	 * <li>DEFINE</li>
	 * <li>NEED_CLARIFICATION</li>
	 * </ul>
	 * INWORK
	 * <ul>
	 * <li>EVALUATE</li>
	 * <li>ASSESS</li>
	 * </ul>
	 * CLOSED
	 * <ul>
	 * <li>PROVISIONAL_CLOSE</li>
	 * <li>PERMANENT_CLOSE</li>
	 * <li>CANCELLED</li>
	 * </ul>
	 *
	 * @param scopeAnalysis
	 * @return
	 */
	public abstract ScopeAnalysisState getScopeEquivalentState(ScopeAnalysis scopeAnalysis);

	/*
	 *
	 * Delete Section
	 *
	 */

	public abstract void checkDeleteManagement(Context ctx) throws Exception;


	@Override
	public int hashCode() {
		// Must stay consistent with equals. The request and the attributes are left out, so two
		// handlers of the same state on different requests compare equal.
		return Objects.hash(_businessState, _maturityState);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match is required, so subclasses with the same states are still unequal.
		if (getClass() != obj.getClass())
			return false;

		InvestigationRequestState other = (InvestigationRequestState) obj;
		return this._businessState == other._businessState && this._maturityState == other._maturityState;
	}

	@Override
	public String toString() {
		return "InvestigationRequestState [_maturityState=" + _maturityState + ", _businessState=" + _businessState
				+ "]";
	}

}
