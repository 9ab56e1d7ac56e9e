package com.lanvebex.enovia.investigationprocess.request.state.close;

import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestTransition;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.scope.state.close.ScopeCancelled;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;

import matrix.db.AttributeList;
import matrix.db.Context;

/**
 * The IRCancelled class extends the IRClose state.
 */
public class IRCancelled extends IRClose {

    /**
     * Constructor.
     *
     * @param ir The investigation request
     */
	public IRCancelled(final InvestigationRequest ir) {
		// Cancelled is a terminal close state; the business state passed up fixes which state this
		// object represents.
		super(ir, InvestigationRequestBusinessState.CANCELLED);

        // Registers the transition comment attribute so it can later be read from the transition's
        // attribute list and checked by checkBusinessInManagement.
        ECMExternalAPIUtils.initializeAttribute(_attributeList,
                "Abstract Investigation Request Business State.Transition Comment");
	}

    /**
     * Specific constructor.
     *
     * @param ir The investigation request
     * @param attributeList The attribute list
     */
    public IRCancelled(final InvestigationRequest ir, final AttributeList attributeList) {
        super(ir, InvestigationRequestBusinessState.CANCELLED, attributeList);

        // Same registration as the single-argument constructor, applied after the supplied
        // attribute list has been handed to the parent.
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
        // A cancelled request has no promote target, so any request for a default promotion fails.
        throw new Exception("Internal error");
    }

    /**
     * {@inheritDoc}
     *
     * @throws Exception If called
     */
    @Override
    public InvestigationRequestTransition getDefaultInvestigationDemoteTransition(final Context context) throws Exception {
        // A cancelled request has no default demote target either; unlike Provisional Close it
        // cannot return to Assess.
        throw new Exception("Internal error");
    }

    /**
     * {@inheritDoc}
     *
     * <p> <b>Check done</b>: closure statement attribute is defined.</p>
     */
    @Override
    public void checkBusinessInManagement(final Context context,
                                          final InvestigationRequestTransition ignoredStartState) throws Exception {
        _log.trace("checkBusinessInManagement [CANCELLED] start");

        // The attribute list is read from the transition, not from this state, so the comment must
        // be supplied with the move itself. Moving in without it fails.
        if (!ECMExternalAPIUtils.checkAttributesAreDefined(ignoredStartState.getAttributeList(),
                    new String[]{"Abstract Investigation Request Business State.Transition Comment"})) {
            throw new Exception("Closure statement must be defined to move to Cancelled state");
        }

        _log.trace("checkBusinessInManagement [CANCELLED] end");
    }

    /**
     * {@inheritDoc}
     *
     * <p>Nothing to do.</p>
     */
    @Override
    public void checkBusinessInManagementWithoutAttributes(final Context context,
                                                           final InvestigationRequestTransition ignoredStartState) throws Exception {
        // Nothing to do here
    }

    /**
     * {@inheritDoc}
     *
     * @throws Exception If called
     */
    @Override
    public void checkBusinessOutManagement(final Context context,
                                           final InvestigationRequestTransition ignoredStartState) throws Exception {
        // Both exit checks share one path, so leaving Cancelled fails whether or not attributes
        // are supplied.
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
        // Cancelled is final: every attempt to leave it is rejected here.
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
     * <p>Scope is Cancelled. The state of the scope analysis depends on the state of the investigation request.
     * The state of the scope analysis can thus be set without transition checks.</p>
     */
    @Override
    public void addScopeAnalysisEvent(final Context context,
                                      final ScopeAnalysis scopeAnalysis) throws Exception {
        _log.trace("addScopeAnalysisEvent [CANCELLED] start");

        // The scope analysis follows the request's state, so a scope added to a cancelled request
        // becomes cancelled too.
        ScopeCancelled newState = new ScopeCancelled(scopeAnalysis);
        ScopeAnalysisTransition stateTransition = new ScopeAnalysisTransition(scopeAnalysis, newState);

        // The state is set before performBusinessInAction runs, and transition checks are skipped
        // because the request's state alone decides the scope state. Reversing the two calls would
        // run the entry action while the scope still held its old state.
        scopeAnalysis.setStateNoCheck(context, newState);
        newState.performBusinessInAction(context, stateTransition);

        _log.trace("addScopeAnalysisEvent [CANCELLED] end");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ScopeAnalysisState getScopeEquivalentState(final ScopeAnalysis scopeAnalysis) {
        // Must match the state set in addScopeAnalysisEvent, so both paths map Cancelled to the
        // same scope state.
        return new ScopeCancelled(scopeAnalysis);
    }
}
