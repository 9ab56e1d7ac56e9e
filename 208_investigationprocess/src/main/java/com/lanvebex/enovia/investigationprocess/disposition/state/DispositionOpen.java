/*
 * Represents the Open state of a disposition. Every permission check asks the shared access table
 * whether the disposition's member access set may use one functionality in STATE_OPEN. When it may
 * not, the check throws an ECMErrorException carrying a localized notice tied to the disposition's
 * physical id. The promote init action and the demotion check throw a plain exception in this
 * state, while the demote init action does nothing. Events that do not vary by state, such as
 * impacted-by removal and deletion, come from DispositionState.
 */
package com.lanvebex.enovia.investigationprocess.disposition.state;

import com.lanvebex.enovia.investigationprocess.disposition.Disposition;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionFunctionality;
import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionSymbolicState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import matrix.db.Context;

/**
 * Each instance belongs to one disposition, and the constructor fixes the symbolic state to
 * STATE_OPEN, so getSymbolicState reports Open for it.
 */
public class DispositionOpen extends DispositionState {

  public DispositionOpen(Disposition disposition) {
    super(disposition, DispositionSymbolicState.STATE_OPEN);
  }

  @Override
  public void checkEditDispositionTypeManagement(Context context) throws Exception {
    _log.trace("checkEditDispositionTypeManagement [OPEN] start");
    // The member access set is fetched from the disposition on every call, so a member change is
    // seen by the next check. Returning normally means access is granted; a false result stops the
    // operation with the EditTypeManagement notice.
    if (!_table.checkAccessGranted(DispositionFunctionality.EDIT, DispositionSymbolicState.STATE_OPEN, _disposition.getDispositionMemberAccessSet(context))) {
      throw new ECMErrorException(_disposition.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _disposition.getPhysicalId(),"emxInvestigationRequestManagementStringResource", "Disposition.Notice.EditTypeManagement"));
    }
    _log.trace("checkEditDispositionTypeManagement [OPEN] end");
  }

  @Override
  public void checkAssigneeManagement(Context context) throws Exception {
    _log.trace("checkAssigneeManagement [OPEN] start");
    // Same pattern as the type-edit check, but the access table is asked about
    // ASSIGNEE_MANAGEMENT, and a denial carries the AssigneeManagement notice.
    if (!_table.checkAccessGranted(DispositionFunctionality.ASSIGNEE_MANAGEMENT, DispositionSymbolicState.STATE_OPEN, _disposition.getDispositionMemberAccessSet(context))) {
      throw new ECMErrorException(_disposition.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _disposition.getPhysicalId(),"emxInvestigationRequestManagementStringResource", "Disposition.Notice.AssigneeManagement"));
    }
    _log.trace("checkAssigneeManagement [OPEN] end");
  }

  @Override
  public void checkReviewerManagement(Context context) throws Exception {
    _log.trace("checkAssigneeManagement [OPEN] start");
    // Grants or refuses adding and removing reviewers in Open; a denial carries the
    // ReviewerManagement notice.
    if (!_table.checkAccessGranted(DispositionFunctionality.REVIEWER_MANAGEMENT, DispositionSymbolicState.STATE_OPEN, _disposition.getDispositionMemberAccessSet(context))) {
      throw new ECMErrorException(_disposition.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _disposition.getPhysicalId(),"emxInvestigationRequestManagementStringResource", "Disposition.Notice.ReviewerManagement"));
    }
    _log.trace("checkAssigneeManagement [OPEN] end");
  }

  @Override
  public void checkFollowerManagement(Context context) throws Exception {
    _log.trace("checkFollowerManagement [OPEN] start");
    // Follower changes are checked against FOLLOWER_MANAGEMENT for the current member access set.
    if (!_table.checkAccessGranted(DispositionFunctionality.FOLLOWER_MANAGEMENT, DispositionSymbolicState.STATE_OPEN, _disposition.getDispositionMemberAccessSet(context))) {
      throw new ECMErrorException(_disposition.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _disposition.getPhysicalId(),"emxInvestigationRequestManagementStringResource", "Disposition.Notice.FollowerManagement"));
    }
    _log.trace("checkFollowerManagement [OPEN] end");
  }

  @Override
  public void checkRouteTemplateManagement(Context context) throws Exception {
    _log.trace("checkRouteTemplateManagement [OPEN] start");
    // Access is looked up under the REVIEWER_MANAGEMENT functionality, so route-template changes
    // in Open are allowed exactly when reviewer management is; only the notice key differs.
    if (!_table.checkAccessGranted(DispositionFunctionality.REVIEWER_MANAGEMENT, DispositionSymbolicState.STATE_OPEN, _disposition.getDispositionMemberAccessSet(context))) {
      throw new ECMErrorException(_disposition.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _disposition.getPhysicalId(),"emxInvestigationRequestManagementStringResource", "Disposition.Notice.RouteTemplateManagement"));
    }
    _log.trace("checkRouteTemplateManagement [OPEN] end");
  }

  @Override
  public void checkPromotionManagement(Context context) throws Exception {
    _log.trace("checkPromotionManagement [OPEN] start");
    // Guards promotion out of Open, and a denial uses the OpenPromoteManagement notice, which is
    // specific to this state.
    if (!_table.checkAccessGranted(DispositionFunctionality.PROMOTE, DispositionSymbolicState.STATE_OPEN, _disposition.getDispositionMemberAccessSet(context))) {
      throw new ECMErrorException(_disposition.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _disposition.getPhysicalId(),"emxInvestigationRequestManagementStringResource", "Disposition.Notice.OpenPromoteManagement"));
    }
    _log.trace("checkPromotionManagement [OPEN] end");
  }

  /**
   * Always throws a plain Exception, so any promote flow that reaches this init action for an Open
   * disposition fails instead of continuing.
   */
  @Override
  public void performStateInitPromoteAction(Context context) throws Exception {
    throw new Exception("Internal error");
  }

  /**
   * Demotion from Open is always refused with a plain Exception, without any access-table lookup.
   */
  @Override
  public void checkDemotionManagement(Context context) throws Exception {
    throw new Exception("Internal error");
  }

  /**
   * No-op, so reaching the demote init action in Open changes nothing.
   */
  @Override
  public void performStateInitDemoteAction(Context context) throws Exception {
  }

  @Override
  public void checkResolvedByManagement(Context context) throws Exception {
    _log.trace("checkResolvedByManagement [OPEN] start");
    // Resolved-by changes are checked against RESOLVED_BY_MANAGEMENT in STATE_OPEN.
    if (!_table.checkAccessGranted(DispositionFunctionality.RESOLVED_BY_MANAGEMENT, DispositionSymbolicState.STATE_OPEN, _disposition.getDispositionMemberAccessSet(context))) {
      throw new ECMErrorException(_disposition.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _disposition.getPhysicalId(),"emxInvestigationRequestManagementStringResource", "Disposition.Notice.ResolvedByManagement"));
    }
    _log.trace("checkResolvedByManagement [OPEN] end");
  }

  @Override
  public void checkRefineManagement(Context context) throws Exception {
    _log.trace("checkRefineManagement [OPEN] start");
    // Refinement is checked against REFINE_MANAGEMENT, and a denial carries the RefineManagement
    // notice.
    if (!_table.checkAccessGranted(DispositionFunctionality.REFINE_MANAGEMENT, DispositionSymbolicState.STATE_OPEN, _disposition.getDispositionMemberAccessSet(context))) {
      throw new ECMErrorException(_disposition.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _disposition.getPhysicalId(),"emxInvestigationRequestManagementStringResource", "Disposition.Notice.RefineManagement"));
    }
    _log.trace("checkRefineManagement [OPEN] end");
  }

  @Override
  public void checkDeleteManagement(Context context) throws Exception {
    _log.trace("checkDeleteManagement [OPEN] start");
    // Guards deletion only; the disconnect and reconnect work lives in
    // deleteDispositionPreProcessEvent, inherited from DispositionState.
    if (!_table.checkAccessGranted(DispositionFunctionality.DELETE, DispositionSymbolicState.STATE_OPEN, _disposition.getDispositionMemberAccessSet(context))) {
      throw new ECMErrorException(_disposition.getPhysicalId(),ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _disposition.getPhysicalId(),"emxInvestigationRequestManagementStringResource", "Disposition.Notice.DeleteManagement"));
    }
    _log.trace("checkDeleteManagement [OPEN] end");
  }
}
