/*
 * Models the Define business state of an investigation request in the open phase, using the access
 * checks it inherits from IROpen. Entering Define checks nothing and runs no entry action. Both
 * exit checks go through checkBusinessOutManagementWithoutAttributes, which requires a coordinator
 * and at least one reported-against item. The default promotion leads to IREvaluate, and scope
 * analyses take ScopeDefine as their matching state.
 */
package com.lanvebex.enovia.investigationprocess.request.state.open;

import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestTransition;
import com.lanvebex.enovia.investigationprocess.request.state.inwork.IREvaluate;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.investigationprocess.scope.state.open.ScopeDefine;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;

import matrix.db.Context;

public class IRDefine extends IROpen
{
	public IRDefine(	final InvestigationRequest inRequest)
	{
		super(	inRequest,
				InvestigationRequestBusinessState.DEFINE);
	}

	@Override
	public InvestigationRequestTransition getDefaultInvestigationPromoteTransition(	final Context inCtx) 
	{
		// Builds a transition on the same request whose target is a new IREvaluate state; inCtx is
		// not read.
		return (new InvestigationRequestTransition(	_ir,
													(new IREvaluate(_ir))));
	}

	@Override
	public InvestigationRequestTransition getDefaultInvestigationDemoteTransition(	final Context inCtx) throws Exception
	{
		// Define has no default demotion target, so asking for one fails with a generic exception.
		throw new Exception("Internal error");
	}

	@Override
	public void checkBusinessInManagement(	Context inCtx,
											InvestigationRequestTransition inTrans)	throws Exception
	{
		//NoOp
	}

	@Override
	public void checkBusinessInManagementWithoutAttributes(	Context inCtx,
															InvestigationRequestTransition inTrans)	throws Exception
	{
		//NoOp
	}

	@Override
	public void checkBusinessOutManagement(	Context inCtx,
											InvestigationRequestTransition inTrans)	throws Exception
	{
		_log.trace("checkBusinessOutManagement [DEFINE] start");

		// No attribute rule is added here, so exiting Define with or without transition attributes
		// enforces exactly the same checks.
		checkBusinessOutManagementWithoutAttributes(inCtx,
													inTrans);

		_log.trace("checkBusinessOutManagement [DEFINE] end");
	}

	@Override
	public void checkBusinessOutManagementWithoutAttributes(Context inCtx,
															InvestigationRequestTransition inTrans) throws Exception
	{
		_log.trace("checkBusinessOutManagementWithoutAttributes [DEFINE] start");

		// The coordinator rule is tested first and throws at once, so a request that lacks both a
		// coordinator and reported-against items reports only the coordinator error.
		if (_ir.getPeople(inCtx).getCoordinator() == null)
		{
			throw new Exception("Coordinator must be defined before moving out from Define");
		}

		if (_ir.getReportedAgainstCollection(inCtx).isEmpty() == true)
		{
			throw new Exception("At least one reported against must be defined before moving out from Define");
		}

		_log.trace("checkBusinessOutManagementWithoutAttributes [DEFINE] end");
	}

	@Override
	public void performBusinessInAction(Context inCtx,
							            InvestigationRequestTransition inTrans)	throws Exception
	{
		//NoOp
	}

	@Override
	public void addScopeAnalysisEvent(	Context inCtx,
										ScopeAnalysis inObject)
	{
		//NoOp
	}

	@Override
	public ScopeAnalysisState getScopeEquivalentState(final ScopeAnalysis inObject)
	{
		// A new ScopeDefine is created on each call, wrapping the given scope analysis.
		return (new ScopeDefine(inObject));
	}

}
