/*
 * Models the Need Clarification business state of an investigation request in the open phase,
 * where a transition comment is required both to enter and to leave. Both constructors register
 * that comment attribute in _attributeList. Entry and exit checks first run a license check
 * through their WithoutAttributes variant, then verify that the comment is defined on the
 * transition's attribute list. A scope analysis added in this state is moved straight into
 * ScopeNeedClarification, and the default promotion goes to IREvaluate.
 */
package com.lanvebex.enovia.investigationprocess.request.state.open;

import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestTransition;
import com.lanvebex.enovia.investigationprocess.request.state.inwork.IREvaluate;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.scope.state.open.ScopeNeedClarification;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;

import matrix.db.AttributeList;
import matrix.db.Context;

public class IRNeedClarification extends IROpen
{
	public IRNeedClarification(	final InvestigationRequest inRequest)
	{
		super(	inRequest,
				InvestigationRequestBusinessState.NEED_CLARIFICATION);

		// Initialize attribute list with the transition comment attribute
		ECMExternalAPIUtils.initializeAttribute(_attributeList,
												"Abstract Investigation Request Business State.Transition Comment");
	}

	public IRNeedClarification(	final InvestigationRequest inRequest,
								final AttributeList inAttrList)
	{
		super(	inRequest,
				InvestigationRequestBusinessState.NEED_CLARIFICATION,
				inAttrList);

		// Initialize attribute list with the transition comment attribute
		ECMExternalAPIUtils.initializeAttribute(_attributeList,
												"Abstract Investigation Request Business State.Transition Comment");
	}

	@Override
	public InvestigationRequestTransition getDefaultInvestigationPromoteTransition(	final Context inCtx) 
	{
		// Promotion out of Need Clarification targets IREvaluate, the same state Define promotes
		// to.
		return (new InvestigationRequestTransition(	_ir,
													(new IREvaluate(_ir))));
	}

	@Override
	public InvestigationRequestTransition getDefaultInvestigationDemoteTransition(	final Context inCtx) throws Exception
	{
		// There is no default demotion from this state; asking for one throws a generic exception.
		throw new Exception("Internal error");
	}

	@Override
	public void checkBusinessInManagement(	Context inCtx,
											InvestigationRequestTransition inTrans)	throws Exception
	{
		_log.trace("checkBusinessInManagement [NEED CLARIFICATION] start");

		// The license check runs before the attribute check, so a context without the required
		// license fails even when the comment is supplied; the comment is read from inTrans, not
		// from this state's own list.
		checkBusinessInManagementWithoutAttributes(	inCtx,
													inTrans);

		// Check mandatory parameters
		if (ECMExternalAPIUtils.checkAttributesAreDefined(	inTrans.getAttributeList(),
															new String[] { "Abstract Investigation Request Business State.Transition Comment" }) == false)
		{
			throw new Exception("Clarification Required must be defined to move to Need Clarification state");
		}

		_log.trace("checkBusinessInManagement [NEED CLARIFICATION] end");
	}

	@Override
	public void checkBusinessInManagementWithoutAttributes(	Context inCtx,
															InvestigationRequestTransition inTrans)	throws Exception
	{
		_log.trace("checkBusinessInManagementWithoutAttributes [NEED CLARIFICATION] start");

		// Entry requires the full license as checked by PLMJUnifiedChangeUtils, while exit uses
		// checkForLicenseAllowedIssue instead.
		PLMJUnifiedChangeUtils.checkForFullLicenseAllowed(inCtx);

		_log.trace("checkBusinessInManagementWithoutAttributes [NEED CLARIFICATION] end");
	}

	@Override
	public void checkBusinessOutManagement(	Context inCtx,
											InvestigationRequestTransition inTrans)	throws Exception
	{
		_log.trace("checkBusinessOutManagement [NEED CLARIFICATION] start");

		checkBusinessOutManagementWithoutAttributes(inCtx,
													inTrans);

		// Check mandatory parameters
		if (ECMExternalAPIUtils.checkAttributesAreDefined(	inTrans.getAttributeList(),
															new String[] { "Abstract Investigation Request Business State.Transition Comment" }) == false)
		{
			throw new Exception("Clarification statement must be defined to get out of current state");
		}

		_log.trace("checkBusinessOutManagement [NEED CLARIFICATION] end");
	}

	@Override
	public void checkBusinessOutManagementWithoutAttributes(Context inCtx,
															InvestigationRequestTransition inTrans) throws Exception
	{
		_log.trace("checkBusinessOutManagementWithoutAttributes [NEED CLARIFICATION] start");

		PLMJUnifiedChangeUtils.checkForLicenseAllowedIssue(inCtx);

		_log.trace("checkBusinessOutManagementWithoutAttributes [NEED CLARIFICATION] end");
	}

	@Override
	public void performBusinessInAction(Context inCtx,
							            InvestigationRequestTransition inTrans)	throws Exception
	{
		//NoOp
	}

	@Override
	public void addScopeAnalysisEvent(	Context inCtx,
										ScopeAnalysis inObject)	throws Exception 
	{
		_log.trace("addScopeAnalysisEvent [NEED CLARIFICATION] start");

		final ScopeNeedClarification sncState = new ScopeNeedClarification(inObject);
		final ScopeAnalysisTransition scopeTransition = new ScopeAnalysisTransition(inObject,
																					sncState);

		// The scope state is set without checks before its entry action runs, so that action sees
		// the scope already in Need Clarification; scopeTransition exists only to hand the target
		// state to performBusinessInAction.
		inObject.setStateNoCheck(inCtx,
				                 sncState);
		sncState.performBusinessInAction(inCtx,
				                         scopeTransition);

		_log.trace("addScopeAnalysisEvent [NEED CLARIFICATION] end");
	}

	@Override
	public ScopeAnalysisState getScopeEquivalentState(final ScopeAnalysis inObject)
	{
		// A new ScopeNeedClarification is returned per call, matching the state
		// addScopeAnalysisEvent applies.
		return (new ScopeNeedClarification(inObject));
	}

}
