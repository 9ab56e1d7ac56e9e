/*
 * Models the permanently closed state of an investigation request, a dead end for the request.
 * Entry through checkBusinessInManagement needs two things: the transition must carry the
 * transition comment attribute, and every disposition of the request must be complete. The
 * attribute-free entry check applies only the disposition rule. Both exit checks and both default
 * promote and demote lookups always throw, so no transition leaves this state. Member and edit
 * access checks come from IRClose, and any scope analysis added here is forced straight into
 * ScopePermanentClose.
 */
package com.lanvebex.enovia.investigationprocess.request.state.close;

import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionSymbolicState;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestTransition;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.scope.state.close.ScopePermanentClose;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;

import matrix.db.AttributeList;
import matrix.db.Context;

/**
 * The IRPermanentClose class extends the IRClose state.
 */
public class IRPermanentClose extends IRClose {

    /**
     * Constructor.
     *
     * @param ir
     *            The investigation request
     */
    public IRPermanentClose(final InvestigationRequest ir) {
        // The parent constructor sets up _attributeList, so the attribute initialization below can
        // only run after this call.
        super(ir, InvestigationRequestBusinessState.PERMANENT_CLOSE);

        // Prepares the transition comment entry in this state's own attribute list;
        // checkBusinessInManagement requires the same attribute name on the incoming transition.
        ECMExternalAPIUtils.initializeAttribute(_attributeList,
                "Abstract Investigation Request Business State.Transition Comment");
    }

    /**
     * Specific constructor.
     *
     * @param ir            The investigation request
     * @param attributeList The attribute list
     */
    public IRPermanentClose(final InvestigationRequest ir, final AttributeList attributeList) {
        // Same as the plain constructor, but the caller's attribute list is handed to the parent;
        // the comment attribute is still initialized on _attributeList afterwards.
        super(ir, InvestigationRequestBusinessState.PERMANENT_CLOSE, attributeList);

        ECMExternalAPIUtils.initializeAttribute(_attributeList,
                "Abstract Investigation Request Business State.Transition Comment");
    }

    /**
     * {@inheritDoc}
     *
     * @throws Exception If called
     */
    @Override
    public InvestigationRequestTransition getDefaultInvestigationPromoteTransition(final Context context) throws Exception {
        // A permanently closed request has no default next state, so a request for one is treated
        // as an error.
        throw new Exception("Internal error");
    }

    /**
     * {@inheritDoc}
     *
     * @throws Exception If called
     */
    @Override
    public InvestigationRequestTransition getDefaultInvestigationDemoteTransition(final Context context) throws Exception {
        // Unlike provisional close, there is no default demotion target either.
        throw new Exception("Internal error");
    }

    /**
     * {@inheritDoc}
     *
     * <p> <b>Check done</b>: closure statement attribute is defined and all dispositions are complete.</p>
     */
    @Override
    public void checkBusinessInManagement(final Context context,
                                          final InvestigationRequestTransition ignoredStartState) throws Exception {
        _log.trace("checkBusinessInManagement [PERMANENT CLOSE] start");

        // The parameter named ignoredStartState is used here: its attribute list must define the
        // comment, so the closure statement has to come with the move and not from this state's
        // own list.
        if (!ECMExternalAPIUtils.checkAttributesAreDefined(ignoredStartState.getAttributeList(),
                    new String[]{"Abstract Investigation Request Business State.Transition Comment"})) {
            throw new Exception("Closure statement must be defined to move to Permanent Close state");
        }

        // Reuses the disposition check so both entry paths enforce it; a missing comment is
        // reported before incomplete dispositions are looked at.
        checkBusinessInManagementWithoutAttributes(context, ignoredStartState);

        _log.trace("checkBusinessInManagement [PERMANENT CLOSE] end");
    }

    /**
     * {@inheritDoc}
     *
     * <p>Check done: all dispositions are complete.</p>
     */
    @Override
    public void checkBusinessInManagementWithoutAttributes(final Context context,
                                                           final InvestigationRequestTransition ignoredStartState) throws Exception {
        _log.trace("checkBusinessInManagementWithoutAttributes [PERMANENT CLOSE] start");

        // anyMatch stops at the first disposition that is not STATE_COMPLETE, and an empty
        // collection gives false, so a request with no dispositions passes. For example, with
        // three dispositions where the second is still open, the check throws after looking at
        // two.
        if (_ir.getDispositionCollection(context).stream()
                .anyMatch(disposition -> disposition.getSymbolicState() != DispositionSymbolicState.STATE_COMPLETE)) {
            // The error carries the request's physical id and a notice text read from the
            // investigation request resource bundle.
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
                    context, _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
                    "Scope.Notice.NotAllDispositionComplete"));
        }

        _log.trace("checkBusinessInManagementWithoutAttributes [PERMANENT CLOSE] end");
    }

    /**
     * {@inheritDoc}
     *
     * @throws Exception If called
     */
    @Override
    public void checkBusinessOutManagement(final Context context,
                                           final InvestigationRequestTransition ignoredStartState) throws Exception {
        // Delegating means the with-attributes exit check also refuses every exit.
        checkBusinessOutManagementWithoutAttributes(context, ignoredStartState);
    }

    /**
     * {@inheritDoc}
     *
     * @throws Exception If called
     */
    @Override
    public void checkBusinessOutManagementWithoutAttributes(final Context context,
                                                            final InvestigationRequestTransition ignoredStartState) throws Exception {
        // Thrown unconditionally, so any transition out of permanent close fails its exit check.
        throw new Exception("YOU CANNOT LEAVE");
    }

    /**
     * {@inheritDoc}
     *
     * <p>Nothing to do.</p>
     */
    @Override
    public void performBusinessInAction(final Context context,
                                        final InvestigationRequestTransition ignoredStartState) throws Exception {
        // Nothing to do here
    }

    /**
     * {@inheritDoc}
     *
     * <p>Scope is Permanent Close. The state of the scope analysis depends on the state of the investigation request.
     * The state of the scope analysis can thus be set without transition checks.</p>
     */
    @Override
    public void addScopeAnalysisEvent(final Context context,
                                      final ScopeAnalysis scopeAnalysis) throws Exception {
        _log.trace("addScopeAnalysisEvent [PERMANENT CLOSE] start");

        // The scope state follows the request state, so the scope's own transition checks are
        // skipped.
        ScopePermanentClose newState = new ScopePermanentClose(scopeAnalysis);
        ScopeAnalysisTransition stateTransition = new ScopeAnalysisTransition(scopeAnalysis, newState);

        // The new state is stored before its entry action runs, and that entry action receives a
        // transition built around the same state instance.
        scopeAnalysis.setStateNoCheck(context, newState);
        newState.performBusinessInAction(context, stateTransition);

        _log.trace("addScopeAnalysisEvent [PERMANENT CLOSE] end");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ScopeAnalysisState getScopeEquivalentState(final ScopeAnalysis scopeAnalysis) {
        // Returns a new scope state on each call, bound to the given scope analysis.
        return new ScopePermanentClose(scopeAnalysis);
    }
}
