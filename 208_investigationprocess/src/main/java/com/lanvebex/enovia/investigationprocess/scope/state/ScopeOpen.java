/*
 * Acts as the open state of a scope analysis, using the same scheme as the in-work state. Each
 * check method asks the shared access table whether the scope's member access set may use one
 * functionality in STATE_OPEN, and throws an ECMErrorException with a localized notice if not.
 * Promotion adds a second rule after the access test: the scope's reported-against data is loaded
 * and must be non-null. The demotion check and the promote init action throw a plain Exception
 * here, while impacted-by management and the demote init action do nothing.
 */
package com.lanvebex.enovia.investigationprocess.scope.state;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAccessTable;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAnalysisFunctionality;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAnalysisSymbolicState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import matrix.db.Context;

public class ScopeOpen extends ScopeState {

    /**
     * Passes STATE_OPEN up as this object's state. Each check below repeats that constant when it
     * queries the table, so the constructor and the checks must agree.
     */
    public ScopeOpen(ScopeAnalysis scope,
            ScopeAccessTable table) {
        super(scope, table, ScopeAnalysisSymbolicState.STATE_OPEN);
    }

    @Override
    public void checkCoordinatorManagement(Context context)
            throws Exception {
        _log.trace("checkCoordinatorManagement [OPEN] start");
        // Coordinator management in the open state is granted or refused only by the table entry
        // for this functionality and state. No other condition on the scope is checked.
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.COORDINATOR_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_OPEN,
                _scope.getScopeMemberAccessSet(context))) {
            // The error pairs the scope's physical id with a notice looked up by key in the
            // request-management string resource. The same key is used by the in-work state.
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.CoordinatorManagement"));
        }
        _log.trace("checkCoordinatorManagement [OPEN] end");
    }

    @Override
    public void checkAssigneeManagement(Context context)
            throws Exception {
        _log.trace("checkAssigneeManagement [OPEN] start");
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.ASSIGNEE_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_OPEN,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.AssigneeManagement"));
        }
        _log.trace("checkAssigneeManagement [OPEN] end");
    }

    @Override
    public void checkContributorManagement(Context context)
            throws Exception {
        _log.trace("checkContributorManagement [OPEN] start");
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.CONTRIBUTOR_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_OPEN,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.ContributorManagement"));
        }
        _log.trace("checkContributorManagement [OPEN] end");
    }

    @Override
    public void checkFollowerManagement(Context context)
            throws Exception {
        _log.trace("checkFollowerManagement [OPEN] start");
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.FOLLOWER_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_OPEN,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.FollowerManagement"));
        }
        _log.trace("checkFollowerManagement [OPEN] end");
    }

    @Override
    public void checkPromotionManagement(Context context)
            throws Exception {
        _log.trace("checkPromotionManagement [OPEN] start");
        // Promotion from open needs two things, in order. First the table must grant PROMOTE for
        // STATE_OPEN. Only then is the reported-against data loaded, so a refused caller never
        // triggers the load.
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.PROMOTE,
                ScopeAnalysisSymbolicState.STATE_OPEN,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.OpenPromoteManagement"));
        }
        // The load runs right before the null test, so the test reads the value obtained on this
        // call. A null result blocks promotion with its own notice key, separate from the access
        // refusal.
        _scope.loadReportedAgainst(context);
        if (_scope.getReportedAgainst() == null) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.OpenPromoteReportedAgainst"));
        }
        // Reached only when both the access test and the reported-against test pass.
        _log.trace("checkPromotionManagement [OPEN] end");
    }

    @Override
    public void performStateInitPromoteAction(Context context)
            throws Exception {
        // Calling the promote init action on an open scope throws a plain Exception with a fixed
        // message rather than an ECMErrorException. No localized notice or physical id is
        // attached.
        throw new Exception("Internal error");
    }

    @Override
    public void checkDemotionManagement(Context context)
            throws Exception {
        // The demotion check refuses every caller before any table lookup, throwing the same plain
        // Exception as the promote init action.
        throw new Exception("Internal error");
    }

    /**
     * The demote init action, by contrast, does nothing and throws nothing in this state.
     */
    @Override
    public void performStateInitDemoteAction(Context context) {
    }

    @Override
    public void checkDispositionManagement(Context context)
            throws Exception {
        _log.trace("checkDispositionManagement [OPEN] start");
        // Disposition management shares its notice key with the in-work state. Only the state
        // constant passed to the table differs.
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.DISPOSITION_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_OPEN,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.DispositionManagement"));
        }
        _log.trace("checkDispositionManagement [OPEN] end");
    }

    @Override
    public void checkReportedAgainstManagement(Context context)
            throws Exception {
        _log.trace("checkReportedAgainstManagement [OPEN] start");
        // Reported-against edits are gated separately from the promotion rule above. Passing this
        // check says nothing about whether reported-against data is present.
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.REPORTED_AGAINST_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_OPEN,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.ReportedAgainstManagement"));
        }
        _log.trace("checkReportedAgainstManagement [OPEN] end");
    }

    @Override
    public void checkFixedInManagement(Context context)
            throws Exception {
        _log.trace("checkFixedInManagement [OPEN] start");
        // Fixed-in and introduced-in edits follow the same lookup-then-throw pattern, each with
        // its own functionality constant and notice key.
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.FIXED_IN_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_OPEN,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.FixedInManagement"));
        }
        _log.trace("checkFixedInManagement [OPEN] end");
    }

    @Override
    public void checkIntroducedInManagement(Context context)
            throws Exception {
        _log.trace("checkIntroducedInManagement [OPEN] start");
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.INTRODUCED_IN_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_OPEN,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.IntroducedInManagement"));
        }
        _log.trace("checkIntroducedInManagement [OPEN] end");
    }

    /**
     * No check is made for impacted-by management in the open state. The method returns without
     * consulting the table.
     */
    @Override
    public void checkImpactedByManagement(Context context) {
    }

    @Override
    public void checkDeleteManagement(Context context)
            throws Exception {
        _log.trace("checkDeleteManagement [OPEN] start");
        // Deleting an open scope requires the table's DELETE grant for STATE_OPEN. The notice key
        // matches the one the in-work state uses.
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.DELETE,
                ScopeAnalysisSymbolicState.STATE_OPEN,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.DeleteManagement"));
        }
        _log.trace("checkDeleteManagement [OPEN] end");
    }
}
