/*
 * Provides the shared permission checks for every in-work business state of a scope analysis, such
 * as Assess and Evaluate. Each check asks the inherited _table whether a given functionality is
 * granted in the in-work maturity state for the caller's member access set. If access is refused,
 * it throws an ECMErrorException keyed to the scope's physical id, with a notice text looked up
 * from a string resource. Subclasses only supply the business state and their own transition
 * rules, and inherit these gates unchanged. Impacted-by management has no gate in this group.
 */
package com.lanvebex.enovia.investigationprocess.scope.state.inwork;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.scope.ScopeAnalysisFunctionality;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;
import com.lanvebex.enovia.scope.state.ScopeAnalysisMaturityState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import matrix.db.AttributeList;
import matrix.db.Context;

/**
 * Abstract because the state-specific transition and business-check methods are left to
 * subclasses.
 */
public abstract class ScopeInWork extends ScopeAnalysisState
{
	/**
	 * Passes the scope and the concrete business state straight to ScopeAnalysisState; no
	 * attribute list is supplied in this form.
	 */
	public ScopeInWork(ScopeAnalysis 						 scope,
										 ScopeAnalysisBusinessState	 businessState)
	{
		super(scope,
					businessState); 
	}
	/**
	 * The attribute-list form is used by subclasses that receive transition attributes from their
	 * caller.
	 */
	public ScopeInWork(ScopeAnalysis 						 scope,
										 ScopeAnalysisBusinessState	 businessState,
										 AttributeList 							 attributeList)
	{
		super(scope,
					businessState,
					attributeList);
	}
	/**
	 * All gates in this class follow the same pattern. The caller's access set is fetched from the
	 * scope and checked against the table for one functionality in STATE_IN_WORK. For example, if
	 * the table grants COORDINATOR_MANAGEMENT only to coordinators and the set holds only a
	 * contributor role, checkAccessGranted returns false and the method throws before its end
	 * trace is logged.
	 */
	@Override
	public void checkCoordinatorManagement(Context iContext) throws Exception 
	{
		_log.trace("checkCoordinatorManagement [IN WORK] start");
		// The notice is built from the scope's physical id and a resource key, and the same id is
		// passed to the exception so the error is tied to this scope.
		if (_table.checkAccessGranted(ScopeAnalysisFunctionality.COORDINATOR_MANAGEMENT, 
																	ScopeAnalysisMaturityState.STATE_IN_WORK,
																	_scope.getScopeMemberAccessSet(iContext)) == false)
			throw (new ECMErrorException(_scope.getPhysicalId(),
					 												 ChangeCommonServices.
																					getFormattedNoticeFromChangeObjectId(iContext,
																																							 _scope.getPhysicalId(),
																																							 "emxInvestigationRequestManagementStringResource",
																																							 "Scope.Notice.CoordinatorManagement")));
		_log.trace("checkCoordinatorManagement [IN WORK] end");
	}
	@Override
	public void checkAssigneeManagement(Context iContext) throws Exception 
	{
		_log.trace("checkAssigneeManagement [IN WORK] start");
		// The pattern is the same as for coordinators, with ASSIGNEE_MANAGEMENT and its own notice
		// key.
		if (_table.checkAccessGranted(ScopeAnalysisFunctionality.ASSIGNEE_MANAGEMENT, 
																	ScopeAnalysisMaturityState.STATE_IN_WORK,
				 													_scope.getScopeMemberAccessSet(iContext)) == false)
			throw (new ECMErrorException(_scope.getPhysicalId(),
					 														 ChangeCommonServices.
																							getFormattedNoticeFromChangeObjectId(iContext,
																																									_scope.getPhysicalId(),
																																									"emxInvestigationRequestManagementStringResource",
																																									"Scope.Notice.AssigneeManagement")));
		_log.trace("checkAssigneeManagement [IN WORK] end");
	}
	@Override
	public void checkContributorManagement(Context iContext) throws Exception 
	{
		_log.trace("checkContributorManagement [IN WORK] start");
		// A refusal here uses the ContributorManagement notice; a granted check just logs and
		// returns.
		if (_table.checkAccessGranted(ScopeAnalysisFunctionality.CONTRIBUTOR_MANAGEMENT,
																	ScopeAnalysisMaturityState.STATE_IN_WORK, 
																	_scope.getScopeMemberAccessSet(iContext)) == false)
			throw (new ECMErrorException(_scope.getPhysicalId(),
					 														 ChangeCommonServices.
																							getFormattedNoticeFromChangeObjectId(iContext,
																																									_scope.getPhysicalId(),
																																									"emxInvestigationRequestManagementStringResource",
																																									"Scope.Notice.ContributorManagement")));
		_log.trace("checkContributorManagement [IN WORK] end");
	}
	@Override
	public void checkFollowerManagement(Context iContext) throws Exception 
	{
		_log.trace("checkFollowerManagement [IN WORK] start");
		// Follower changes are gated by FOLLOWER_MANAGEMENT in the in-work state.
		if (_table.checkAccessGranted(ScopeAnalysisFunctionality.FOLLOWER_MANAGEMENT,
																	ScopeAnalysisMaturityState.STATE_IN_WORK, 
																	_scope.getScopeMemberAccessSet(iContext)) == false)
			throw (new ECMErrorException(_scope.getPhysicalId(),
					 														 ChangeCommonServices.
																							getFormattedNoticeFromChangeObjectId(iContext,
																																									_scope.getPhysicalId(),
																																									"emxInvestigationRequestManagementStringResource",
					 																	 																	"Scope.Notice.FollowerManagement")));
		_log.trace("checkFollowerManagement [IN WORK] end");
	}
	/**
	 * The PROMOTE grant is evaluated for STATE_IN_WORK, so the result depends on the current
	 * maturity group and not on the subclass's target state.
	 */
	@Override
	public void checkMaturityPromotionManagement(Context iContext) throws Exception
	{
		_log.trace("checkMaturityPromotionManagement [IN WORK] start");
		// The in-work promote notice key is specific to this maturity group.
		if (_table.checkAccessGranted(ScopeAnalysisFunctionality.PROMOTE, 
																	ScopeAnalysisMaturityState.STATE_IN_WORK,
																	_scope.getScopeMemberAccessSet(iContext)) == false)
			throw (new ECMErrorException(_scope.getPhysicalId(),
					 														 ChangeCommonServices.
																							getFormattedNoticeFromChangeObjectId(iContext,
																																									_scope.getPhysicalId(),
																																									"emxInvestigationRequestManagementStringResource",
																																									"Scope.Notice.InWorkPromoteManagement")));
		_log.trace("checkMaturityPromotionManagement [IN WORK] end");
	}
	/**
	 * This mirrors the promotion gate with the DEMOTE functionality and the in-work demote notice.
	 */
	@Override
	public void checkMaturityDemotionManagement(Context iContext) throws Exception
	{
		_log.trace("checkMaturityDemotionManagement [IN WORK] start");
		if (_table.checkAccessGranted(ScopeAnalysisFunctionality.DEMOTE, 
																	ScopeAnalysisMaturityState.STATE_IN_WORK,
																	_scope.getScopeMemberAccessSet(iContext)) == false)
			throw (new ECMErrorException(_scope.getPhysicalId(),
					 														 ChangeCommonServices.
																							getFormattedNoticeFromChangeObjectId(iContext,
																																									_scope.getPhysicalId(),
																																									"emxInvestigationRequestManagementStringResource",
																																									"Scope.Notice.InWorkDemoteManagement")));
		_log.trace("checkMaturityDemotionManagement [IN WORK] end");
	}
	/**
	 * Disposition edits are checked against DISPOSITION_MANAGEMENT; refinement is a separate
	 * functionality with its own gate below.
	 */
	@Override
	public void checkDispositionManagement(Context iContext) throws Exception
	{
		_log.trace("checkDispositionManagement [IN WORK] start");
		if (_table.checkAccessGranted(ScopeAnalysisFunctionality.DISPOSITION_MANAGEMENT, 
																	ScopeAnalysisMaturityState.STATE_IN_WORK, 
																	_scope.getScopeMemberAccessSet(iContext)) == false)
			throw (new ECMErrorException(_scope.getPhysicalId(),
					 														 ChangeCommonServices.
																							getFormattedNoticeFromChangeObjectId(iContext,
																																									_scope.getPhysicalId(),
																																									"emxInvestigationRequestManagementStringResource",
																																									"Scope.Notice.DispositionManagement")));
		_log.trace("checkDispositionManagement [IN WORK] end");
	}
	/**
	 * REFINE_DISPOSITION_MANAGEMENT is looked up for STATE_IN_WORK, and a refusal raises the
	 * RefineDispositionManagement notice.
	 */
	@Override
	public void checkRefineDispositionManagement(Context iContext) throws Exception
	{
		_log.trace("checkDispositionManagement [OPEN] start");
		if (_table.checkAccessGranted(ScopeAnalysisFunctionality.REFINE_DISPOSITION_MANAGEMENT, 
																	ScopeAnalysisMaturityState.STATE_IN_WORK, 
																	_scope.getScopeMemberAccessSet(iContext)) == false)
			throw (new ECMErrorException(_scope.getPhysicalId(),
					 														 ChangeCommonServices.
																							getFormattedNoticeFromChangeObjectId(iContext,
																																									_scope.getPhysicalId(),
																																									"emxInvestigationRequestManagementStringResource",
																																									"Scope.Notice.RefineDispositionManagement")));
		_log.trace("checkDispositionManagement [OPEN] end");
	}
	/**
	 * Fixed-in changes need the FIXED_IN_MANAGEMENT grant for the caller's current access set.
	 */
	@Override
	public void checkFixedInManagement(Context iContext) throws Exception
	{
		_log.trace("checkFixedInManagement [IN WORK] start");
		if (_table.checkAccessGranted(ScopeAnalysisFunctionality.FIXED_IN_MANAGEMENT, 
																	ScopeAnalysisMaturityState.STATE_IN_WORK, 
																	_scope.getScopeMemberAccessSet(iContext)) == false)
			throw (new ECMErrorException(_scope.getPhysicalId(),
					 														 ChangeCommonServices.
																							getFormattedNoticeFromChangeObjectId(iContext,
																																									_scope.getPhysicalId(),
																																									"emxInvestigationRequestManagementStringResource",
					 																	 																	"Scope.Notice.FixedInManagement")));
		_log.trace("checkFixedInManagement [IN WORK] end");
	}
	/**
	 * Introduced-in changes are gated by INTRODUCED_IN_MANAGEMENT in the same way.
	 */
	@Override
	public void checkIntroducedInManagement(Context iContext) throws Exception
	{
		_log.trace("checkIntroducedInManagement [IN WORK] start");
		if (_table.checkAccessGranted(ScopeAnalysisFunctionality.INTRODUCED_IN_MANAGEMENT, 
																	ScopeAnalysisMaturityState.STATE_IN_WORK, 
																	_scope.getScopeMemberAccessSet(iContext)) == false)
			throw (new ECMErrorException(_scope.getPhysicalId(),
					 														 ChangeCommonServices.
																							getFormattedNoticeFromChangeObjectId(iContext,
																																									_scope.getPhysicalId(),
																																									"emxInvestigationRequestManagementStringResource",
																																									"Scope.Notice.IntroducedInManagement")));
		_log.trace("checkIntroducedInManagement [IN WORK] end");
	}
	/**
	 * Unlike the other gates, this method does not consult the table or read the access set, and
	 * it declares no exception.
	 */
	@Override 
	public void checkImpactedByManagement(Context iContext)
	{
		// impacted-by management is not restricted in this state
	}
	/**
	 * Deletion is allowed only when the table grants DELETE in the in-work state for the caller's
	 * roles; otherwise the DeleteManagement notice is thrown.
	 */
	@Override
	public void checkDeleteManagement(Context iContext) throws Exception 
	{
		_log.trace("checkDeleteManagement [IN WORK] start");
		if (_table.checkAccessGranted(ScopeAnalysisFunctionality.DELETE,
																	ScopeAnalysisMaturityState.STATE_IN_WORK,
																	_scope.getScopeMemberAccessSet(iContext)) == false)
			throw (new ECMErrorException(_scope.getPhysicalId(),
					 														 ChangeCommonServices.
																							getFormattedNoticeFromChangeObjectId(iContext,
																																									_scope.getPhysicalId(),
																																									"emxInvestigationRequestManagementStringResource",
																																									"Scope.Notice.DeleteManagement")));
		_log.trace("checkDeleteManagement [IN WORK] end");
	}
}// end of class ScopeInWork
