/*
 * Adds Introduced In pointers to an investigation scope by passing every check and write to the
 * ScopeAnalysis holder inherited as _holder. Before creation, the holder checks that Introduced In
 * management is allowed. Each pointer is then validated against the valid pointer list, rejected
 * if the holder already has its key, and otherwise added without further checks.
 */
package com.lanvebex.enovia.investigationprocess.pointer.introducedin;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerAddProcessor;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class IntroducedInAddProcessor
        extends ResourcePointerAddProcessor<IntroducedIn, ScopeAnalysis, IntroducedInBuilder> {

    public IntroducedInAddProcessor(final ScopeAnalysis scope) {
        super(scope);
    }

    public IntroducedInAddProcessor(final ScopeAnalysis scope, final Collection<IntroducedInBuilder> builders) {
        super(scope, builders);
    }

    protected void populateQuerySelectables(final Context context, final QueriesSelectParams queriesParams) {
        // Registers the family id selectable on object queries so the builders can read it from
        // the shared query results.
        queriesParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, IntroducedInBuilder.getQuerySelectables(context));
    }

    public void preProcessCreation(final Context context) throws Exception {
        _log.trace("preProcessCreation [Introduced In] start");
        _holder.checkIntroducedInManagement(context);
        _log.trace("preProcessCreation [Introduced In] end");
    }

    @Override
    public void inProcessValidAddition(final Context context, final IntroducedIn pointer) throws Exception {
        _log.trace("inProcessValidAddition [Introduced In] start : {}", pointer);
        // Validation runs before the duplicate test, so a pointer that fails both reports the
        // holder's validation error.
        _holder.checkIntroducedInValid(context, _validPointerList, pointer);
        // Duplicates are found by key, that is by resource URI, and are reported as a warning tied
        // to that URI.
        if (_holder.containsIntroducedIn(pointer.getKey()))
            throw new ECMWarningException(pointer.getPointedResource().getURI(), "Introduced In is already contained for this item : " + pointer.getPointedResource().getURI());
        _log.trace("inProcessValidAddition [Introduced In] end : {}", pointer);
    }

    @Override
    public void inProcessCreation(Context context, IntroducedIn pointer) throws Exception {
        _log.trace("inProcessCreation [Introduced In] start : {}", pointer);
        _holder.addNoCheckIntroducedIn(context, pointer);
        _log.trace("inProcessCreation [Introduced In] end : {}", pointer);
    }

    public void postProcessCreation(final Context context) throws Exception {
        /* nothing */
    }
}
