/*
 * Models the provisionally closed state of an investigation request, which, unlike the permanent
 * and cancelled close states, can be left again. Entry uses the same rules as permanent close: the
 * transition must carry the transition comment attribute, and every disposition must be complete.
 * Both exit checks do nothing. Default promotion throws, while default demotion builds a
 * transition back to IRAssess. Member and edit access checks come from IRClose, and any scope
 * analysis added while the request is here is forced into ScopeProvisionalClose without transition
 * checks.
 */
package com.lanvebex.enovia.investigationprocess.request.state.close;

import com.lanvebex.enovia.investigationprocess.disposition.accesstable.DispositionSymbolicState;
import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.state.InvestigationRequestTransition;
import com.lanvebex.enovia.investigationprocess.request.state.inwork.IRAssess;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisState;
import com.lanvebex.enovia.investigationprocess.scope.state.ScopeAnalysisTransition;
import com.lanvebex.enovia.investigationprocess.scope.state.close.ScopeProvisionalClose;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMExternalAPIUtils;

import matrix.db.AttributeList;
import matrix.db.Context;

/**
 * The IRProvisionalClose class extends the IRClose state.
 */
public class IRProvisionalClose extends IRClose {

    /**
     * Constructor.
     *
     * @param ir The investigation request
     */
	public IRProvisionalClose(final InvestigationRequest ir) {
		// _attributeList only exists once the parent constructor has run, so the initialization
		// must come after this call.
		super(ir, InvestigationRequestBusinessState.PROVISIONAL_CLOSE);

        // Prepares the transition comment entry in this state's attribute list; it is the
        // attribute that checkBusinessInManagement requires on the transition entering this state.
        ECMExternalAPIUtils.initializeAttribute(_attributeList,
                "Abstract Investigation Request Business State.Transition Comment");
	}

    /**
     * Specific constructor.
     *
     * @param ir The investigation request
     * @param attributeList The attribute list
     */
    public IRProvisionalClose(final InvestigationRequest ir, final AttributeList attributeList) {
        // Uses the caller's attribute list instead of a default one; the comment attribute is
        // still initialized on _attributeList afterwards.
        super(ir, InvestigationRequestBusinessState.PROVISIONAL_CLOSE, attributeList);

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
        // There is no default promotion from provisional close, so asking for one is an error.
        throw new Exception("Internal error");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public InvestigationRequestTransition getDefaultInvestigationDemoteTransition(final Context context) throws Exception {
        // The default way out reopens the request in the IRAssess in-work state; the target state
        // is built without an attribute list, through its single-argument constructor.
        return new InvestigationRequestTransition(_ir, new IRAssess(_ir));
    }

    /**
     * {@inheritDoc}
     *
     * <p> <b>Check done</b>: closure statement attribute is defined and all dispositions are complete.</p>
     */
    @Override
    public void checkBusinessInManagement(final Context context,
                                          final InvestigationRequestTransition ignoredStartState) throws Exception {
        _log.trace("checkBusinessInManagement [PROVISIONAL CLOSE] start");

        // Reads the attribute list of the transition passed in, despite the parameter name, so the
        // closure statement must be supplied with the move itself.
        if (!ECMExternalAPIUtils.checkAttributesAreDefined(ignoredStartState.getAttributeList(),
                    new String[]{"Abstract Investigation Request Business State.Transition Comment"})) {
            throw new Exception("Closure statement must be defined to move to Provisional Close state");
        }

        // Shares the disposition rule with the attribute-free path; the comment check runs first,
        // so its error takes precedence.
        checkBusinessInManagementWithoutAttributes(context, ignoredStartState);

        _log.trace("checkBusinessInManagement [PROVISIONAL CLOSE] end");
    }

    /**
     * {@inheritDoc}
     *
     * <p>Check done: all dispositions are complete.</p>
     */
    @Override
    public void checkBusinessInManagementWithoutAttributes(final Context context,
                                                           final InvestigationRequestTransition ignoredStartState) throws Exception {
        _log.trace("checkBusinessInManagementWithoutAttributes [PROVISIONAL CLOSE] start");

        // Throws as soon as one disposition is not STATE_COMPLETE; an empty disposition collection
        // passes. Example: with dispositions complete, complete and open, the third one triggers
        // the error.
        if (_ir.getDispositionCollection(context).stream()
                .anyMatch(disposition -> disposition.getSymbolicState() != DispositionSymbolicState.STATE_COMPLETE)) {
            // The error is tied to the request's physical id, and its localized notice comes from
            // the investigation request string resources.
            throw new ECMErrorException(_ir.getPhysicalId(), ChangeCommonServices.getFormattedNoticeFromChangeObjectId(
                    context, _ir.getPhysicalId(), "emxInvestigationRequestManagementStringResource",
                    "Scope.Notice.NotAllDispositionComplete"));
        }

        _log.trace("checkBusinessInManagementWithoutAttributes [PROVISIONAL CLOSE] end");
    }

    /**
     * {@inheritDoc}
     *
     * <p>Nothing to do.</p>
     */
    @Override
    public void checkBusinessOutManagement(final Context context,
                                           final InvestigationRequestTransition ignoredStartState) throws Exception {
        // Nothing to do here
    }

    /**
     * {@inheritDoc}
     *
     * <p>Nothing to do.</p>
     */
    @Override
    public void checkBusinessOutManagementWithoutAttributes(final Context context,
                                                            final InvestigationRequestTransition ignoredStartState) throws Exception {
        // Nothing to do here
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
     * <p>Scope is Provisional Close. The state of the scope analysis depends on the state of the investigation request.
     * The state of the scope analysis can thus be set without transition checks.</p>
     */
    @Override
    public void addScopeAnalysisEvent(final Context context,
                                      final ScopeAnalysis scopeAnalysis) throws Exception {
        _log.trace("addScopeAnalysisEvent [PROVISIONAL CLOSE] start");

        // The scope analysis mirrors the request's state, so it is moved without the scope's own
        // transition checks.
        ScopeProvisionalClose newState = new ScopeProvisionalClose(scopeAnalysis);
        ScopeAnalysisTransition stateTransition = new ScopeAnalysisTransition(scopeAnalysis, newState);

        // The state is stored before the entry action runs, and the entry action receives the
        // transition that wraps this same new state.
        scopeAnalysis.setStateNoCheck(context, newState);
        newState.performBusinessInAction(context, stateTransition);

        _log.trace("addScopeAnalysisEvent [PROVISIONAL CLOSE] end");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ScopeAnalysisState getScopeEquivalentState(final ScopeAnalysis scopeAnalysis) {
        // Builds a fresh provisional-close scope state for the given scope analysis on each call.
        return new ScopeProvisionalClose(scopeAnalysis);
    }
}
