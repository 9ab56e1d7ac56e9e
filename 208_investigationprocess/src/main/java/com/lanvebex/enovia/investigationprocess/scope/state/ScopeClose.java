/*
 * Enforces access rules for a scope analysis in its closed state. Each check looks up one
 * functionality for STATE_CLOSE in the scope access table, against the member access set the scope
 * computes for the current context. When access is denied, it throws an ECMErrorException with a
 * localized notice. Promotion and demote initialization are rejected outright with a generic
 * exception, promote initialization does nothing, and impacted-by changes are never checked.
 * Checks return normally only when access is granted, so a normal return means permission.
 */
package com.lanvebex.enovia.investigationprocess.scope.state;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAccessTable;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAnalysisFunctionality;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAnalysisSymbolicState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import matrix.db.Context;

/**
 * Closed-state implementation of ScopeState; each overridden check uses the _table, _scope and
 * _log members provided by the superclass.
 */
public class ScopeClose extends ScopeState{

	/**
	 * Passes STATE_CLOSE to the superclass so the instance is tied to the closed state; the scope
	 * and table supplied are the ones every check reads.
	 */
	public ScopeClose(ScopeAnalysis scope, ScopeAccessTable table) {

		super(scope, table,ScopeAnalysisSymbolicState.STATE_CLOSE);
	}

	@Override
	public void checkCoordinatorManagement(Context context) throws Exception {
		_log.trace("checkCoordinatorManagement [CLOSE] start");
		// The member access set is requested from the scope on each call rather than cached here.
		if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.COORDINATOR_MANAGEMENT,
				ScopeAnalysisSymbolicState.STATE_CLOSE,_scope.getScopeMemberAccessSet(context))) {

			String resourceFile = "emxInvestigationRequestManagementStringResource";

			// On denial, the error carries the scope's physical id and a notice looked up under
			// Scope.Notice.CoordinatorManagement in the investigation resource file, formatted for
			// that change object.
			throw new ECMErrorException(_scope.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
							_scope.getPhysicalId(),resourceFile,"Scope.Notice.CoordinatorManagement"));

		}
		// Reached only when access was granted, since denial throws before this point.
		_log.trace("checkCoordinatorManagement [CLOSE] end");
	}

	@Override
	public void checkAssigneeManagement(Context context) throws Exception {
		_log.trace("checkAssigneeManagement [CLOSE] start");
		if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.ASSIGNEE_MANAGEMENT,
				ScopeAnalysisSymbolicState.STATE_CLOSE,_scope.getScopeMemberAccessSet(context))) {

			String resourceFile = "emxInvestigationRequestManagementStringResource";

			throw new ECMErrorException(_scope.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, 
							_scope.getPhysicalId(),resourceFile,"Scope.Notice.AssigneeManagement"));

		}

		_log.trace("checkAssigneeManagement [CLOSE] end");

		
	}


	@Override
	public void checkContributorManagement(Context context) throws Exception {
		_log.trace("checkContributorManagement [CLOSE] start");
		// The contributor, follower, disposition, reported-against, fixed-in, introduced-in and
		// delete checks below follow the same lookup-then-throw pattern, each with its own
		// functionality and notice key.
		if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.CONTRIBUTOR_MANAGEMENT, ScopeAnalysisSymbolicState.STATE_CLOSE,_scope.getScopeMemberAccessSet(context))) {

			throw new ECMErrorException(_scope.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(),"emxInvestigationRequestManagementStringResource","Scope.Notice.ContributorManagement"));

		}
		_log.trace("checkContributorManagement [CLOSE] end");
	}

	@Override
	public void checkFollowerManagement(Context context) throws Exception {
		_log.trace("checkFollowerManagement [CLOSE] start");
		if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.FOLLOWER_MANAGEMENT, ScopeAnalysisSymbolicState.STATE_CLOSE,_scope.getScopeMemberAccessSet(context))) {

			throw new ECMErrorException(_scope.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(),"emxInvestigationRequestManagementStringResource","Scope.Notice.FollowerManagement"));

		}

		_log.trace("checkFollowerManagement [CLOSE] end");

	}

	/**
	 * Promotion out of the closed state is treated as unreachable, so any call fails with a plain
	 * Exception rather than an ECMErrorException.
	 */
	@Override
	public void checkPromotionManagement(Context context) throws Exception {
		//Note: Should not happen

		throw new Exception("Internal error");
	}

	/**
	 * Nothing to initialize when promoting from this state; the method returns without effect.
	 */
	@Override
	public void performStateInitPromoteAction(Context context) {
	}

	@Override
	public void checkDemotionManagement(Context context) throws Exception {
		_log.trace("checkDemotionManagement [CLOSE] start");
		// Demotion is gated by the DEMOTE functionality, and the notice shown for a denied
		// demotion is Scope.Notice.CompleteDemoteManagement.
		if(!_table.checkAccessGranted(ScopeAnalysisFunctionality.DEMOTE, ScopeAnalysisSymbolicState.STATE_CLOSE,_scope.getScopeMemberAccessSet(context))) {

			throw new ECMErrorException(_scope.getPhysicalId(), 
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(),"emxInvestigationRequestManagementStringResource","Scope.Notice.CompleteDemoteManagement"));

		}

		_log.trace("checkDemotionManagement [CLOSE] end");
		
	}

	/**
	 * Demote initialization is likewise treated as unreachable from the closed state and always
	 * throws.
	 */
	@Override
	public void performStateInitDemoteAction(Context context) throws Exception {
		//Note: Should not happen

		throw new Exception("Internal error");
	}

	@Override
	public void checkDispositionManagement(Context context) throws Exception {
		_log.trace("checkDispositionManagement [CLOSE] start");
		if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.DISPOSITION_MANAGEMENT, ScopeAnalysisSymbolicState.STATE_CLOSE,_scope.getScopeMemberAccessSet(context))) {

			throw new ECMErrorException(_scope.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(),"emxInvestigationRequestManagementStringResource","Scope.Notice.DispositionManagement"));

		}
		_log.trace("checkDispositionManagement [CLOSE] end");
	}

	@Override
	public void checkReportedAgainstManagement(Context context) throws Exception {
		_log.trace("checkReportedAgainstManagement [CLOSE] start");
		if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.REPORTED_AGAINST_MANAGEMENT, ScopeAnalysisSymbolicState.STATE_CLOSE,_scope.getScopeMemberAccessSet(context))) {

			throw new ECMErrorException(_scope.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(),"emxInvestigationRequestManagementStringResource","Scope.Notice.ReportedAgainstManagement"));

		}

		_log.trace("checkReportedAgainstManagement [CLOSE] end");

	}

	@Override
	public void checkFixedInManagement(Context context) throws Exception {
		_log.trace("checkFixedInManagement [CLOSE] start");
		if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.FIXED_IN_MANAGEMENT, ScopeAnalysisSymbolicState.STATE_CLOSE,_scope.getScopeMemberAccessSet(context))) {

			throw new ECMErrorException(_scope.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(),"emxInvestigationRequestManagementStringResource","Scope.Notice.FixedInManagement"));

		}
		_log.trace("checkFixedInManagement [CLOSE] end");
	}

	@Override
	public void checkIntroducedInManagement(Context context) throws Exception {
		_log.trace("checkIntroducedInManagement [CLOSE] start");
		if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.INTRODUCED_IN_MANAGEMENT, ScopeAnalysisSymbolicState.STATE_CLOSE,_scope.getScopeMemberAccessSet(context))) {

			throw new ECMErrorException(_scope.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(),"emxInvestigationRequestManagementStringResource","Scope.Notice.IntroducedInManagement"));

		}
		_log.trace("checkIntroducedInManagement [CLOSE] end");
	}

	/**
	 * No access rule exists for impacted-by changes here, so this check never throws and always
	 * permits.
	 */
	@Override
	public void checkImpactedByManagement(Context context) {
		//No Rule regarding this functionality
		
	}

	@Override
	public void checkDeleteManagement(Context context) throws Exception {
		_log.trace("checkDeleteManagement [CLOSE] start");
		// Deletion of a closed scope is allowed only if the table grants DELETE for STATE_CLOSE to
		// the current member access set.
		if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.DELETE, ScopeAnalysisSymbolicState.STATE_CLOSE,_scope.getScopeMemberAccessSet(context))) {

			throw new ECMErrorException(_scope.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(),"emxInvestigationRequestManagementStringResource","Scope.Notice.DeleteManagement"));
		}
		_log.trace("checkDeleteManagement [CLOSE] end");
		
	}

}
