/*
 * Removes Introduced In pointers from an investigation scope through the ScopeAnalysis holder
 * inherited as _holder. Before any deletion, the holder checks that Introduced In management is
 * allowed. Each pointer is rejected with a warning when the holder does not contain its key, and
 * the others are removed without further checks.
 */
package com.lanvebex.enovia.investigationprocess.pointer.introducedin;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerRemoveProcessor;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class IntroducedInRemoveProcessor
        extends ResourcePointerRemoveProcessor<IntroducedIn, ScopeAnalysis> {

    public IntroducedInRemoveProcessor(final ScopeAnalysis scope) {
        super(scope);
    }

    public IntroducedInRemoveProcessor(final ScopeAnalysis scope, final Collection<IntroducedIn> removeAdapters) {
        super(scope, removeAdapters);
    }

    @Override
    public void populateQueryParams(Context context, QueriesSelectParams queriesParams) {
        /* nothing to add */
    }

    public void preProcessDeletion(final Context context) throws Exception {
        _log.trace("preProcessDeletion [Introduced In] start");
        _holder.checkIntroducedInManagement(context);
        _log.trace("preProcessDeletion [Introduced In] end");
    }

    @Override
    public void inProcessValidDeletion(final Context context, final IntroducedIn pointer) throws Exception {
        /* check item is contained */
        _log.trace("inProcessDeletion [Introduced In] start : {}", pointer);
        // Containment is tested by key, so any pointer to the same resource URI matches the stored
        // one.
        if (!_holder.containsIntroducedIn(pointer.getKey())) {
            throw new ECMWarningException(pointer.getPointedResource().getURI(), "Introduced In item was not present in the Investigation");
        }
        _log.trace("inProcessDeletion [Introduced In] end : {}", pointer);
    }

    @Override
    public void inProcessDeletion(Context context, IntroducedIn pointer) throws Exception {
        _log.trace("inProcessDeletion [Introduced In] start : {}", pointer);
        _holder.removeNoCheckIntroducedIn(context, pointer);
        _log.trace("inProcessDeletion [Introduced In] end : {}", pointer);
    }

    public void postProcessDeletion(final Context context) throws Exception {
        /* nothing */
    }
}
