/*
 * Acts as the in-work state of a scope analysis. Each check method asks the shared access table
 * whether the scope's member access set may use one functionality in STATE_IN_WORK. When it may
 * not, the method throws an ECMErrorException carrying a localized notice. The scope and table
 * come in through the constructor and are read through the inherited _scope and _table fields, and
 * every check asks the scope for its access set using the given context.
 * performStateInitPromoteAction recomputes the scope's impacted-by data, while the demote init
 * action and impacted-by management do no work in this state.
 */
package com.lanvebex.enovia.investigationprocess.scope.state;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAccessTable;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAnalysisFunctionality;
import com.lanvebex.enovia.investigationprocess.scope.accesstable.ScopeAnalysisSymbolicState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import matrix.db.Context;

/**
 * Holds no state of its own beyond what the superclass keeps. Everything it reads comes through
 * the scope and table handed to the constructor, so one instance answers for one scope.
 */
public class ScopeInWork extends ScopeState {

    /**
     * Passes STATE_IN_WORK up as this object's state. The checks below name the same constant
     * literally instead of reading it back, so the constructor argument and every check must
     * change together.
     */
    public ScopeInWork(ScopeAnalysis scope,
            ScopeAccessTable table) {
        super(scope, table, ScopeAnalysisSymbolicState.STATE_IN_WORK);
    }

    @Override
    public void checkCoordinatorManagement(Context context)
            throws Exception {
        // Start and end traces bracket the check. The end trace appears only when access was
        // granted, because a refusal throws before it is reached.
        _log.trace("checkCoordinatorManagement [IN WORK] start");
        // Looks up the table entry for coordinator management in the in-work state against the
        // member access set the scope returns for this context. A false result refuses the action.
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.COORDINATOR_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_IN_WORK,
                _scope.getScopeMemberAccessSet(context))) {
            // The refusal carries the scope's physical id and a notice text. The text is built
            // from that id, the request-management string resource and a key specific to this
            // functionality, so the caller can report which object and which action were refused.
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.CoordinatorManagement"));
        }
        _log.trace("checkCoordinatorManagement [IN WORK] end");
    }

    @Override
    public void checkAssigneeManagement(Context context)
            throws Exception {
        _log.trace("checkAssigneeManagement [IN WORK] start");
        // Follows the same pattern as the coordinator check, keyed on assignee management. Only
        // the functionality constant and the notice key differ between these checks.
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.ASSIGNEE_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_IN_WORK,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.AssigneeManagement"));
        }
        _log.trace("checkAssigneeManagement [IN WORK] end");
    }

    @Override
    public void checkContributorManagement(Context context)
            throws Exception {
        _log.trace("checkContributorManagement [IN WORK] start");
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.CONTRIBUTOR_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_IN_WORK,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.ContributorManagement"));
        }
        _log.trace("checkContributorManagement [IN WORK] end");
    }

    @Override
    public void checkFollowerManagement(Context context)
            throws Exception {
        _log.trace("checkFollowerManagement [IN WORK] start");
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.FOLLOWER_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_IN_WORK,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.FollowerManagement"));
        }
        _log.trace("checkFollowerManagement [IN WORK] end");
    }

    @Override
    public void checkPromotionManagement(Context context)
            throws Exception {
        _log.trace("checkPromotionManagement [IN WORK] start");
        // Tests promotion access for the in-work state. Its notice key is the in-work promotion
        // key, distinct from the key the open state uses for the same functionality.
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.PROMOTE,
                ScopeAnalysisSymbolicState.STATE_IN_WORK,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.InWorkPromoteManagement"));
        }
        _log.trace("checkPromotionManagement [IN WORK] end");
    }

    @Override
    public void performStateInitPromoteAction(Context context)
            throws Exception {
        _log.trace("performStateInitPromoteAction [IN WORK] start");
        // Unlike in the open state, this init action does real work: the scope's impacted-by data
        // is recomputed with the given context, and any exception from that call propagates to the
        // caller.
        _scope.computeImpactedBy(context);
        _log.trace("performStateInitPromoteAction [IN WORK] end");
    }

    @Override
    public void checkDemotionManagement(Context context)
            throws Exception {
        _log.trace("checkDemotionManagement [IN WORK] start");
        // Demotion is allowed from this state only when the table grants DEMOTE for STATE_IN_WORK.
        // A refusal uses the in-work demotion notice key.
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.DEMOTE,
                ScopeAnalysisSymbolicState.STATE_IN_WORK,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.InWorkDemoteManagement"));
        }
        _log.trace("checkDemotionManagement [IN WORK] end");
    }

    /**
     * No preparation is made for demotion from in-work, so the body is empty and declares no
     * exception.
     */
    @Override
    public void performStateInitDemoteAction(Context context) {
    }

    @Override
    public void checkDispositionManagement(Context context)
            throws Exception {
        _log.trace("checkDispositionManagement [IN WORK] start");
        // Disposition changes are gated by the same table lookup. The notice key is shared with
        // the open state, so the refusal text is the same in both states.
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.DISPOSITION_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_IN_WORK,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.DispositionManagement"));
        }
        _log.trace("checkDispositionManagement [IN WORK] end");
    }

    @Override
    public void checkReportedAgainstManagement(Context context)
            throws Exception {
        _log.trace("checkReportedAgainstManagement [IN WORK] start");
        // Reported-against, fixed-in and introduced-in edits each have their own functionality
        // entry, so the table can grant one of them while refusing another.
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.REPORTED_AGAINST_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_IN_WORK,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.ReportedAgainstManagement"));
        }
        _log.trace("checkReportedAgainstManagement [IN WORK] end");
    }

    @Override
    public void checkFixedInManagement(Context context)
            throws Exception {
        _log.trace("checkFixedInManagement [IN WORK] start");
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.FIXED_IN_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_IN_WORK,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.FixedInManagement"));
        }
        _log.trace("checkFixedInManagement [IN WORK] end");
    }

    @Override
    public void checkIntroducedInManagement(Context context)
            throws Exception {
        _log.trace("checkIntroducedInManagement [IN WORK] start");
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.INTRODUCED_IN_MANAGEMENT,
                ScopeAnalysisSymbolicState.STATE_IN_WORK,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.IntroducedInManagement"));
        }
        _log.trace("checkIntroducedInManagement [IN WORK] end");
    }

    /**
     * Impacted-by management is not refused in this state. No table lookup is made and the method
     * returns at once, whatever access set the caller has.
     */
    @Override
    public void checkImpactedByManagement(Context context) {
    }

    @Override
    public void checkDeleteManagement(Context context)
            throws Exception {
        _log.trace("checkDeleteManagement [IN WORK] start");
        // Deletion is gated like the other functionalities. As elsewhere, the access set is
        // requested from the scope on each call rather than held in this object.
        if (!_table.checkAccessGranted(ScopeAnalysisFunctionality.DELETE,
                ScopeAnalysisSymbolicState.STATE_IN_WORK,
                _scope.getScopeMemberAccessSet(context))) {
            throw new ECMErrorException(_scope.getPhysicalId(),
                    ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                            _scope.getPhysicalId(),
                            "emxInvestigationRequestManagementStringResource",
                            "Scope.Notice.DeleteManagement"));
        }
        _log.trace("checkDeleteManagement [IN WORK] end");
    }
}
