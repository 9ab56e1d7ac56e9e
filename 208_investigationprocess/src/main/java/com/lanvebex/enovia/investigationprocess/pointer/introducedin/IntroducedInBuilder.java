/*
 * Builds an Introduced In pointer from exactly one resource and rejects external links and
 * composees with an exception. The family identifier is filled in by enrichBuilderFromQueryResults
 * after the shared queries have run. It is then passed with the resource into
 * IntroducedIn.InternalBuilder when buildPointer is called with the scope analysis. The built
 * pointer gets no connection, so it only holds one once it is saved.
 */
package com.lanvebex.enovia.investigationprocess.pointer.introducedin;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointerBuilder;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.pointer.introducedin.IXIntroducedInBuilder;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.versionutils.graph.ECMVersionGraphFactory;

import java.util.EnumSet;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

public class IntroducedInBuilder extends ResourcePointerBuilder<IntroducedIn, ScopeAnalysis>
        implements IXIntroducedInBuilder, InvestigationResourcePointerBuilder {

    public IntroducedInBuilder() {
        super(EnumSet.allOf(PointerForbiddenType.class));
    }

    @Override
    public Void consumeExternalLink(final ExternalLinkHandler handler) throws Exception {
        throw new Exception("Introduced In does not handle external item for now");
    }

    @Override
    public Void consumeComposee(final ComposeeHandler<?> handler) throws Exception {
        throw new Exception("Introduced In does not handle composee item for now");
    }

    @Override
    public InvestigationPointerType getPointerType() {
        return InvestigationPointerType.INTRODUCED_IN;
    }

    /* specific to the Builder */
    private String _familyIdentifier;

    /**
     * Lists the family id attribute reached through isVersionOf, so the add processor can request
     * it for the objects it queries; the context is not used.
     */
    public static StringList getQuerySelectables(final Context queryContext) {
        StringList selectables = new StringList();
        selectables.add("from[isVersionOf].to[GenericPLMItem].attribute[GenericPLMItem.familyId]");
        return selectables;
    }

    /**
     * Both an empty list and more than one resource throw, which makes index 0 the only resource
     * for the later steps.
     */
    protected boolean checkIsValid(final Context context, final QueriesWithResults queriesResults) throws Exception {
        if (_resourceList.size() != 1)
            throw new Exception("Exactly one element must be provided");
        return IntroducedIn.checkIsValid(context, _resourceList.get(0), queriesResults);
    }

    /**
     * Reads index 0 and the query row keyed by that resource's URI, so it must run after the
     * resource is added and after the queries have executed.
     */
    public void enrichBuilderFromQueryResults(final Context context, final QueriesWithResults queriesResults) throws Exception {
        BusinessObjectWithSelect bos = queriesResults.getBusinessObjectWithSelect(_resourceList.get(0).getURI());
        if (bos != null)
            _familyIdentifier = bos.getSelectData("from[isVersionOf].to[GenericPLMItem].attribute[GenericPLMItem.familyId]");
        _familyIdentifier = ECMVersionGraphFactory.getFamilyIdentifierFromResource(context, _resourceList.get(0));
    }

    @Override
    public IntroducedIn buildPointer(final Context context, final ScopeAnalysis scope) {
        // The scope analysis is passed as the pointer's holder, and _familyIdentifier is null
        // unless enrichBuilderFromQueryResults ran first.
        return new IntroducedIn.InternalBuilder(scope)
                .setResourceHandler(_resourceList.get(0))
                .setfamilyIdentifier(_familyIdentifier)
                .build();
    }

    @Override
    public String toString() {
        return "IntroducedInBuilder [_familyIdentifier=" + _familyIdentifier + "]";
    }
}
