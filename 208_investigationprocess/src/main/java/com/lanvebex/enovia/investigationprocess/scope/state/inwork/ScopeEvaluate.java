/*
 * Implements the Evaluate business state of a scope analysis as an in-work state. It adds no entry
 * or exit checks and no entry action, so only the inherited in-work permission checks apply. Its
 * default promotion leads to the cancelled state, and demotion leads back to need-clarification.
 * Like Assess, both constructors initialize the transition comment attribute after the parent has
 * been set up.
 */
package com.lanvebex.enovia.investigationprocess.scope.state.inwork;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.scope.state.close.ScopeCancelled;
import com.lanvebex.enovia.investigationprocess.scope.state.open.ScopeNeedClarification;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;

import matrix.db.AttributeList;
import matrix.db.Context;

public class ScopeEvaluate extends ScopeInWork
{
	public ScopeEvaluate(ScopeAnalysis scope)
	{
		super(scope,
				 ScopeAnalysisBusinessState.EVALUATE);
		// The comment attribute is set up even though none of this state's checks read it.
		ECMExternalAPIUtils.initializeAttribute(_attributeList,
				  											"Abstract Investigation Request Business State.Transition Comment");
	}
	public ScopeEvaluate(ScopeAnalysis scope,
										 	AttributeList   attrList)
	{
		super(scope,
								  ScopeAnalysisBusinessState.EVALUATE,
								  attrList);
		ECMExternalAPIUtils.initializeAttribute(_attributeList,
				  											"Abstract Investigation Request Business State.Transition Comment");
	}
	@Override
	public ScopeAnalysisTransition getDefaultScopePromoteTransition(Context iContext) 
	{		
		// In this state the default promotion is to ScopeCancelled, not a provisional close; any
		// other promote target has to come from a transition built elsewhere.
		return (new ScopeAnalysisTransition( _scope,
				 																	 new ScopeCancelled(_scope)));
	}
	@Override
	public ScopeAnalysisTransition getDefaultScopeDemoteTransition(Context iContext) throws Exception
	{
		return (new ScopeAnalysisTransition( _scope,
				 																	 new ScopeNeedClarification(_scope)));
	}
	/**
	 * An empty body means entry is allowed whatever the transition attributes or the user's roles.
	 */
	@Override
	public void checkBusinessInManagement(Context 					iContext,
																				ScopeAnalysisTransition	iTransition) throws Exception
	{
	}
	@Override
	public void checkBusinessInManagementWithoutAttributes(Context 					iContext,
																												 ScopeAnalysisTransition	iTransition) throws Exception
	{
	}
	/**
	 * Leaving Evaluate is not blocked here, in either variant.
	 */
	@Override
	public void checkBusinessOutManagement(Context 					iContext,
																				 ScopeAnalysisTransition	iTransition) throws Exception
	{
	}
	@Override
	public void checkBusinessOutManagementWithoutAttributes(Context 				 iContext,
																													ScopeAnalysisTransition	 iTransition) throws Exception
	{
	}
	/**
	 * No data is loaded or computed when the scope enters Evaluate.
	 */
	@Override
	public void performBusinessInAction(Context 					 iContext,
																		  ScopeAnalysisTransition	 iTransition) throws Exception
	{
	}
}// end of class ScopeEvaluate
