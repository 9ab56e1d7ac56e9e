/*
 * Guards actions on a completed disposition and carries the promote init work of this state. Most
 * check methods ask the access table whether the member access set grants a functionality for
 * STATE_COMPLETE, and throw ECMErrorException with a localized notice on denial. The promotion
 * check and the demote init action always throw a plain Exception instead. The promote init action
 * walks the disposition's version ancestors, reconnects those the holder scope analysis lists
 * among its refined dispositions, and then updates the holder's output stamp.
 */
package com.lanvebex.enovia.investigationprocess.disposition.state;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.DispositionCollection;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionFunctionality;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionSymbolicState;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.versionutils.VersionGraphService;

import java.util.List;

import matrix.db.Context;

/**
 * State object for STATE_COMPLETE; _disposition, _table and _log are inherited from
 * DispositionState.
 */
public class DispositionComplete extends DispositionState {

	/**
	 * Passes STATE_COMPLETE to the superclass; each check below also names STATE_COMPLETE directly
	 * when querying the table.
	 */
	public DispositionComplete(Disposition disposition) {
		super(disposition, DispositionSymbolicState.STATE_COMPLETE);
	}

	@Override
	public void checkEditDispositionTypeManagement(Context context) throws Exception {
		_log.trace("checkEditDispositionTypeManagement [COMPLETE] start");
		// Editing the disposition type after completion still depends on the table's EDIT entry
		// for STATE_COMPLETE, so it is not blocked by this class alone.
		if (!_table.checkAccessGranted(DispositionFunctionality.EDIT, DispositionSymbolicState.STATE_COMPLETE,
				_disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.EditTypeManagement"));
		}
		_log.trace("checkEditDispositionTypeManagement [COMPLETE] end");
	}

	@Override
	public void checkAssigneeManagement(Context context) throws Exception {
		_log.trace("checkAssigneeManagement [COMPLETE] start");
		// Assignee management in the complete state reuses the AssigneeManagement notice shared
		// with the approved state.
		if (!_table.checkAccessGranted(DispositionFunctionality.ASSIGNEE_MANAGEMENT,
				DispositionSymbolicState.STATE_COMPLETE, _disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.AssigneeManagement"));
		}
		_log.trace("checkAssigneeManagement [COMPLETE] start");
	}

	@Override
	public void checkReviewerManagement(Context context) throws Exception {
		_log.trace("checkAssigneeManagement [COMPLETE] start");
		if (!_table.checkAccessGranted(DispositionFunctionality.REVIEWER_MANAGEMENT,
				DispositionSymbolicState.STATE_COMPLETE, _disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.ReviewerManagement"));
		}
		_log.trace("checkAssigneeManagement [COMPLETE] end");
	}

	@Override
	public void checkFollowerManagement(Context context) throws Exception {
		_log.trace("checkFollowerManagement [COMPLETE] start");
		// Follower changes are gated by their own FOLLOWER_MANAGEMENT entry for the complete
		// state.
		if (!_table.checkAccessGranted(DispositionFunctionality.FOLLOWER_MANAGEMENT,
				DispositionSymbolicState.STATE_COMPLETE, _disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.FollowerManagement"));
		}
		_log.trace("checkFollowerManagement [COMPLETE] start");
	}

	@Override
	public void checkRouteTemplateManagement(Context context) throws Exception {
		_log.trace("checkRouteTemplateManagement [COMPLETE] start");
		// As in the approved state, route template access follows the REVIEWER_MANAGEMENT entry,
		// so reviewer and route template rights change together here.
		if (!_table.checkAccessGranted(DispositionFunctionality.REVIEWER_MANAGEMENT,
				DispositionSymbolicState.STATE_COMPLETE, _disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.RouteTemplateManagement"));
		}
		_log.trace("checkRouteTemplateManagement [COMPLETE] end");
	}

	@Override
	public void checkPromotionManagement(Context context) throws Exception {
		// Thrown unconditionally before any access lookup, so no member can promote from this
		// state; the plain Exception carries neither a notice key nor the disposition id.
		throw new Exception("Internal error");
	}

	/**
	 * Reconnects superseded ancestors of this disposition to its holder. Example: ancestors [A, B]
	 * with only A among the holder's refined dispositions reconnects A, skips B and updates the
	 * stamp once; with no ancestors the method returns before the holder is fetched, leaving the
	 * stamp unchanged.
	 */
	@Override
	public void performStateInitPromoteAction(Context context) throws Exception {
		_log.trace("performStateInitPromoteAction [COMPLETE] start");
		
		// Get all ancestors of the current disposition through the version graph
		List<String> versionAncestorList = VersionGraphService.getVersionAncestors(context, _disposition.getPhysicalId());
		
		// No ancestor, nothing to reconnect
		if (versionAncestorList.isEmpty())
			return;
		
		// Reconnect each ancestor found among the refined dispositions of the holder
		ScopeAnalysis scopeAnalysis = _disposition.getDispositionHolder();
		// The refined collection is read once before the loop, so every ancestor is matched
		// against the same collection, taken before any reconnection.
		DispositionCollection dispositionCollection = scopeAnalysis.getRefinedDispositionCollection(context);
		for (String ancestorId : versionAncestorList) {
			Disposition ancestor = dispositionCollection.get(ancestorId);
			// Ancestors that the version graph returns but the holder does not list as refined are
			// skipped silently, without raising an error.
			if (ancestor != null)
				scopeAnalysis.reconnectNoCheckSupersededDisposition(context, ancestor);
		}
		// The stamp is updated once after the loop, even when no ancestor matched, as long as the
		// ancestor list was not empty.
		scopeAnalysis.updateOutputStamp(context);
		
		_log.trace("performStateInitPromoteAction [COMPLETE] start");
	}

	@Override
	public void checkDemotionManagement(Context context) throws Exception {
		_log.trace("checkDemotionManagement [COMPLETE] start");
		// Demotion out of the complete state is gated by DEMOTE, and a denial reports the
		// CompleteDemoteManagement notice.
		if (!_table.checkAccessGranted(DispositionFunctionality.DEMOTE, DispositionSymbolicState.STATE_COMPLETE,
				_disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.CompleteDemoteManagement"));
		}
		_log.trace("checkDemotionManagement [COMPLETE] start");
	}

	@Override
	public void performStateInitDemoteAction(Context context) throws Exception {
		// Thrown unconditionally, so any call to this state's demote init action fails with a
		// plain Exception.
		throw new Exception("Internal error");
	}

	@Override
	public void checkResolvedByManagement(Context context) throws Exception {
		_log.trace("checkResolvedByManagement [COMPLETE] start");
		// The resolved-by check for the complete state uses the same notice key as in the approved
		// state; only the table row differs.
		if (!_table.checkAccessGranted(DispositionFunctionality.RESOLVED_BY_MANAGEMENT,
				DispositionSymbolicState.STATE_COMPLETE, _disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.ResolvedByManagement"));
		}
		_log.trace("checkResolvedByManagement [COMPLETE] end");
	}

	@Override
	public void checkRefineManagement(Context context) throws Exception {
		_log.trace("checkRefineManagement [COMPLETE] start");
		// Refinement of a completed disposition depends on the REFINE_MANAGEMENT entry for
		// STATE_COMPLETE.
		if (!_table.checkAccessGranted(DispositionFunctionality.REFINE_MANAGEMENT,
				DispositionSymbolicState.STATE_COMPLETE, _disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.RefineManagement"));
		}
		_log.trace("checkRefineManagement [COMPLETE] end");
	}

	@Override
	public void checkDeleteManagement(Context context) throws Exception {
		_log.trace("checkDeleteManagement [COMPLETE] start");
		// Deletion needs DELETE in the complete state; a denial throws the DeleteManagement notice
		// shared with the approved state.
		if (!_table.checkAccessGranted(DispositionFunctionality.DELETE, DispositionSymbolicState.STATE_COMPLETE,
				_disposition.getDispositionMemberAccessSet(context))) {
			throw new ECMErrorException(_disposition.getPhysicalId(),
					ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
							_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
							"Disposition.Notice.DeleteManagement"));
		}
		_log.trace("checkDeleteManagement [COMPLETE] end");
	}
}
