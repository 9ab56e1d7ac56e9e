/*
 * Implements the Assess business state of a scope analysis, one of the in-work states built on
 * ScopeInWork. Entering the state requires two things: the transition must carry a defined
 * transition comment, and the user must hold a coordinator or investigation-coordinator role. On
 * entry, the scope's data is loaded in one batch, and impacted-by items are computed when there
 * are no impacted-by or disposition entries yet. By default, promotion moves to provisional close
 * and demotion moves back to need-clarification.
 */
package com.lanvebex.enovia.investigationprocess.scope.state.inwork;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.scope.state.close.ScopeProvisionalClose;
import com.lanvebex.enovia.investigationprocess.scope.state.open.ScopeNeedClarification;
import com.lanvebex.enovia.scope.ScopeAnalysisMember;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;

import java.util.EnumSet;

import matrix.db.AttributeList;
import matrix.db.Context;

public class ScopeAssess extends ScopeInWork
{
	/**
	 * Passes ASSESS as the business state to the parent, then initializes the transition comment
	 * attribute in the inherited _attributeList, so this state always carries that attribute.
	 */
	public ScopeAssess(ScopeAnalysis scope)
	{
		super(scope,
				 ScopeAnalysisBusinessState.ASSESS);
		ECMExternalAPIUtils.initializeAttribute(_attributeList,
				  											"Abstract Investigation Request Business State.Transition Comment");
	}
	/**
	 * Same as the single-argument constructor, but the caller's attribute list goes to the parent;
	 * the comment attribute is initialized only after the parent constructor has run.
	 */
	public ScopeAssess(ScopeAnalysis scope,
										 	AttributeList   attrList)
	{
		super(scope,
								  ScopeAnalysisBusinessState.ASSESS,
								  attrList);
		ECMExternalAPIUtils.initializeAttribute(_attributeList,
				  											"Abstract Investigation Request Business State.Transition Comment");
	}
	/**
	 * The context is not used; each call builds a new transition to a new ScopeProvisionalClose
	 * state on the same scope.
	 */
	@Override
	public ScopeAnalysisTransition getDefaultScopePromoteTransition(Context iContext) 
	{		
		return (new ScopeAnalysisTransition( _scope,
				 																	 new ScopeProvisionalClose(_scope)));
	}
	/**
	 * Demotion always targets a new ScopeNeedClarification state for this scope; the context is
	 * ignored.
	 */
	@Override
	public ScopeAnalysisTransition getDefaultScopeDemoteTransition(Context iContext) throws Exception
	{
		return (new ScopeAnalysisTransition( _scope,
				 																	 new ScopeNeedClarification(_scope)));
	}
	@Override
	public void checkBusinessInManagement(Context 					iContext,
																				ScopeAnalysisTransition	iTransition) throws Exception
	{
		_log.trace("checkBusinessInManagement [ASSESS] start");
		// The attribute is read from the incoming transition's list, not from this state's own
		// list. A missing comment fails here, before the role check runs, so the caller sees the
		// assessment-details message first.
		if (ECMExternalAPIUtils.checkAttributesAreDefined(iTransition.getAttributeList(),
																											new String[]{"Abstract Investigation Request Business State.Transition Comment"}) == false)
			throw (new Exception("Assessment Details must be defined to move to Assess state"));
		// Once the comment is present, entry is decided only by the role check below.
		checkBusinessInManagementWithoutAttributes(iContext,
				 																	 iTransition);
		_log.trace("checkBusinessInManagement [ASSESS] end");
	}
	@Override
	public void checkBusinessInManagementWithoutAttributes(Context 					iContext,
																												 ScopeAnalysisTransition	iTransition) throws Exception
	{
		_log.trace("checkBusinessInManagementWithoutAttributes [ASSESS] start");
		// The access set is fetched again on every call. Either role is enough: a set holding only
		// INVESTIGATION_COORDINATOR passes, while a set holding neither role throws.
		EnumSet<ScopeAnalysisMember> accessSet = _scope.getScopeMemberAccessSet(iContext);
		if ((accessSet.contains(ScopeAnalysisMember.COORDINATOR) == false) &&
					(accessSet.contains(ScopeAnalysisMember.INVESTIGATION_COORDINATOR) == false))
			throw (new Exception("User must be coordinator to move to Assess state"));
		_log.trace("checkBusinessInManagementWithoutAttributes [ASSESS] end");
	}
	@Override
	public void checkBusinessOutManagement(Context 					iContext,
																				 ScopeAnalysisTransition	iTransition) throws Exception
	{
		_log.trace("checkBusinessOutManagement [ASSESS] start");
		// Leaving Assess reuses the entry role check and needs no transition comment, so the same
		// coordinator rule guards both directions.
		checkBusinessInManagementWithoutAttributes(iContext,
				 																		iTransition);
		_log.trace("checkBusinessOutManagement [ASSESS] end");
	}
	@Override
	public void checkBusinessOutManagementWithoutAttributes(Context 				 iContext,
																													ScopeAnalysisTransition	 iTransition) throws Exception
	{
		_log.trace("checkBusinessOutManagementWithoutAttributes [ASSESS] start");
		// The test is the same as the entry role check: at least one of the two coordinator roles
		// must be in the caller's access set.
		EnumSet<ScopeAnalysisMember> accessSet = _scope.getScopeMemberAccessSet(iContext);
		if ((accessSet.contains(ScopeAnalysisMember.COORDINATOR) == false) &&
					(accessSet.contains(ScopeAnalysisMember.INVESTIGATION_COORDINATOR) == false))
			throw (new Exception("User must be coordinator to move to Assess state"));
		_log.trace("checkBusinessOutManagementWithoutAttributes [ASSESS] end");
	}
	@Override
	public void performBusinessInAction(Context 					 iContext,
																		  ScopeAnalysisTransition	 iTransition) throws Exception
	{
		_log.trace("performBusinessInAction [ASSESS] start");
		// The seven sections are loaded together before the collections are read, so the emptiness
		// test below works on loaded data.
		_scope.loadScopeBatch(iContext,
																			EnumSet.of(ScopeAnalysis.ScopeLoader.BASIC,
																								 ScopeAnalysis.ScopeLoader.PEOPLE,
																								 ScopeAnalysis.ScopeLoader.REPORTED_AGAINST,
																								 ScopeAnalysis.ScopeLoader.FIXED_IN,
																								 ScopeAnalysis.ScopeLoader.INTRODUCED_IN,
																								 ScopeAnalysis.ScopeLoader.IMPACTED_BY,
																								 ScopeAnalysis.ScopeLoader.DISPOSITION));
		// Impacted-by items are computed only when both collections are empty. If even one
		// disposition or impacted-by entry exists, for example on re-entering the state, nothing
		// is recomputed and the existing data stays as it is.
		if (_scope.getImpactedByCollection().isEmpty() && _scope.getDispositionCollection().isEmpty())
			_scope.computeImpactedBy(iContext);
		_log.trace("performBusinessInAction [ASSESS] end");
	}
}// end of class ScopeAssess
