/*
 * Abstract base for the scope analysis states in the open maturity stage, extended by Define and
 * Need Clarification. Each management check asks the inherited access table whether a
 * functionality is granted in STATE_OPEN for the caller's access set on this scope. On refusal it
 * throws an ECMErrorException that carries the scope's physical id and a notice looked up by key
 * in the investigation request string resource. Promotion also needs a reported against, demotion
 * out of the open stage is always refused, and impacted-by changes are not checked here.
 */
package com.lanvebex.enovia.investigationprocess.scope.state.open;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.scope.ScopeAnalysisFunctionality;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;
import com.lanvebex.enovia.scope.state.ScopeAnalysisMaturityState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import matrix.db.AttributeList;
import matrix.db.Context;

public abstract class ScopeOpen extends ScopeAnalysisState {

	/**
	 * Subclasses pass their own business state, so one open-stage rule set serves several business
	 * states.
	 */
	public ScopeOpen( ScopeAnalysis p_scope, ScopeAnalysisBusinessState p_businessState) {
		super(p_scope, p_businessState);
	}

	/**
	 * This variant also hands the supplied attributes to the base state, for subclasses that need
	 * attribute values at construction.
	 */
	public ScopeOpen( ScopeAnalysis p_scope, ScopeAnalysisBusinessState p_businessState, AttributeList p_attributes) {
		super(p_scope, p_businessState, p_attributes);
	}

	@Override
	public void checkCoordinatorManagement(Context p_context) throws Exception {
		_log.trace("checkCoordinatorManagement [OPEN] start");
		// This is the pattern every management check here follows. The member access set is
		// obtained from the context on each call, and only the functionality constant and the
		// notice key change from method to method. So adding a new check means picking both of
		// these.
		if(!_table.checkAccessGranted(ScopeAnalysisFunctionality.COORDINATOR_MANAGEMENT, ScopeAnalysisMaturityState.STATE_OPEN, _scope.getScopeMemberAccessSet(p_context)))
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(p_context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Scope.Notice.CoordinatorManagement"));
		_log.trace("checkCoordinatorManagement [OPEN] end");
	}

	@Override
	public void checkAssigneeManagement(Context p_context) throws Exception {
		_log.trace("checkAssigneeManagement [OPEN] start");
		if(!_table.checkAccessGranted(ScopeAnalysisFunctionality.ASSIGNEE_MANAGEMENT, ScopeAnalysisMaturityState.STATE_OPEN, _scope.getScopeMemberAccessSet(p_context)))
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(p_context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Scope.Notice.AssigneeManagement"));
		_log.trace("checkAssigneeManagement [OPEN] end");
	}

	@Override
	public void checkContributorManagement(Context p_context) throws Exception {
		_log.trace("checkContributorManagement [OPEN] start");
		if(!_table.checkAccessGranted(ScopeAnalysisFunctionality.CONTRIBUTOR_MANAGEMENT, ScopeAnalysisMaturityState.STATE_OPEN, _scope.getScopeMemberAccessSet(p_context)))
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(p_context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Scope.Notice.ContributorManagement"));
		_log.trace("checkContributorManagement [OPEN] end");
	}

	@Override
	public void checkFollowerManagement(Context p_context) throws Exception {
		_log.trace("checkFollowerManagement [OPEN] start");
		if(!_table.checkAccessGranted(ScopeAnalysisFunctionality.FOLLOWER_MANAGEMENT, ScopeAnalysisMaturityState.STATE_OPEN, _scope.getScopeMemberAccessSet(p_context)))
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(p_context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Scope.Notice.FollowerManagement"));
		_log.trace("checkFollowerManagement [OPEN] end");
	}

	@Override
	public void checkMaturityPromotionManagement(Context p_context) throws Exception {
		_log.trace("checkPromotionManagement [OPEN] start");
		// The permission is checked before anything is loaded, so a user without PROMOTE gets the
		// promote notice even when the reported against is also missing.
		if(!_table.checkAccessGranted(ScopeAnalysisFunctionality.PROMOTE, ScopeAnalysisMaturityState.STATE_OPEN, _scope.getScopeMemberAccessSet(p_context)))
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(p_context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Scope.Notice.OpenPromoteManagement"));
		// At least one Reported Against
		_scope.loadReportedAgainst(p_context);
		// loadReportedAgainst runs just before this read, so the null test looks at what was
		// loaded with the current context. A null result blocks promotion with its own notice key.
		if(_scope.getReportedAgainst()==null)
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(p_context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Scope.Notice.OpenPromoteReportedAgainst"));
		_log.trace("checkPromotionManagement [OPEN] end");
	}

	@Override
	public void checkMaturityDemotionManagement(Context p_context) throws Exception {
		// Open-stage states have no maturity stage below them, so every demotion check throws. The
		// subclasses' default demote transitions refuse in the same way.
		throw new Exception("Internal error");
	}

	@Override
	public void checkDispositionManagement(Context p_context) throws Exception {
		_log.trace("checkDispositionManagement [OPEN] start");
		// Plain disposition and refined disposition are separate functionalities in the access
		// table. Each can be granted or refused on its own.
		if(!_table.checkAccessGranted(ScopeAnalysisFunctionality.DISPOSITION_MANAGEMENT, ScopeAnalysisMaturityState.STATE_OPEN, _scope.getScopeMemberAccessSet(p_context)))
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(p_context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Scope.Notice.DispositionManagement"));
		_log.trace("checkDispositionManagement [OPEN] end");
	}

	@Override
	public void checkRefineDispositionManagement(Context p_context) throws Exception {
		_log.trace("checkDispositionManagement [OPEN] start");
		// This checks REFINE_DISPOSITION_MANAGEMENT with its own notice key. Its trace messages
		// use the checkDispositionManagement label.
		if(!_table.checkAccessGranted(ScopeAnalysisFunctionality.REFINE_DISPOSITION_MANAGEMENT, ScopeAnalysisMaturityState.STATE_OPEN, _scope.getScopeMemberAccessSet(p_context)))
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(p_context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Scope.Notice.RefineDispositionManagement"));
		_log.trace("checkDispositionManagement [OPEN] end");
	}

	@Override
	public void checkFixedInManagement(Context p_context) throws Exception {
		_log.trace("checkFixedInManagement [OPEN] start");
		// Fixed-in and introduced-in are gated separately. A user may be allowed to set one and
		// not the other in this stage.
		if(!_table.checkAccessGranted(ScopeAnalysisFunctionality.FIXED_IN_MANAGEMENT, ScopeAnalysisMaturityState.STATE_OPEN, _scope.getScopeMemberAccessSet(p_context)))
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(p_context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Scope.Notice.FixedInManagement"));
		_log.trace("checkFixedInManagement [OPEN] end");
	}

	@Override
	public void checkIntroducedInManagement(Context p_context) throws Exception {
		_log.trace("checkIntroducedInManagement [OPEN] start");
		if(!_table.checkAccessGranted(ScopeAnalysisFunctionality.INTRODUCED_IN_MANAGEMENT, ScopeAnalysisMaturityState.STATE_OPEN, _scope.getScopeMemberAccessSet(p_context)))
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(p_context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Scope.Notice.IntroducedInManagement"));
		_log.trace("checkIntroducedInManagement [OPEN] end");
	}


	/**
	 * No access check is made for impacted-by in the open stage, and the method declares no
	 * exception, so it cannot refuse the operation.
	 */
	@Override
	public void checkImpactedByManagement(Context p_context) {
		// Nothing to do
	}

	@Override
	public void checkDeleteManagement(Context p_context) throws Exception {
		_log.trace("checkDeleteManagement [OPEN] start");
		// Deletion uses the same access-table test as the other checks, so whether an open scope
		// can be deleted depends only on the DELETE entry for STATE_OPEN and the caller's access
		// set.
		if(!_table.checkAccessGranted(ScopeAnalysisFunctionality.DELETE, ScopeAnalysisMaturityState.STATE_OPEN, _scope.getScopeMemberAccessSet(p_context)))
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(p_context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Scope.Notice.DeleteManagement"));
		_log.trace("checkDeleteManagement [OPEN] end");
	}

}
