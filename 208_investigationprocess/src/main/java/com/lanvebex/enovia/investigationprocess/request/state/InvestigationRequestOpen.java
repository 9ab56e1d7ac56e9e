/*
 * Implements the open state of an investigation request by answering permission checks for that
 * state. Most check methods follow one pattern: they ask the shared access table whether the
 * member access set that the request reports for this context is granted a given functionality in
 * STATE_OPEN. When it is not, they throw an ECMErrorException carrying the request's physical id
 * and a localized notice. Starting a promote action and checking demotion both throw a plain
 * Exception. Demote initialisation and the scope-analysis and reported-against events do nothing.
 */
package com.lanvebex.enovia.investigationprocess.request.state;

import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.accesstable.InvestigationAccessTable;
import com.lanvebex.enovia.investigationprocess.request.accesstable.InvestigationRequestFunctionality;
import com.lanvebex.enovia.investigationprocess.request.accesstable.InvestigationRequestSymbolicState;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import matrix.db.Context;

/**
 * The fields _ir, _table and _log come from InvestigationRequestState. This class only supplies
 * open-state behaviour for the request it wraps.
 */
public class InvestigationRequestOpen extends InvestigationRequestState {

    public InvestigationRequestOpen(InvestigationRequest ir, InvestigationAccessTable table){
        // Passing STATE_OPEN ties this instance to the open symbolic state. Every access lookup
        // below also names that same state explicitly, so the constructor value and the lookups
        // agree.
        super(ir, table, InvestigationRequestSymbolicState.STATE_OPEN);
    }

    @Override
    public void checkCoordinatorManagement(Context context) throws Exception {
        // The start and end traces bracket the check. A missing end trace in the log means access
        // was refused at this point.
        _log.trace("checkCoordinatorManagement [OPEN] start");
        // The member access set is fetched from the request on every call and is not cached here.
        // Changes to membership between calls are therefore seen by the next check.
        if(!_table.checkAccessGranted(InvestigationRequestFunctionality.COORDINATOR_MANAGEMENT,InvestigationRequestSymbolicState.STATE_OPEN, _ir.getInvestigationMemberAccessSet(context))){
            // The notice is resolved from the request's physical id, the resource bundle name and
            // a notice key. The same id is also the exception's first argument, so the error
            // identifies which request was refused.
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
                    "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.CoordinatorManagement"));
        }
        _log.trace("checkCoordinatorManagement [OPEN] end");
    }

    @Override
    public void checkAssigneeManagement(Context context) throws Exception {
        _log.trace("checkAssigneeManagement [OPEN] start");
        if(!_table.checkAccessGranted(InvestigationRequestFunctionality.ASSIGNEE_MANAGEMENT, InvestigationRequestSymbolicState.STATE_OPEN, _ir.getInvestigationMemberAccessSet(context))){
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
                    "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.AssigneeManagement"));
        }
        _log.trace("checkAssigneeManagement [OPEN] end");
    }

    @Override
    public void checkContributorManagement(Context context) throws Exception {
        _log.trace("checkContributorManagement [OPEN] start");
        if(!_table.checkAccessGranted(InvestigationRequestFunctionality.CONTRIBUTOR_MANAGEMENT, InvestigationRequestSymbolicState.STATE_OPEN, _ir.getInvestigationMemberAccessSet(context))){
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
                    "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.ContributorManagement"));
        }
        _log.trace("checkContributorManagement [OPEN] end");
    }

    @Override
    public void checkFollowerManagement(Context context) throws Exception {
        _log.trace("checkFollowerManagement [OPEN] start");
        if(!_table.checkAccessGranted(InvestigationRequestFunctionality.FOLLOWER_MANAGEMENT, InvestigationRequestSymbolicState.STATE_OPEN, _ir.getInvestigationMemberAccessSet(context))){
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
                    "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.FollowerManagement"));
        }
        _log.trace("checkFollowerManagement [OPEN] end");
    }

    @Override
    public void checkPromotionManagement(Context context) throws Exception {
        _log.trace("checkPromotionManagement [OPEN] start");
        // Promotion is gated by the PROMOTE functionality. It uses the open-specific notice key
        // OpenPromoteManagement rather than a generic promote key.
        if(!_table.checkAccessGranted(InvestigationRequestFunctionality.PROMOTE, InvestigationRequestSymbolicState.STATE_OPEN, _ir.getInvestigationMemberAccessSet(context))){
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
                    "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.OpenPromoteManagement"));
        }
        _log.trace("checkPromotionManagement [OPEN] end");
    }

    @Override
    public void performStateInitPromoteAction(Context context) throws Exception {
        // Throws a plain Exception on every call, not an ECMErrorException. Any caller that
        // reaches promote initialisation while the request is open gets this generic failure
        // instead of a formatted notice.
        throw new Exception("Internal error");
    }


    @Override
    public void checkDemotionManagement(Context context) throws Exception {
        // Fails on every call, whatever the member's access. In this state no demotion check can
        // succeed, so the access table is never consulted for demotion.
        throw new Exception("Internal error");
    }

    /**
     * Unlike its promote counterpart, this returns normally and declares no exception.
     */
    @Override
    public void performStateInitDemoteAction(Context context){
        //nothing to do in OPEN
    }

    ////////////// START Scope Analysis //////////////
    @Override
    public void checkScopeAnalysisManagement(Context context) throws Exception {
        _log.trace("checkScopeAnalysisManagement [OPEN] start");
        // Scope analysis add and remove are both governed by this single SCOPE_ANALYSIS_MANAGEMENT
        // check.
        if(!_table.checkAccessGranted(InvestigationRequestFunctionality.SCOPE_ANALYSIS_MANAGEMENT, InvestigationRequestSymbolicState.STATE_OPEN, _ir.getInvestigationMemberAccessSet(context))){
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
                    "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.ScopeManagement"));
        }
        _log.trace("checkScopeAnalysisManagement [OPEN] end");
    }

    /**
     * Adding a scope analysis triggers no extra state-specific work while open. Only the access
     * check above applies.
     */
    @Override
    public void addScopeAnalysisEvent(Context context, ScopeAnalysis scopeAnalysis){
        //nothing to do in OPEN
    }

    /**
     * Removing a scope analysis is likewise a no-op in this state.
     */
    @Override
    public void removeScopeAnalysisEvent(Context context, ScopeAnalysis scopeAnalysis){
        //nothing to do in OPEN
    }

    ////////////// END Scope Analysis //////////////


    ////////////// START Reported Against //////////////
    @Override
    public void checkReportedAgainstManagement(Context context) throws Exception {
        _log.trace("checkReportedAgainstManagement [OPEN] start");
        // Reported-against changes share the same table lookup pattern, keyed on
        // REPORTED_AGAINST_MANAGEMENT.
        if(!_table.checkAccessGranted(InvestigationRequestFunctionality.REPORTED_AGAINST_MANAGEMENT, InvestigationRequestSymbolicState.STATE_OPEN, _ir.getInvestigationMemberAccessSet(context))){
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
                    "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.ReportedAgainstManagement"));
        }
        _log.trace("checkReportedAgainstManagement [OPEN] end");
    }

    /**
     * Adding a reported-against pointer needs no further handling while open.
     */
    @Override
    public void addReportedAgainstEvent(Context context,  ReportedAgainst reportedAgainst) {
        //nothing to do in OPEN
    }
    ////////////// END Reported Against //////////////

    // DELETE Investigation Request
    @Override
    public void checkDeleteManagement(Context context) throws Exception {
        _log.trace("checkDeleteManagement [OPEN] start");
        // Deletion is allowed only when the table grants DELETE in the open state. Otherwise the
        // DeleteManagement notice is raised.
        if(!_table.checkAccessGranted(InvestigationRequestFunctionality.DELETE, InvestigationRequestSymbolicState.STATE_OPEN, _ir.getInvestigationMemberAccessSet(context))){
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, _ir.getPhysicalId(),
                    "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.DeleteManagement"));
        }
        _log.trace("checkDeleteManagement [OPEN] end");
    }
}
