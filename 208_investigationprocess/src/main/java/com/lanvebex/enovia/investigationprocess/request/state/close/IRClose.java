package com.lanvebex.enovia.investigationprocess.request.state.close;

import com.lanvebex.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestState;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.modeler.InvestigationRequestFunctionality;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.modeler.state.InvestigationRequestMaturityState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;

import matrix.db.AttributeList;
import matrix.db.Context;

/**
 * The IRClose abstract class extends the InvestigationRequestState class to create the repository of the behavior
 * for the close state. The abstract class determines the default behavior.
 */
public abstract class IRClose extends InvestigationRequestState {

    /**
     * Specific constructor.
     *
     * @param ir The investigation request
     * @param businessState The business state
     */
    public IRClose(final InvestigationRequest ir, final InvestigationRequestBusinessState businessState) {
        // Shared base for Cancelled, Permanent Close and Provisional Close. Every access check
        // below uses the close maturity state whatever the concrete business state.
        super(ir, businessState);
    }

    /**
     * Specific constructor.
     *
     * @param ir The investigation request
     * @param businessState The business state
     * @param attributeList The attribute list
     */
    public IRClose(final InvestigationRequest ir, final InvestigationRequestBusinessState businessState,
                   final AttributeList attributeList) {
        super(ir, businessState, attributeList);
    }

    /**
     * {@inheritDoc}
     *
     * <p> <b>Check done</b>: user must have the specific access to perform the management according to
     * the investigation request state. </p>
     */
    @Override
    public void checkCoordinatorManagement(final Context context) throws Exception {
        _log.trace("checkCoordinatorManagement [CLOSE] start");

        // Access is decided by the access table for the close maturity state and the caller's
        // member access set. A denial raises an error tied to the request's physical id with a
        // localized notice.
        if (!_table.checkAccessGranted(
                InvestigationRequestFunctionality.COORDINATOR_MANAGEMENT, InvestigationRequestMaturityState.STATE_CLOSE,
                _ir.getInvestigationMemberAccessSet(context))) {
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
                    context, _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.CoordinatorManagement"));
        }

        _log.trace("checkCoordinatorManagement [CLOSE] end");
    }

    /**
     * {@inheritDoc}
     *
     * <p> <b>Check done</b>: user must have the specific access to perform the management according to
     * the investigation request state. </p>
     */
    @Override
    public void checkAssigneeManagement(final Context context) throws Exception {
        _log.trace("checkAssigneeManagement [CLOSE] start");

        // Same access-table pattern as the coordinator check, for assignee management.
        if (!_table.checkAccessGranted(
                InvestigationRequestFunctionality.ASSIGNEE_MANAGEMENT, InvestigationRequestMaturityState.STATE_CLOSE,
                _ir.getInvestigationMemberAccessSet(context))) {
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
                    context, _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.AssigneeManagement"));
        }

        _log.trace("checkAssigneeManagement [CLOSE] end");
    }

    /**
     * {@inheritDoc}
     *
     * <p> <b>Check done</b>: user must have the specific access to perform the management according to
     * the investigation request state. </p>
     */
    @Override
    public void checkContributorManagement(final Context context) throws Exception {
        _log.trace("checkContributorManagement [CLOSE] start");

        // Same access-table pattern, for contributor management.
        if (!_table.checkAccessGranted(
                InvestigationRequestFunctionality.CONTRIBUTOR_MANAGEMENT, InvestigationRequestMaturityState.STATE_CLOSE,
                _ir.getInvestigationMemberAccessSet(context))) {
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
                    context, _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.ContributorManagement"));
        }

        _log.trace("checkContributorManagement [CLOSE] end");
    }

    /**
     * {@inheritDoc}
     *
     * <p> <b>Check done</b>: user must have the specific access to perform the management according to
     * the investigation request state. </p>
     */
    @Override
    public void checkFollowerManagement(final Context context) throws Exception {
        _log.trace("checkFollowerManagement [CLOSE] start");

        // Same access-table pattern, for follower management.
        if (!_table.checkAccessGranted(
                InvestigationRequestFunctionality.FOLLOWER_MANAGEMENT, InvestigationRequestMaturityState.STATE_CLOSE,
                _ir.getInvestigationMemberAccessSet(context))) {
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
                    context, _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.FollowerManagement"));
        }

        _log.trace("checkFollowerManagement [CLOSE] end");
    }

    /**
     * {@inheritDoc}
     *
     * @throws Exception Always
     */
    @Override
    public void checkMaturityPromotionManagement(final Context context) throws Exception {
        // Promotion management is never allowed from any close state, whoever the user is, so this
        // throws unconditionally.
        throw new Exception("Internal error");
    }

    /**
     * {@inheritDoc}
     *
     * <p> <b>Check done</b>: user must have the specific access to perform the management according to
     * the investigation request state. </p>
     */
    @Override
    public void checkMaturityDemotionManagement(final Context context) throws Exception {
        _log.trace("checkDemotionManagement [CLOSE] start");

        // Demotion is checked through the table here, even though Cancelled and Permanent Close
        // reject every way out in their own exit checks.
        if (!_table.checkAccessGranted(
                InvestigationRequestFunctionality.DEMOTE, InvestigationRequestMaturityState.STATE_CLOSE,
                _ir.getInvestigationMemberAccessSet(context))) {
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
                    context, _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.CompleteDemoteManagement"));
        }

        _log.trace("checkDemotionManagement [CLOSE] end");
    }

    /**
     * {@inheritDoc}
     *
     * <p> <b>Check done</b>: user must have the specific access to perform the management according to
     * the investigation request state. </p>
     */
    @Override
    public void checkAttributesManagement(final Context context) throws Exception {
        _log.trace("checkAttributesManagement [CLOSE] start");

        // Attribute editing in a closed request still depends on the table's EDIT grant for the
        // close state.
        if (!_table.checkAccessGranted(
                InvestigationRequestFunctionality.EDIT, InvestigationRequestMaturityState.STATE_CLOSE,
                _ir.getInvestigationMemberAccessSet(context))) {
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
                    context, _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.CloseAttributeManagement"));
        }

        _log.trace("checkAttributesManagement [CLOSE] end");
    }

    /**
     * {@inheritDoc}
     *
     * <p> <b>Check done</b>: user must have the specific access to perform the management according to
     * the investigation request state. </p>
     */
    @Override
    public void checkScopeAnalysisManagement(final Context context) throws Exception {
        _log.trace("checkScopeAnalysisManagement [CLOSE] start");

        // Permission to manage scope analyses in the close state. The state each added scope ends
        // up in is fixed by the concrete subclass's addScopeAnalysisEvent.
        if (!_table.checkAccessGranted(
                InvestigationRequestFunctionality.SCOPE_ANALYSIS_MANAGEMENT,
                InvestigationRequestMaturityState.STATE_CLOSE,
                _ir.getInvestigationMemberAccessSet(context))) {
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
                    context, _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.ScopeManagement"));
        }

        _log.trace("checkScopeAnalysisManagement [CLOSE] end");
    }

    /**
     * {@inheritDoc}
     *
     * <p>Nothing to do.</p>
     */
    @Override
    public void removeScopeAnalysisEvent(final Context context, final ScopeAnalysis scopeAnalysis) {
        // Nothing To Do here
    }

    /**
     * {@inheritDoc}
     *
     * <p> <b>Check done</b>: user must have the specific access to perform the management according to
     * the investigation request state. </p>
     */
    @Override
    public void checkReportedAgainstManagement(final Context context) throws Exception {
        // Permission to manage reported-against items. Adding one is allowed but causes no
        // follow-up action in any close state.
        _log.trace("checkReportedAgainstManagement [CLOSE] start");

        if (!_table.checkAccessGranted(
                InvestigationRequestFunctionality.REPORTED_AGAINST_MANAGEMENT,
                InvestigationRequestMaturityState.STATE_CLOSE,
                _ir.getInvestigationMemberAccessSet(context))) {
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
                    context, _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.ReportedAgainstManagement"));
        }

        _log.trace("checkReportedAgainstManagement [CLOSE] end");
    }

    /**
     * {@inheritDoc}
     *
     * <p>Nothing to do.</p>
     */
    @Override
    public void addReportedAgainstEvent(final Context context, final ReportedAgainst reportedAgainst) throws Exception {
        // Nothing To Do here
    }

    /**
     * {@inheritDoc}
     *
     * <p> <b>Check done</b>: user must have the specific access to perform the management according to
     * the investigation request state. </p>
     */
    @Override
    public void checkDeleteManagement(final Context context) throws Exception {
        _log.trace("checkDeleteManagement [CLOSE] start");

        // Deletion in the close state is governed by the table like the other management checks.
        if (!_table.checkAccessGranted(
                InvestigationRequestFunctionality.DELETE, InvestigationRequestMaturityState.STATE_CLOSE,
                _ir.getInvestigationMemberAccessSet(context))) {
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
                    context, _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
                    "Investigation.Notice.DeleteManagement"));
        }

        _log.trace("checkDeleteManagement [CLOSE] end");
    }
}
