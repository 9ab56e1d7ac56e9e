/*
 * Guards each action on a disposition in the approved state. Every check method asks the inherited
 * access table whether the disposition's member access set, read from the context on each call,
 * grants one functionality for STATE_APPROVED. A denied check throws an ECMErrorException carrying
 * the disposition's physical id and a localized notice, while a granted check just returns, so
 * callers treat a normal return as permission. The promote and demote init actions do nothing in
 * this state.
 */
package com.lanvebex.enovia.investigationprocess.disposition.state;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionFunctionality;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionSymbolicState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import matrix.db.Context;

/**
 * State object bound to one disposition; _disposition, _table and _log are not declared here, so
 * they are inherited from DispositionState.
 */
public class DispositionApproved extends DispositionState {

	/**
	 * Hands the disposition and STATE_APPROVED to DispositionState; the checks below still pass
	 * STATE_APPROVED to the table themselves, so changing this state's symbolic value means
	 * changing every check as well.
	 */
	public DispositionApproved(Disposition disposition) {
		super(disposition, DispositionSymbolicState.STATE_APPROVED);
	}

	@Override
	public void checkEditDispositionTypeManagement(Context context) throws Exception {
		_log.trace("checkEditDispositionTypeManagement [APPROVED] start");
		// EDIT is the functionality tested for changing the disposition type, so members whose
		// access set the table grants EDIT in the approved state may change it, and everyone else
		// gets the EditTypeManagement notice.
		if (!_table.checkAccessGranted(DispositionFunctionality.EDIT, DispositionSymbolicState.STATE_APPROVED,
				_disposition.getDispositionMemberAccessSet(context))) {
			// The physical id is used twice: as the object the error is attached to, and to
			// resolve the notice text from the investigation string resource for this disposition.
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.EditTypeManagement"));
		}
		_log.trace("checkEditDispositionTypeManagement [APPROVED] end");
	}

	@Override
	public void checkAssigneeManagement(Context context) throws Exception {
		_log.trace("checkAssigneeManagement [APPROVED] start");
		// Assignee changes are decided by the ASSIGNEE_MANAGEMENT entry for the approved state; a
		// denial reports the AssigneeManagement notice.
		if (!_table.checkAccessGranted(DispositionFunctionality.ASSIGNEE_MANAGEMENT,
				DispositionSymbolicState.STATE_APPROVED, _disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.AssigneeManagement"));
		}
		_log.trace("checkAssigneeManagement [APPROVED] end");
	}

	@Override
	public void checkReviewerManagement(Context context) throws Exception {
		_log.trace("checkAssigneeManagement [APPROVED] start");
		if (!_table.checkAccessGranted(DispositionFunctionality.REVIEWER_MANAGEMENT,
				DispositionSymbolicState.STATE_APPROVED, _disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.ReviewerManagement"));
		}
		_log.trace("checkAssigneeManagement [APPROVED] end");
	}

	@Override
	public void checkFollowerManagement(Context context) throws Exception {
		_log.trace("checkFollowerManagement [APPROVED] start");
		// Follower changes use their own FOLLOWER_MANAGEMENT entry, so they can be granted
		// independently of assignees and reviewers.
		if (!_table.checkAccessGranted(DispositionFunctionality.FOLLOWER_MANAGEMENT,
				DispositionSymbolicState.STATE_APPROVED, _disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.FollowerManagement"));
		}
		_log.trace("checkFollowerManagement [APPROVED] end");
	}

	@Override
	public void checkRouteTemplateManagement(Context context) throws Exception {
		_log.trace("checkRouteTemplateManagement [APPROVED] start");
		// Route template access is decided by the REVIEWER_MANAGEMENT entry, so granting or
		// revoking reviewer management in the approved state also changes who may manage the route
		// template; only the notice key differs.
		if (!_table.checkAccessGranted(DispositionFunctionality.REVIEWER_MANAGEMENT,
				DispositionSymbolicState.STATE_APPROVED, _disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.RouteTemplateManagement"));
		}
		_log.trace("checkRouteTemplateManagement [APPROVED] end");
	}

	@Override
	public void checkPromotionManagement(Context context) throws Exception {
		_log.trace("checkPromotionManagement [APPROVED] start");
		// Promotion is gated by PROMOTE, and a denial uses the ApprovedPromoteManagement key,
		// which is specific to this state, unlike the shared keys of the edit, member and delete
		// checks.
		if (!_table.checkAccessGranted(DispositionFunctionality.PROMOTE, DispositionSymbolicState.STATE_APPROVED,
				_disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.ApprovedPromoteManagement"));
		}
		_log.trace("checkPromotionManagement [APPROVED] end");
	}

	/**
	 * Starting a promotion from the approved state runs no state-specific work; the method neither
	 * reads nor writes the disposition.
	 */
	@Override public void performStateInitPromoteAction(Context context) { }

	@Override
	public void checkDemotionManagement(Context context) throws Exception {
		_log.trace("checkDemotionManagement [APPROVED] start");
		// Demotion is gated by DEMOTE; the ApprovedDemoteManagement key is the approved-state
		// counterpart of the CompleteDemoteManagement key used by the complete state.
		if (!_table.checkAccessGranted(DispositionFunctionality.DEMOTE, DispositionSymbolicState.STATE_APPROVED,
				_disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.ApprovedDemoteManagement"));
		}
		_log.trace("checkDemotionManagement [APPROVED] end");
	}

	/**
	 * Starting a demotion from the approved state likewise runs no state-specific work.
	 */
	@Override public void performStateInitDemoteAction(Context context) { }

	@Override
	public void checkResolvedByManagement(Context context) throws Exception {
		_log.trace("checkResolvedByManagement [APPROVED] start");
		// Changing who resolved the disposition is checked against RESOLVED_BY_MANAGEMENT for the
		// approved state.
		if (!_table.checkAccessGranted(DispositionFunctionality.RESOLVED_BY_MANAGEMENT,
				DispositionSymbolicState.STATE_APPROVED, _disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.ResolvedByManagement"));
		}
		_log.trace("checkResolvedByManagement [APPROVED] end");
	}

	@Override
	public void checkRefineManagement(Context context) throws Exception {
		_log.trace("checkRefineManagement [APPROVED] start");
		// Refinement is checked against REFINE_MANAGEMENT; the notice key is the same one the
		// complete state uses.
		if (!_table.checkAccessGranted(DispositionFunctionality.REFINE_MANAGEMENT,
				DispositionSymbolicState.STATE_APPROVED, _disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.RefineManagement"));
		}
		_log.trace("checkRefineManagement [APPROVED] end");
	}

	@Override
	public void checkDeleteManagement(Context context) throws Exception {
		_log.trace("checkDeleteManagement [APPROVED] start");
		// Deletion of an approved disposition needs DELETE in this state; a denial throws before
		// anything is removed, since the check itself changes nothing.
		if (!_table.checkAccessGranted(DispositionFunctionality.DELETE, DispositionSymbolicState.STATE_APPROVED,
				_disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.DeleteManagement"));
		}
		_log.trace("checkDeleteManagement [APPROVED] end");
	} 
}
