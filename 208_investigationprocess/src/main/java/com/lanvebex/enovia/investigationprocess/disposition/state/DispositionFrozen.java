/*
 * Enforces the permission rules for a disposition while it is in the frozen state, and runs the
 * one step needed when promotion out of that state begins. Each check method asks the inherited
 * access table whether the disposition's current member access set grants one functionality in the
 * frozen state. If it does not, the method throws an ECMErrorException that carries the
 * disposition's physical id and a notice looked up by key. All methods share the inherited
 * `_table`, `_disposition` and `_log` fields, which the constructor ties to one disposition.
 * Promotion adds a second guard on unfinished routes, and its init action creates an approval
 * route.
 */
package com.lanvebex.enovia.investigationprocess.disposition.state;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionFunctionality;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionSymbolicState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import java.util.List;

import matrix.db.Context;

/** 
 * <B>DispositionFrozen</B> corresponds to the FROZEN state of the DispositionProcess LifeCycle
 * 
 */
public class DispositionFrozen extends DispositionState {

	/**
	 * @param disposition : the disposition object to process
	 */
	public DispositionFrozen(Disposition disposition) {
		// Hands the frozen symbolic state to the superclass, while every check below names
		// STATE_FROZEN directly, so both must change together or the table lookups will describe a
		// different state from the one this object was built for.
		super(disposition, DispositionSymbolicState.STATE_FROZEN);
		
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkEditDispositionTypeManagement(matrix.db.Context)
	 */
	@Override
	public void checkEditDispositionTypeManagement(Context context) throws Exception {
        _log.trace("checkEditDispositionTypeManagement [FROZEN] start");
        // The member access set is fetched from the disposition with the caller's context on each
        // call, so the answer depends on who is calling, and a denial stops the method before the
        // end trace is logged.
        if( !_table.checkAccessGranted(DispositionFunctionality.EDIT,  DispositionSymbolicState.STATE_FROZEN, _disposition.getDispositionMemberAccessSet(context))) {
            // The notice text is resolved from the investigation request string resource by key
            // and formatted against this disposition's physical id, and the same id is passed to
            // the exception so the error names the object that failed the check.
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.EditTypeManagement"));
        }
        _log.trace("checkEditDispositionTypeManagement [FROZEN] end");
        
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkAssigneeManagement(matrix.db.Context)
	 */
	@Override
	public void checkAssigneeManagement(Context context) throws Exception {
        _log.trace("checkAssigneeManagement [FROZEN] start");
        // Same pattern as the edit check, but it looks up the assignee management functionality
        // and reports the assignee notice when access is denied.
        if( !_table.checkAccessGranted(DispositionFunctionality.ASSIGNEE_MANAGEMENT,  DispositionSymbolicState.STATE_FROZEN, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.AssigneeManagement"));
        }
        _log.trace("checkAssigneeManagement [FROZEN] end");
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkReviewerManagement(matrix.db.Context)
	 */
	@Override
	public void checkReviewerManagement(Context context) throws Exception {
        _log.trace("checkReviewerManagement [FROZEN] start");
        // Reviewer management lookup in the frozen state; a denial throws with the reviewer notice
        // key.
        if( !_table.checkAccessGranted(DispositionFunctionality.REVIEWER_MANAGEMENT,  DispositionSymbolicState.STATE_FROZEN, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.ReviewerManagement"));
        }
        _log.trace("checkReviewerManagement [FROZEN] end");
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkFollowerManagement(matrix.db.Context)
	 */
	@Override
	public void checkFollowerManagement(Context context) throws Exception {
        _log.trace("checkFollowerManagement [FROZEN] start");
        // Follower management lookup in the frozen state; a denial throws with the follower notice
        // key.
        if( !_table.checkAccessGranted(DispositionFunctionality.FOLLOWER_MANAGEMENT,  DispositionSymbolicState.STATE_FROZEN, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.FollowerManagement"));
        }
        _log.trace("checkFollowerManagement [FROZEN] end");
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkRouteTemplateManagement(matrix.db.Context)
	 */
	@Override
	public void checkRouteTemplateManagement(Context context) throws Exception {
        _log.trace("checkRouteTemplateManagement [FROZEN] start");
        // Access for route template changes is looked up under the reviewer management
        // functionality, not a separate entry, so whatever the table grants for reviewers in the
        // frozen state also decides this check, while the notice key below stays route-template
        // specific.
        if( !_table.checkAccessGranted(DispositionFunctionality.REVIEWER_MANAGEMENT,  DispositionSymbolicState.STATE_FROZEN, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.RouteTemplateManagement"));
        }
        _log.trace("checkRouteTemplateManagement [FROZEN] end");
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkPromotionManagement(matrix.db.Context)
	 */
	@Override
	public void checkPromotionManagement(Context context) throws Exception {
        _log.trace("checkPromotionManagement [FROZEN] start");
        // The first guard is pure access: a caller without promote rights in the frozen state is
        // stopped here with the frozen-specific promote notice, before any routes are read.
        if( !_table.checkAccessGranted(DispositionFunctionality.PROMOTE,  DispositionSymbolicState.STATE_FROZEN, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.FrozenPromoteManagement"));
        }
        // The active route list is fetched from the database even when the disposition has no
        // routes at all, so this call runs on every promotion that passes the access check.
        List activeRouteList = _disposition.getActiveRouteList(context);
        // Promotion is blocked only when both lists are non-empty: with zero routes it passes;
        // with two routes and zero active it passes; with two routes and one still active it
        // throws the incomplete-route notice.
        if( !_disposition.getRouteList().isEmpty() && !activeRouteList.isEmpty()) {
            // Reuses the incomplete-route notice key, so the user sees the same message whenever
            // an active route stops the promotion.
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.ApprovedPromoteIncompleteRoute"));
        }
        _log.trace("checkPromotionManagement [FROZEN] end");
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#performStateInitPromoteAction(matrix.db.Context)
	 */
	@Override
	public void performStateInitPromoteAction(Context context) throws Exception {
        _log.trace("performStateInitPromoteAction [FROZEN] start");
        // Promotion out of the frozen state creates the approval route here; nothing is caught, so
        // any exception from the creation reaches the caller after the start trace but without the
        // end trace.
        _disposition.createApprovalRoute(context);      
        _log.trace("performStateInitPromoteAction [FROZEN] end");
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkDemotionManagement(matrix.db.Context)
	 */
	@Override
	public void checkDemotionManagement(Context context) throws Exception {
        _log.trace("checkDemotionManagement [FROZEN] start");
        // Demotion from the frozen state needs the demote functionality, and a denial reports the
        // frozen-specific demote notice.
        if( !_table.checkAccessGranted(DispositionFunctionality.DEMOTE,  DispositionSymbolicState.STATE_FROZEN, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.FrozenDemoteManagement"));
        }
        _log.trace("checkDemotionManagement [FROZEN] end");
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#performStateInitDemoteAction(matrix.db.Context)
	 */
	@Override
	public void performStateInitDemoteAction(Context context) {
		// No action
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkResolvedByManagement(matrix.db.Context)
	 */
	@Override
	public void checkResolvedByManagement(Context context) throws Exception {
        _log.trace("checkResolvedByManagement [FROZEN] start");
        // Resolved-by management lookup in the frozen state; a denial throws with the resolved-by
        // notice key.
        if( !_table.checkAccessGranted(DispositionFunctionality.RESOLVED_BY_MANAGEMENT,  DispositionSymbolicState.STATE_FROZEN, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.ResolvedByManagement"));
        }
        _log.trace("checkResolvedByManagement [FROZEN] end");
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkRefineManagement(matrix.db.Context)
	 */
	@Override
	public void checkRefineManagement(Context context) throws Exception {
        _log.trace("checkRefineManagement [FROZEN] start");
        // Refine management lookup in the frozen state; a denial throws with the refine notice
        // key.
        if( !_table.checkAccessGranted(DispositionFunctionality.REFINE_MANAGEMENT,  DispositionSymbolicState.STATE_FROZEN, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.RefineManagement"));
        }
        _log.trace("checkRefineManagement [FROZEN] end");
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkDeleteManagement(matrix.db.Context)
	 */
	@Override
	public void checkDeleteManagement(Context context) throws Exception {
        _log.trace("checkDeleteManagement [FROZEN] start");
        // Deletion in the frozen state needs the delete functionality; without it the method
        // throws, and it returns normally when access is granted.
        if( !_table.checkAccessGranted(DispositionFunctionality.DELETE,  DispositionSymbolicState.STATE_FROZEN, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.DeleteManagement"));
        }
        _log.trace("checkDeleteManagement [FROZEN] end");
	}

	
}
