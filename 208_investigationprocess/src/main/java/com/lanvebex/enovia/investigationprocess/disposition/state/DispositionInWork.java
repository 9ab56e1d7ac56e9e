/*
 * Enforces the permission rules for a disposition while it is in the in-work state, and runs the
 * step needed when it is demoted from there. Each check looks up one functionality for the in-work
 * state against the disposition's member access set, fetched with the caller's context, through
 * the inherited access table. On denial it throws an ECMErrorException with the disposition's
 * physical id and a notice resolved by key. Unlike the frozen state, promotion here checks access
 * only, and its init action does nothing. The demotion init action completes routes that are tied
 * to the frozen state.
 */
package com.lanvebex.enovia.investigationprocess.disposition.state;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionFunctionality;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionSymbolicState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import matrix.db.Context;

/** 
 * <B>DispositionInWork</B> corresponds to the IN WORK state of the DispositionProcess LifeCycle
 * 
 */
public class DispositionInWork extends DispositionState {

	/**
	 * @param disposition : the disposition object to process
	 */
	public DispositionInWork(Disposition disposition) {
		// Binds this state object to the in-work symbolic state; the checks below repeat
		// STATE_IN_WORK directly, so the two must be kept in step.
		super(disposition,DispositionSymbolicState.STATE_IN_WORK);

	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkEditDispositionTypeManagement(matrix.db.Context)
	 */
	@Override
	public void checkEditDispositionTypeManagement(Context context) throws Exception {
        _log.trace("checkEditDispositionTypeManagement [IN WORK] start");
        // Edit access for the in-work state; a denial throws before the end trace, with the same
        // edit notice key the frozen state uses.
        if( !_table.checkAccessGranted(DispositionFunctionality.EDIT,  DispositionSymbolicState.STATE_IN_WORK, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.EditTypeManagement"));
        }
        _log.trace("checkEditDispositionTypeManagement [IN WORK] end");
	}
	
   /* (non-Javadoc)
    * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkAssigneeManagement(matrix.db.Context)
    */
   @Override
   public void checkAssigneeManagement(Context context) throws Exception {
       _log.trace("checkAssigneeManagement [IN WORK] start");
       // Assignee management lookup for the in-work state; the notice key is shared with the
       // frozen state, so users see the same message in both states.
       if( !_table.checkAccessGranted(DispositionFunctionality.ASSIGNEE_MANAGEMENT,  DispositionSymbolicState.STATE_IN_WORK, _disposition.getDispositionMemberAccessSet(context))) {
           throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.AssigneeManagement"));
       }
       _log.trace("checkAssigneeManagement [IN WORK] end");
   }
   
   /* (non-Javadoc)
    * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkReviewerManagement(matrix.db.Context)
    */
   @Override
   public void checkReviewerManagement(Context context) throws Exception {
       _log.trace("checkReviewerManagement [IN WORK] start");
       // Reviewer management lookup for the in-work state, reporting the shared reviewer notice
       // key on denial.
       if( !_table.checkAccessGranted(DispositionFunctionality.REVIEWER_MANAGEMENT,  DispositionSymbolicState.STATE_IN_WORK, _disposition.getDispositionMemberAccessSet(context))) {
           throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.ReviewerManagement"));
       }
       _log.trace("checkReviewerManagement [IN WORK] end");
   }

   /* (non-Javadoc)
    * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkFollowerManagement(matrix.db.Context)
    */
   @Override
   public void checkFollowerManagement(Context context) throws Exception {
       _log.trace("checkFollowerManagement [IN WORK] start");
       // Follower management lookup for the in-work state, reporting the shared follower notice
       // key on denial.
       if( !_table.checkAccessGranted(DispositionFunctionality.FOLLOWER_MANAGEMENT,  DispositionSymbolicState.STATE_IN_WORK, _disposition.getDispositionMemberAccessSet(context))) {
           throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.FollowerManagement"));
       }
       _log.trace("checkFollowerManagement [IN WORK] end");
   }
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkRouteTemplateManagement(matrix.db.Context)
	 */
	@Override
	public void checkRouteTemplateManagement(Context context) throws Exception {
        _log.trace("checkRouteTemplateManagement [IN WORK] start");
        // As in the frozen state, route template access is decided by the reviewer management
        // entry of the table, so changing reviewer rights for the in-work state also changes who
        // may manage route templates.
        if( !_table.checkAccessGranted(DispositionFunctionality.REVIEWER_MANAGEMENT,  DispositionSymbolicState.STATE_IN_WORK, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.RouteTemplateManagement"));
        }
        _log.trace("checkRouteTemplateManagement [IN WORK] end");
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkPromotionManagement(matrix.db.Context)
	 */
	@Override
	public void checkPromotionManagement(Context context) throws Exception {
        _log.trace("checkPromotionManagement [IN WORK] start");
        // Promotion from the in-work state is gated by access alone, with no route check, and a
        // denial reports the in-work-specific promote notice.
        if( !_table.checkAccessGranted(DispositionFunctionality.PROMOTE,  DispositionSymbolicState.STATE_IN_WORK, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.InWorkPromoteManagement"));
        }
        _log.trace("checkPromotionManagement [IN WORK] end");
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#performStateInitPromoteAction(matrix.db.Context)
	 */
	@Override
	public void performStateInitPromoteAction(Context context) {
		// no action
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkDemotionManagement(matrix.db.Context)
	 */
	@Override
	public void checkDemotionManagement(Context context) throws Exception {
        _log.trace("checkDemotionManagement [IN WORK] start");
        if( !_table.checkAccessGranted(DispositionFunctionality.DEMOTE,  DispositionSymbolicState.STATE_IN_WORK, _disposition.getDispositionMemberAccessSet(context))) {
            // Demotion from the in-work state needs the demote functionality and reports the
            // in-work-specific demote notice when denied.
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.InWorkDemoteManagement"));
        }
        _log.trace("checkDemotionManagement [IN WORK] end");
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#performStateInitDemoteAction(matrix.db.Context)
	 */
	@Override
	public void performStateInitDemoteAction(Context context) throws Exception {
        // On demotion, routes connected to the disposition for the state named "Frozen" are
        // completed. The state is passed as a literal string rather than the symbolic constant
        // used by the checks, so renaming that state means updating this string too. No trace is
        // logged, and any exception propagates to the caller.
        _disposition.completeRouteConnectedToDispositionForState(context, "Frozen");
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkResolvedByManagement(matrix.db.Context)
	 */
	@Override
	public void checkResolvedByManagement(Context context) throws Exception {
        _log.trace("checkResolvedByManagement [IN WORK] start");
        // Resolved-by management lookup for the in-work state, with the shared resolved-by notice
        // key.
        if( !_table.checkAccessGranted(DispositionFunctionality.RESOLVED_BY_MANAGEMENT,  DispositionSymbolicState.STATE_IN_WORK, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.ResolvedByManagement"));
        }
        _log.trace("checkResolvedByManagement [IN WORK] end");
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkRefineManagement(matrix.db.Context)
	 */
	@Override
	public void checkRefineManagement(final Context context) throws Exception {
        _log.trace("checkRefineManagement [IN WORK] start");
        // Refine management lookup for the in-work state; the final modifier on the context
        // changes nothing about the behaviour.
        if( !_table.checkAccessGranted(DispositionFunctionality.REFINE_MANAGEMENT,  DispositionSymbolicState.STATE_IN_WORK, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.RefineManagement"));
        }
        _log.trace("checkRefineManagement [IN WORK] end");
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.investigationprocess.disposition.state.DispositionState#checkDeleteManagement(matrix.db.Context)
	 */
	@Override
	public void checkDeleteManagement(Context context) throws Exception {
        _log.trace("checkDeleteManagement [IN WORK] start");
        // Delete access for the in-work state; the method throws on denial and otherwise returns
        // after logging the end trace.
        if( !_table.checkAccessGranted(DispositionFunctionality.DELETE,  DispositionSymbolicState.STATE_IN_WORK, _disposition.getDispositionMemberAccessSet(context))) {
            throw new ECMErrorException(_disposition.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId( context,_disposition.getPhysicalId(), "emxInvestigationRequestManagementStringResource", "Disposition.Notice.DeleteManagement"));
        }
        _log.trace("checkDeleteManagement [IN WORK] end");
	}

}
