/*
 * Collects one resource that a secondary Impacted By pointer should target, along with the primary
 * Impacted By key and a disposition type supplied through setters, and turns it into an ImpactedBy
 * through ImpactedBy.InternalBuilder. The family identifiers of the primary and secondary items
 * are resolved lazily and cached in fields. The primary one is found by opening a business object
 * handler on the primary key's pointed URI, and the secondary one from the single resource in
 * _resourceList. checkIsValid requires exactly one resource, and buildPointer relies on that by
 * reading index 0. External links and composees are rejected with an exception.
 */
package com.lanvebex.enovia.investigationprocess.pointer.impactedby;

import com.lanvebex.enovia.changecommon.pointer.PointerForbiddenType;
import com.lanvebex.enovia.disposition.DispositionType;
import com.lanvebex.enovia.investigationprocess.pointer.template.InvestigationResourcePointerBuilder;
import com.lanvebex.enovia.investigationprocess.template.IRCommonManager;
import com.lanvebex.enovia.pointer.InvestigationPointerType;
import com.lanvebex.enovia.pointer.impactedby.IXSecondaryImpactedByBuilder;
import com.lanvebex.enovia.pointer.impactedby.XImpactedByKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ExternalLinkHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceFactory;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerBuilder;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.versionutils.graph.ECMVersionGraphFactory;

import java.util.EnumSet;

import matrix.db.Context;
import matrix.util.StringList;

public class SecondaryImpactedByBuilder extends ResourcePointerBuilder<ImpactedBy, IRCommonManager.ImpactedByManager> implements IXSecondaryImpactedByBuilder, InvestigationResourcePointerBuilder {

    public SecondaryImpactedByBuilder() {
        super(EnumSet.allOf(PointerForbiddenType.class));
    }

    @Override
    public Void consumeExternalLink(final ExternalLinkHandler handler) throws Exception {
        // An external link fed to this builder makes the consumption fail with a plain Exception.
        throw new Exception("Impacted By does not handle external item for now");
    }

    @Override
    public Void consumeComposee(final ComposeeHandler<?> handler) throws Exception {
        throw new Exception("Impacted By does not handle composee item for now");
    }

    @Override
    public InvestigationPointerType getPointerType() {
        return InvestigationPointerType.IMPACTED_BY;
    }

    /* specific to the Secondaries builder */
    private String _primaryFamilyId;
    private String _secondaryFamilyId;
    private XImpactedByKey _primaryImpactedByKey;
    private DispositionType _dispositionType;

    /**
     * Builds a new list on each call with one selectable, the family id attribute reached through
     * the isVersionOf relationship; the context argument is not read.
     */
    public static StringList getQuerySelectables (final Context context) {
        StringList selectables = new StringList();
        selectables.add("from[isVersionOf].to[GenericPLMItem].attribute[GenericPLMItem.familyId]");
        return selectables;
    }

    public XImpactedByKey getPrimaryImpactedByKey() {
        return _primaryImpactedByKey;
    }

    public DispositionType getDispositionType() {
        return _dispositionType;
    }

    /**
     * setPrimaryImpactedByKey must be called first, since the key's pointed URI is dereferenced
     * here. Once a value is cached, later calls return it unchanged even if a different primary
     * key is set afterwards.
     */
    public String computePrimaryFamilyId (final Context context) throws Exception {
        if (_primaryFamilyId == null) {
            ResourceFactory resourceFactory = ResourceFactory.getInstance();
            ResourceHandler primaryHandler = resourceFactory.createBusinessObjectHandler(context, _primaryImpactedByKey.getPointedURI());
            _primaryFamilyId = ECMVersionGraphFactory.getFamilyIdentifierFromResource(context, primaryHandler);
        }
        return _primaryFamilyId;
    }

    /**
     * Reads the first resource, so at least one resource must have been added; the result is
     * cached in the same way as the primary family id.
     */
    public String computeSecondaryFamilyId (final Context context) throws Exception {
        if (_secondaryFamilyId == null) {
            _secondaryFamilyId = ECMVersionGraphFactory.getFamilyIdentifierFromResource(context, _resourceList.get(0));
        }
        return _secondaryFamilyId;
    }

    public void setPrimaryImpactedByKey(final XImpactedByKey primaryImpactedByKey) {
        _primaryImpactedByKey = primaryImpactedByKey;
    }

    public void setDispositionType(final DispositionType dispositionType) {
        _dispositionType = dispositionType;
    }

    /**
     * An empty list and a list of two or more both throw before the ImpactedBy check runs, so the
     * delegate only ever sees a single resource.
     */
    protected boolean checkIsValid(final Context context, final QueriesWithResults queriesResults) throws Exception {
        if(_resourceList.size() != 1)
            throw new Exception("Exactly one element must be provided");
        return ImpactedBy.checkIsValid(context, _resourceList.get(0), queriesResults);
    }

    @Override
    public ImpactedBy buildPointer(final Context context, final IRCommonManager.ImpactedByManager manager) {
        // The family identifier is passed from the cached field as is. computeSecondaryFamilyId
        // must therefore run before this call, otherwise null is passed.
        return new ImpactedBy.InternalBuilder(manager)
                .setResourceHandler(_resourceList.get(0))
                .setfamilyIdentifier(_secondaryFamilyId)
                .build();
    }

    @Override
    public String toString() {
        return "ImpactedByBuilder [_familyIdentifier=" + _secondaryFamilyId + ", _primaryImpactedByKey="
                + _primaryImpactedByKey + ", _dispositionType=" + _dispositionType + "]";
    }

}
