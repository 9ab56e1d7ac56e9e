/*
 * Holds the access rules shared by the closed scope states. Each member-management, disposition,
 * refine-disposition, fixed-in, introduced-in, delete and demotion check asks _table whether its
 * functionality is granted in the close maturity state to the access set of the scope members.
 * When it is not, the check throws an ECMErrorException carrying a localized notice for the scope.
 * Promotion always fails, and impacted-by changes are not checked at all. Subclasses add the entry
 * and exit checks for their own business state.
 */
package com.lanvebex.enovia.investigationprocess.scope.state.close;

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
 * Subclasses fix the business state and provide the default transitions and the business entry and
 * exit checks, which this class does not define.
 */
public abstract class ScopeClose extends ScopeAnalysisState {

	public ScopeClose(ScopeAnalysis scope, ScopeAnalysisBusinessState businessState) {
		super(scope, businessState);
	}
	public ScopeClose(ScopeAnalysis scope, ScopeAnalysisBusinessState businessState,AttributeList attributeList) {
		super(scope, businessState,attributeList);
	}


	/***********************************************************
	 * 
	 * Generic Scope Analysis Management
	 * 
	 ************************************************************/

	@Override
	public void checkCoordinatorManagement(Context context) throws Exception {
		_log.trace("checkCoordinatorManagement [CLOSE] start");
		
		// The member access set is fetched from the scope on every call, so the answer reflects
		// membership at the time of the check. Each check below repeats this functionality,
		// maturity state and access set lookup, changing only the functionality and the notice
		// key.
		if ( ! _table.checkAccessGranted( ScopeAnalysisFunctionality.COORDINATOR_MANAGEMENT ,ScopeAnalysisMaturityState.STATE_CLOSE, _scope.getScopeMemberAccessSet(context) )) {
			// The notice is built from the scope's physical id and a key in the
			// investigation-request string resource, and the exception also carries that id.
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource","Scope.Notice.CoordinatorManagement") ); 
		}
		_log.trace("checkCoordinatorManagement [CLOSE] end");
	}

	@Override
	public void checkAssigneeManagement(Context context) throws Exception {
		_log.trace("checkAssigneeManagement [CLOSE] start");
		if ( ! _table.checkAccessGranted( ScopeAnalysisFunctionality.ASSIGNEE_MANAGEMENT ,ScopeAnalysisMaturityState.STATE_CLOSE, _scope.getScopeMemberAccessSet(context) )) {
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(),"emxInvestigationRequestManagementStringResource","Scope.Notice.AssigneeManagement") );
		}
		_log.trace("checkAssigneeManagement [CLOSE] end");
	}

	@Override
	public void checkContributorManagement(Context context) throws Exception {
		_log.trace("checkContributorManagement [CLOSE] start");
		if ( ! _table.checkAccessGranted( ScopeAnalysisFunctionality.CONTRIBUTOR_MANAGEMENT ,ScopeAnalysisMaturityState.STATE_CLOSE, _scope.getScopeMemberAccessSet(context) )) {
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource","Scope.Notice.ContributorManagement") );
		}
		_log.trace("checkContributorManagement [CLOSE] end");
	}

	@Override
	public void checkFollowerManagement(Context context) throws Exception {
		_log.trace("checkFollowerManagement [CLOSE] start");
		if ( ! _table.checkAccessGranted( ScopeAnalysisFunctionality.FOLLOWER_MANAGEMENT ,ScopeAnalysisMaturityState.STATE_CLOSE, _scope.getScopeMemberAccessSet(context) )) {
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource","Scope.Notice.FollowerManagement") );
		}
		_log.trace("checkFollowerManagement [CLOSE] end");
	}

	@Override
	public void checkMaturityPromotionManagement(Context context) throws Exception {
		// Promotion from close is never allowed here: it throws without consulting the access
		// table, unlike demotion below.
		throw new Exception("Internal error");
	}

	@Override
	public void checkMaturityDemotionManagement(Context context) throws Exception {
		_log.trace("checkDemotionManagement [CLOSE] start");
		// Demotion is gated by the DEMOTE functionality, and a refusal uses the
		// CompleteDemoteManagement notice key.
		if ( ! _table.checkAccessGranted( ScopeAnalysisFunctionality.DEMOTE ,ScopeAnalysisMaturityState.STATE_CLOSE, _scope.getScopeMemberAccessSet(context) )) { 
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource","Scope.Notice.CompleteDemoteManagement") );
		}
		_log.trace("checkDemotionManagement [CLOSE] end");
	}
	
	@Override
	public void checkDispositionManagement(Context context) throws Exception {
		_log.trace("checkDispositionManagement [CLOSE] start");
		// Disposition management in close goes through the same table, so dispositions can be
		// changed after closing only where the table grants it to the current access set.
		if ( ! _table.checkAccessGranted( ScopeAnalysisFunctionality.DISPOSITION_MANAGEMENT ,ScopeAnalysisMaturityState.STATE_CLOSE, _scope.getScopeMemberAccessSet(context) )) {
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource","Scope.Notice.DispositionManagement") );
		}
		_log.trace("checkDispositionManagement [CLOSE] end");
	}

	@Override
	public void checkRefineDispositionManagement(Context context) throws Exception {
		_log.trace("checkDispositionManagement [OPEN] start");
		// Refine-disposition has its own functionality entry, so it can be granted or refused
		// independently of plain disposition management in the close state.
		if ( ! _table.checkAccessGranted( ScopeAnalysisFunctionality.REFINE_DISPOSITION_MANAGEMENT ,ScopeAnalysisMaturityState.STATE_CLOSE, _scope.getScopeMemberAccessSet(context) )) {
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource","Scope.Notice.RefineDispositionManagement") );
		}
		_log.trace("checkDispositionManagement [OPEN] end");
	}

	@Override
	public void checkFixedInManagement(Context context) throws Exception {
		_log.trace("checkFixedInManagement [CLOSE] start");
		// Fixed-in and introduced-in edits each check their own functionality and raise a notice
		// with the matching key.
		if ( ! _table.checkAccessGranted( ScopeAnalysisFunctionality.FIXED_IN_MANAGEMENT ,ScopeAnalysisMaturityState.STATE_CLOSE, _scope.getScopeMemberAccessSet(context) )) {
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource","Scope.Notice.FixedInManagement") );
		}
		_log.trace("checkFixedInManagement [CLOSE] end");
	}

	@Override
	public void checkIntroducedInManagement(Context context) throws Exception {
		_log.trace("checkIntroducedInManagement [CLOSE] start");
		if ( ! _table.checkAccessGranted( ScopeAnalysisFunctionality.INTRODUCED_IN_MANAGEMENT ,ScopeAnalysisMaturityState.STATE_CLOSE, _scope.getScopeMemberAccessSet(context) )) {
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource","Scope.Notice.IntroducedInManagement") );
		}
		_log.trace("checkIntroducedInManagement [CLOSE] end");
	}
	
	@Override
	public void checkImpactedByManagement(Context context) {
		// Not Applicable
	}

	
	@Override
	public void checkDeleteManagement(Context context) throws Exception {
		_log.trace("checkDeleteManagement [CLOSE] start");
		// Deleting a closed scope is also table-driven, so whether it is possible depends on the
		// DELETE entry for the close maturity state and the caller's access set.
		if ( ! _table.checkAccessGranted( ScopeAnalysisFunctionality.DELETE ,ScopeAnalysisMaturityState.STATE_CLOSE, _scope.getScopeMemberAccessSet(context) )) {
			throw new ECMErrorException(_scope.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _scope.getPhysicalId(), "emxInvestigationRequestManagementStringResource","Scope.Notice.DeleteManagement") );
		}
		_log.trace("checkDeleteManagement [CLOSE] end");
	}

}
