/*
 * Implements the in-work state of an investigation request. Each check method asks the access
 * table whether a functionality is granted in STATE_IN_WORK to the request's member access set.
 * When it is not, the method throws an ECMErrorException that holds the request's physical id and
 * a notice from the emxInvestigationRequestManagementStringResource bundle. The promote init
 * action loads the request with its reported-against items and scope analyses, then creates a
 * scope analysis for each item that has none. Adding a scope analysis promotes it once, and adding
 * a reported-against item creates its analysis. The demote init action and scope removal do
 * nothing.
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

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * The in work state of an investigation request.
 * Checks the access granted in this state and handles its events.
 */

public class InvestigationRequestInWork extends InvestigationRequestState {
	

	/**
	 * Instantiates a new investigation state in work
	 *
	 * @param iip the investigation request
	 * @param invTable the investigation access table
	 */
	public InvestigationRequestInWork(InvestigationRequest iip, InvestigationAccessTable invTable ) {
		// Every check below passes STATE_IN_WORK explicitly rather than reading the state given
		// here, so both must change together.
		super(iip, invTable, InvestigationRequestSymbolicState.STATE_IN_WORK) ;
	}


	@Override
	public void checkCoordinatorManagement(Context context) throws Exception {
		_log.trace("checkCoordinatorManagement [IN WORK] start");
		// The access set is fetched with the current context on every call. The notice is
		// formatted only on denial, and the exception carries the same physical id the notice was
		// built from.
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.COORDINATOR_MANAGEMENT, InvestigationRequestSymbolicState.STATE_IN_WORK, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.CoordinatorManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkCoordinatorManagement [IN WORK] end");
	}


	/**
	 * Check assignee management.
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	@Override
	public void checkAssigneeManagement(Context context) throws Exception {
		_log.trace("checkAssigneeManagement [IN WORK] start");
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.ASSIGNEE_MANAGEMENT, InvestigationRequestSymbolicState.STATE_IN_WORK, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.AssigneeManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkAssigneeManagement [IN WORK] end");
	}

	/**
	 * Check Contributor management.
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	@Override
	public void checkContributorManagement(Context context) throws Exception {
		_log.trace("checkContributorManagement [IN WORK] start");
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.CONTRIBUTOR_MANAGEMENT, InvestigationRequestSymbolicState.STATE_IN_WORK, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.ContributorManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkContributorManagement [IN WORK] end");
	}

	/**
	 * Check follower management.
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	@Override
	public void checkFollowerManagement(Context context) throws Exception {
		_log.trace("checkFollowerManagement [IN WORK] start");
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.FOLLOWER_MANAGEMENT, InvestigationRequestSymbolicState.STATE_IN_WORK, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.FollowerManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkFollowerManagement [IN WORK] end");
	}

	/**
	 * Promotion out of in work needs the PROMOTE entry for this state. On denial it uses the
	 * InWorkPromoteManagement notice key.
	 */
	@Override
	public void checkPromotionManagement(Context context) throws Exception {
		_log.trace("checkPromotionManagement [IN WORK] start");
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.PROMOTE, InvestigationRequestSymbolicState.STATE_IN_WORK, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.InWorkPromoteManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkPromotionManagement [IN WORK] end");
	}



	@Override
	public void performStateInitPromoteAction(Context context) throws Exception {
		_log.trace("performStateInitPromoteAction [IN WORK] start");

		// Set before the batch load so each loaded scope analysis carries its ReportedAgainst. The
		// noneMatch test below depends on that, because it compares items against
		// sa.getReportedAgainst().
		_ir.setLoadScopeAnalysisWith( EnumSet.of(ScopeAnalysis.ScopeLoader.REPORTED_AGAINST) ) ;
		// BASIC, REPORTED_AGAINST and SCOPE_ANALYSIS are requested in one batch, so both lists
		// read next come from the same load.
		_ir.loadInvestigationBatch(
				context,		
				EnumSet.of( 
						InvestigationRequest.InvestigationLoader.BASIC , 
						InvestigationRequest.InvestigationLoader.REPORTED_AGAINST, 
						InvestigationRequest.InvestigationLoader.SCOPE_ANALYSIS 
						) 		
				) ;

		// check which ReportedAgainst item should be deployed
		List<ScopeAnalysis> listSA = _ir.getScopeAnalysisList() ;
		List<ReportedAgainst> listRA = _ir.getReportedAgainstList() ;

		// Collects the items that have no scope analysis yet. An item is kept only if no loaded
		// analysis points at an equal item under ReportedAgainst.equals. Example: with items A, B
		// and C and analyses for A and C, only B is kept. With no analyses loaded, every item is
		// kept.
		List<ReportedAgainst> reportedAgainstToDeploy = new ArrayList<>() ;

		// listSA is not updated inside this loop, so an item listed twice with no analysis is
		// added twice and gets two analyses. The loop makes one pass over listSA for each item.
		for (ReportedAgainst ra : listRA) {

			if(listSA.stream().
					noneMatch( sa -> ra.equals( sa.getReportedAgainst()) ) )
				reportedAgainstToDeploy.add( ra ) ;
		}

		_log.trace("reportedAgainstToDeploy : {}", reportedAgainstToDeploy);

		// Instantiate a scope analysis with relevant inputs
		for (ReportedAgainst ra : reportedAgainstToDeploy) {

			// Create the ScopeAnalysis
			ScopeAnalysisItem.createScopeAnalysis (
					context, _ir,			                      
					ra, 		
					"Scope Analysis", 
					(String) null, 
					"Scope Analysis", 
					(String) null 		
					);

		}
		
		// Creation starts only after filtering has finished, so analyses made in the loop above
		// never change which items were selected. A failure partway through leaves the analyses
		// created before it in place.
		_log.trace("performStateInitPromoteAction [IN WORK] end");
	}


	/**
	 * Demotion needs the DEMOTE entry for STATE_IN_WORK. On denial it uses the
	 * InWorkDemoteManagement notice key.
	 */
	@Override
	public void checkDemotionManagement(Context context) throws Exception {
		_log.trace("checkDemotionManagement [IN WORK] start");
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.DEMOTE, InvestigationRequestSymbolicState.STATE_IN_WORK, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.InWorkDemoteManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkDemotionManagement [IN WORK] end");
	}

	/**
	 * No demote init action runs in this state. The promote counterpart is the action that creates
	 * missing scope analyses.
	 */
	@Override
	public void performStateInitDemoteAction(Context context) {
		
	}


	@Override
	public void checkScopeAnalysisManagement(Context context) throws Exception {
		_log.trace("checkScopeAnalysisManagement [IN WORK] start");
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.SCOPE_ANALYSIS_MANAGEMENT, InvestigationRequestSymbolicState.STATE_IN_WORK, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.ScopeManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkScopeAnalysisManagement [IN WORK] end");
	}


	/**
	 * Each analysis added in this state is promoted by exactly one lifecycle step, whereas the
	 * close state promotes twice.
	 */
	@Override
	public void addScopeAnalysisEvent(Context context, ScopeAnalysis analysis) throws MatrixException {
		_log.trace("addScopeAnalysisEvent [IN WORK] start");

		// promote the scope
		analysis.getBusinessObject().promote(context);

		_log.trace("addScopeAnalysisEvent [IN WORK] start");
	}

	/**
	 * Removing a scope analysis changes nothing in this state.
	 */
	@Override
	public void removeScopeAnalysisEvent(Context context, ScopeAnalysis analysis) {
	}


	@Override
	public void checkReportedAgainstManagement(Context context) throws Exception {
		_log.trace("checkReportedAgainstManagement [IN WORK] start");
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.REPORTED_AGAINST_MANAGEMENT, InvestigationRequestSymbolicState.STATE_IN_WORK, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.ReportedAgainstManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkReportedAgainstManagement [IN WORK] end");
	}


	/**
	 * Builds the analysis with the same arguments the promote init action uses, so analyses
	 * created either way are made alike. This method does no access check of its own.
	 */
	@Override
	public void addReportedAgainstEvent(Context context, ReportedAgainst ra) throws Exception {

		_log.trace("addReportedAgainstEvent [IN WORK] start");

		// Create the ScopeAnalysis
		ScopeAnalysisItem.createScopeAnalysis (
				context, _ir,			                      
				ra, 		
				"Scope Analysis", 
				(String) null, 
				"Scope Analysis", 
				(String) null 		
				);
		
		_log.trace("addReportedAgainstEvent [IN WORK] end");
	}

	/**
	 * Check if delete is granted
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	@Override
	public void checkDeleteManagement(Context context) throws Exception {
		_log.trace("checkDeleteManagement [IN WORK] start");
		// Same DELETE check as the close state, evaluated for STATE_IN_WORK and sharing its
		// DeleteManagement notice key.
		if (!_table.checkAccessGranted( InvestigationRequestFunctionality.DELETE, InvestigationRequestSymbolicState.STATE_IN_WORK, _ir.getInvestigationMemberAccessSet(context))) {
			String errorDetail = ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,  _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Investigation.Notice.DeleteManagement") ;
			throw new ECMErrorException(_ir.getPhysicalId(), errorDetail);
		}
		_log.trace("checkDeleteManagement [IN WORK] end");

	}
}
