/*
 * Supplies the behaviour shared by the in-work business states, ASSESS and EVALUATE among them.
 * Each check method asks the inherited access table whether the current user's member access set
 * grants one functionality in the IN_WORK maturity state. When access is refused, the method
 * throws an ECMErrorException carrying the request's physical id and a localized notice. The
 * maturity state is fixed, so these rules are the same for every subclass, whatever its business
 * state. It also handles scope and reported-against events: removing a scope does nothing, and
 * adding a reported-against creates a scope analysis at once.
 */
package com.lanvebex.enovia.investigationprocess.request.state.inwork;

import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestState;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysisItem;
import com.lanvebex.enovia.modeler.InvestigationRequestFunctionality;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.modeler.state.InvestigationRequestMaturityState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import matrix.db.AttributeList;
import matrix.db.Context;

/**
 * Subclasses add the business state, the default transitions, the business checks, the entry
 * action and the scope state mapping.
 */
public abstract class IRInWork extends InvestigationRequestState {
	
    /**
     * Constructor
     * @param iR
     * @param state
     */
	public IRInWork(InvestigationRequest iR, InvestigationRequestBusinessState state) {
		// The business state passed here is what distinguishes subclasses. The maturity-based
		// checks below ignore it.
		super(iR,state);
	}
	
    /**
     * Constructor
     * @param iR
     * @param state
     * @param attributeList
     */
	public IRInWork(InvestigationRequest iR, InvestigationRequestBusinessState state, AttributeList attributeList) {
		// Same as the other constructor, but passes the caller's attribute list on to the
		// superclass.
		super(iR,state,attributeList);
	}
	
	@Override
	public void checkCoordinatorManagement(Context context) throws Exception {
		_log.trace("checkCoordinatorManagement [IN WORK] start");
		// Every check follows this pattern: a functionality, the fixed IN_WORK maturity state, and
		// the member set freshly read from the context. A false answer throws; a true one only
		// logs and returns.
		if (!_table.checkAccessGranted(
				InvestigationRequestFunctionality.COORDINATOR_MANAGEMENT,
				InvestigationRequestMaturityState.STATE_IN_WORK,
				_ir.getInvestigationMemberAccessSet(context))) {
			// The notice key is resolved against the request management string resource for the
			// request's physical id, so each functionality gets its own localized message.
			throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
					"emxInvestigationRequestManagementStringResource",
					"Investigation.Notice.CoordinatorManagement"));
		}
		_log.trace("checkCoordinatorManagement [IN WORK] end");
	}

	@Override
	public void checkAssigneeManagement(Context context) throws Exception {
		_log.trace("checkAssigneeManagement [IN WORK] start");
		// Assignee changes follow the same table lookup, under ASSIGNEE_MANAGEMENT.
		if (!_table.checkAccessGranted(
				InvestigationRequestFunctionality.ASSIGNEE_MANAGEMENT,
				InvestigationRequestMaturityState.STATE_IN_WORK,
				_ir.getInvestigationMemberAccessSet(context))) {
	throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
					"emxInvestigationRequestManagementStringResource",
					"Investigation.Notice.AssigneeManagement"));
		}
		_log.trace("checkAssigneeManagement [IN WORK] end");
	}

	@Override
	public void checkContributorManagement(Context context) throws Exception {
		_log.trace("checkContributorManagement [IN WORK] start");
		// Contributor changes are checked under their own functionality and notice key.
		if (!_table.checkAccessGranted(
				InvestigationRequestFunctionality.CONTRIBUTOR_MANAGEMENT,
				InvestigationRequestMaturityState.STATE_IN_WORK,
				_ir.getInvestigationMemberAccessSet(context))) {
			throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
					"emxInvestigationRequestManagementStringResource",
					"Investigation.Notice.ContributorManagement"));
		}
		_log.trace("checkContributorManagement [IN WORK] end");
	}

	@Override
	public void checkFollowerManagement(Context context) throws Exception {
		_log.trace("checkFollowerManagement [IN WORK] start");
		// Follower changes are checked under FOLLOWER_MANAGEMENT, separately from the other member
		// roles.
		if (!_table.checkAccessGranted(
				InvestigationRequestFunctionality.FOLLOWER_MANAGEMENT,
				InvestigationRequestMaturityState.STATE_IN_WORK,
				_ir.getInvestigationMemberAccessSet(context))) {
			throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
					"emxInvestigationRequestManagementStringResource",
					"Investigation.Notice.FollowerManagement"));
		}
		_log.trace("checkFollowerManagement [IN WORK] end");
	}

	@Override
	public void checkMaturityPromotionManagement(Context context) throws Exception {
		_log.trace("checkPromotionManagement [IN WORK] start");
		// Maturity promotion uses PROMOTE with its own in-work notice key. This is separate from
		// the business transition checks in the subclasses.
		if (!_table.checkAccessGranted(
				InvestigationRequestFunctionality.PROMOTE,
				InvestigationRequestMaturityState.STATE_IN_WORK,
				_ir.getInvestigationMemberAccessSet(context))) {
			throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
					"emxInvestigationRequestManagementStringResource",
					"Investigation.Notice.InWorkPromoteManagement"));
		}
		_log.trace("checkPromotionManagement [IN WORK] end");
	}

	@Override
	public void checkMaturityDemotionManagement(Context context) throws Exception {
		_log.trace("checkDemotionManagement [IN WORK] start");
		// Demotion mirrors promotion, using DEMOTE and its own notice key.
		if (!_table.checkAccessGranted(
				InvestigationRequestFunctionality.DEMOTE,
				InvestigationRequestMaturityState.STATE_IN_WORK,
				_ir.getInvestigationMemberAccessSet(context))) {
			throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
					"emxInvestigationRequestManagementStringResource",
					"Investigation.Notice.InWorkDemoteManagement"));
		}
		_log.trace("checkDemotionManagement [IN WORK] end");
	}

	@Override
	public void checkAttributesManagement(Context context) throws Exception {
		_log.trace("checkAttributesManagement [IN WORK] start");
		// Attribute edits are governed by the EDIT functionality.
		if (!_table.checkAccessGranted(
				InvestigationRequestFunctionality.EDIT,
				InvestigationRequestMaturityState.STATE_IN_WORK,
				_ir.getInvestigationMemberAccessSet(context))) {
			throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
					"emxInvestigationRequestManagementStringResource",
					"Investigation.Notice.InWorkAttributeManagement"));
		}
		_log.trace("checkAttributesManagement [IN WORK] end");
	}

	@Override
	public void checkScopeAnalysisManagement(Context context) throws Exception {
		_log.trace("checkScopeAnalysisManagement [IN WORK] start");
		// Scope analysis management has its own functionality, separate from the reported-against
		// management below.
		if (!_table.checkAccessGranted(
				InvestigationRequestFunctionality.SCOPE_ANALYSIS_MANAGEMENT,
				InvestigationRequestMaturityState.STATE_IN_WORK,
				_ir.getInvestigationMemberAccessSet(context))) {
			throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
					"emxInvestigationRequestManagementStringResource",
					"Investigation.Notice.ScopeManagement"));
		}
		_log.trace("checkScopeAnalysisManagement [IN WORK] end");
	}
	
	@Override
	public void removeScopeAnalysisEvent(Context context, ScopeAnalysis scope) {
		// Removing a scope triggers no action in an in-work state unless a subclass overrides this
		// method.
		return;
	}
	
	@Override
	public void checkReportedAgainstManagement(Context context) throws Exception {
		_log.trace("checkReportedAgainstManagement [IN WORK] start");
		// Adding or removing reported-against items is gated by REPORTED_AGAINST_MANAGEMENT.
		if (!_table.checkAccessGranted(
				InvestigationRequestFunctionality.REPORTED_AGAINST_MANAGEMENT,
				InvestigationRequestMaturityState.STATE_IN_WORK,
				_ir.getInvestigationMemberAccessSet(context))) {
			throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
					"emxInvestigationRequestManagementStringResource",
					"Investigation.Notice.ReportedAgainstManagement"));
		}
		_log.trace("checkReportedAgainstManagement [IN WORK] end");
	}
	
	@Override
	public void addReportedAgainstEvent (Context context, ReportedAgainst reportedAgainst) throws Exception{
		_log.trace("addReportedAgainstEvent [ASSESS] start");
		// A reported-against added while the request is in work gets its scope analysis
		// immediately. It uses the same arguments that the subclass entry actions use for
		// uncovered items.
		ScopeAnalysisItem.createScopeAnalysis(context, _ir, reportedAgainst, "Scope Analysis", null, "Scope Analysis", null );
		_log.trace("addReportedAgainstEvent [ASSESS] end");
	}
	
	@Override
	public void checkDeleteManagement(Context context) throws Exception {
		_log.trace("checkDeleteManagement [IN WORK] start");
		// Deletion is checked the same way as the others, under DELETE.
		if (!_table.checkAccessGranted(
				InvestigationRequestFunctionality.DELETE,
				InvestigationRequestMaturityState.STATE_IN_WORK,
				_ir.getInvestigationMemberAccessSet(context))) {
			throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
					"emxInvestigationRequestManagementStringResource",
					"Investigation.Notice.DeleteManagement"));
		}
		_log.trace("checkDeleteManagement [IN WORK] end");
	}
	
}
