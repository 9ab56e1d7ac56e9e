/*
 * Implements the close state of an investigation request. Each check method asks the access table
 * whether a functionality is granted in STATE_CLOSE to the request's member access set. When it is
 * not, the method throws an ECMErrorException that holds the request's physical id and a notice
 * from the emxInvestigationRequestManagementStringResource bundle. The promotion check and the
 * demote init action reject every call with a plain Exception, and the promote init action does
 * nothing. Adding a scope analysis promotes its business object twice, and adding a
 * reported-against item creates a new scope analysis for it.
 */
package com.lanvebex.enovia.investigationprocess.request.state;

import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.accesstable.InvestigationAccessTable;
import com.lanvebex.enovia.investigationprocess.request.accesstable.InvestigationRequestFunctionality;
import com.lanvebex.enovia.investigationprocess.request.accesstable.InvestigationRequestSymbolicState;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisItem;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * The close state of an investigation request.
 * Checks the access granted in this state and handles its events.
 */
public class InvestigationRequestClose extends InvestigationRequestState {

    /**
     * Instantiates a new investigation state close.
     *
     * @param iip the investigation request
     * @param invTable the investigation access table
     */
    public InvestigationRequestClose(InvestigationRequest iip, InvestigationAccessTable invTable ) {
		// Binds this state to STATE_CLOSE. Every access check below passes that constant to the
		// table itself, so both must change together if the state is changed.
		super(iip, invTable, InvestigationRequestSymbolicState.STATE_CLOSE) ;
	}

	@Override
    public void checkCoordinatorManagement(Context context) throws Exception {
		_log.trace("checkCoordinatorManagement [CLOSE] start");
		// The member access set is fetched with the current context on every call, so the answer
		// follows whoever holds that context.
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.COORDINATOR_MANAGEMENT, InvestigationRequestSymbolicState.STATE_CLOSE, _ir.getInvestigationMemberAccessSet(context))) {
			// The notice is formatted only when access is denied. The bundle key selects the
			// message, and the same physical id goes into the exception so the error can be tied
			// to this request.
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.CoordinatorManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkCoordinatorManagement [CLOSE] end");
	}

	/**
	 * Check assignee management.
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	@Override
    public void checkAssigneeManagement(Context context) throws Exception {
		_log.trace("checkAssigneeManagement [CLOSE] start");
		// Follows the coordinator pattern, differing only in the ASSIGNEE_MANAGEMENT functionality
		// and its notice key.
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.ASSIGNEE_MANAGEMENT, InvestigationRequestSymbolicState.STATE_CLOSE, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.AssigneeManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkAssigneeManagement [CLOSE] end");
	}

	/**
	 * Check Contributor management.
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	@Override
    public void checkContributorManagement(Context context) throws Exception {
		_log.trace("checkContributorManagement [CLOSE] start");
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.CONTRIBUTOR_MANAGEMENT, InvestigationRequestSymbolicState.STATE_CLOSE, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.ContributorManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkContributorManagement [CLOSE] end");
	}

	/**
	 * Check follower management.
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	@Override
    public void checkFollowerManagement(Context context) throws Exception {
		_log.trace("checkFollowerManagement [CLOSE] start");
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.FOLLOWER_MANAGEMENT, InvestigationRequestSymbolicState.STATE_CLOSE, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.FollowerManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkFollowerManagement [CLOSE] end");
	}

	/**
	 * No promotion is allowed out of close. Every call throws a generic Exception without
	 * consulting the access table, unlike the other checks, which throw ECMErrorException with a
	 * localized notice.
	 */
	@Override
	public void checkPromotionManagement(Context context) throws Exception {
		throw new Exception("Internal error");
	}


	/**
	 * Left empty. A caller that runs checkPromotionManagement first never reaches this, because
	 * that check always throws in this state.
	 */
	@Override
	public void performStateInitPromoteAction(Context context) {
		
	}

	/**
	 * Demotion from close is gated by the DEMOTE entry for STATE_CLOSE. On denial it uses the
	 * CompleteDemoteManagement notice key rather than the in-work key.
	 */
	@Override
	public void checkDemotionManagement(Context context) throws Exception {
		_log.trace("checkDemotionManagement [CLOSE] start");
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.DEMOTE, InvestigationRequestSymbolicState.STATE_CLOSE, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.CompleteDemoteManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkDemotionManagement [CLOSE] end");
	}

	/**
	 * Throws on every call, so a demotion that passed checkDemotionManagement still fails if this
	 * action is then invoked on the close state.
	 */
	@Override
	public void performStateInitDemoteAction(Context context) throws Exception {
		throw new Exception("Internal error");
	}


	@Override
	public void checkScopeAnalysisManagement(Context context) throws Exception {
		_log.trace("checkScopeAnalysisManagement [CLOSE] start");
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.SCOPE_ANALYSIS_MANAGEMENT, InvestigationRequestSymbolicState.STATE_CLOSE, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.ScopeManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkScopeAnalysisManagement [CLOSE] end");
	}


	/**
	 * Each analysis added while closed is promoted two lifecycle steps, one more than the in-work
	 * state. The two calls are separate: if the second promote throws a MatrixException, the first
	 * has already been applied.
	 */
	@Override
	public void addScopeAnalysisEvent(Context context, ScopeAnalysis analysis) throws MatrixException {
		_log.trace("addScopeAnalysisEvent [COMPLETE] start");

		// promote the scope twice
		analysis.getBusinessObject().promote(context);
		analysis.getBusinessObject().promote(context);

		_log.trace("addScopeAnalysisEvent [COMPLETE] start");
	}

	/**
	 * Removing a scope analysis triggers no lifecycle change in this state.
	 */
	@Override
	public void removeScopeAnalysisEvent(Context context, ScopeAnalysis analysis) {
	}

	@Override
	public void checkReportedAgainstManagement(Context context) throws Exception {
		_log.trace("checkReportedAgainstManagement [CLOSE] start");
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.REPORTED_AGAINST_MANAGEMENT, InvestigationRequestSymbolicState.STATE_CLOSE, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.ReportedAgainstManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkReportedAgainstManagement [CLOSE] end");
	}

	/**
	 * Creates one scope analysis linked to the request and the new item, with the same arguments
	 * the in-work state passes. This method does no access check of its own.
	 */
	@Override
	public void addReportedAgainstEvent(Context context, ReportedAgainst ra) throws Exception {
		_log.trace("addReportedAgainstEvent [COMPLETE] start");

		// Create the ScopeAnalysis
		ScopeAnalysisItem.createScopeAnalysis (
				context, _ir,			                      
				ra, 		
				"Scope Analysis", 
				(String) null, 
				"Scope Analysis", 
				(String) null 		
				);
		
		_log.trace("addReportedAgainstEvent [COMPLETE] end");
	}


	/**
	 * Check if delete is granted
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	@Override
	public void checkDeleteManagement(Context context) throws Exception {
		_log.trace("checkDeleteManagement [CLOSE] start");
		// The delete check reads the DELETE entry for STATE_CLOSE and shares its DeleteManagement
		// notice key with the in-work state.
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.DELETE, InvestigationRequestSymbolicState.STATE_CLOSE, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.DeleteManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkDeleteManagement [CLOSE] end");

	}
}
