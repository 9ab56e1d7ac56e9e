/*
 * Wraps one facet of a search answer: the filter part comes from DispositionFacetFilter, and this
 * class adds the facet's concatenated object, refine id and its two counts, all copied once at
 * construction and read-only afterwards.
 */
package com.lanvebex.enovia.investigationprocess.query.disposition.index;

import com.lanvebex.federated_search.search_utils.answer.HitFacet;

public class DispositionFacet extends DispositionFacetFilter {

    protected final String _concatenateObject;
    protected final String _enoviaRefineId;
    protected final long _count;
    protected final long _globalCount;

    public DispositionFacet(HitFacet facet) {
        super(facet);
        _concatenateObject = facet.getConcatenateObject();
        _enoviaRefineId = facet.getENOVIARefineId();
        _count = facet.getCount();
        _globalCount = facet.getGlobalCount();
    }

    public String getConcatenateObject() {
        return _concatenateObject;
    }

    public String getEnoviaRefineId() {
        return _enoviaRefineId;
    }

    public long getCount() {
        return _count;
    }

    public long getGlobalCount() {
        return _globalCount;
    }

    /**
     * Lists the inherited filter fields first, then the facet-only ones.
     */
    @Override
    public String toString() {
        return "DispositionFacet [_sixw=" + _sixw + ", _object=" + _object + ", _type=" + _type + ", _field=" + _field
                + ", _concatenateObject=" + _concatenateObject + ", _enoviaRefineId=" + _enoviaRefineId + ", _count="
                + _count + ", _globalCount=" + _globalCount + "]";
    }

}
