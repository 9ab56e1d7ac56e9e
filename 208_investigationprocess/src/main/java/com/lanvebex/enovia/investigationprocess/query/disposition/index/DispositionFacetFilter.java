/*
 * Describes one facet refinement as a facet key, its selected values, a type and a field. It is
 * built either from raw values or from a facet of a search answer, and converts into the refine
 * taggers a search query accepts.
 */
package com.lanvebex.enovia.investigationprocess.query.disposition.index;

import com.lanvebex.federated_search.search_utils.answer.HitFacet;
import com.lanvebex.federated_search.search_utils.query.RefineTagger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class DispositionFacetFilter {

    protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

    protected final String _sixw;
    protected final List<String> _object;
    protected final String _type;
    protected final String _field;

    public DispositionFacetFilter(String sixw, List<String> object, String type, String field) {
        _sixw = sixw;
        _object = object;
        _type = type;
        _field = field;
    }

    public DispositionFacetFilter(HitFacet facet) {
        _sixw = facet.getSixw();
        _object = facet.getObject();
        _type = facet.getType();
        _field = facet.getField();
    }

    public String getSixw() {
        return _sixw;
    }

    public List<String> getObject() {
        return _object;
    }

    public String getType() {
        return _type;
    }

    public String getField() {
        return _field;
    }

    /**
     * Builds one tagger per selected value, each with that single value and the same one-element
     * field list; for values ["A", "B"] the result has two taggers. An empty value list gives an
     * empty result.
     */
    public List<RefineTagger> getRefineTagger() {
        List<RefineTagger> taggerList = new ArrayList<>();
        List<String> fields = Arrays.asList(_field);
        for (String imageStr : _object) {
            RefineTagger tagger = new RefineTagger(null, Arrays.asList(imageStr), _type, fields, false);
            taggerList.add(tagger);
        }
        return taggerList;
    }

    @Override
    public String toString() {
        return "DispositionFacetFilter [_sixw=" + _sixw + ", _object=" + _object + ", _type=" + _type + ", _field="
                + _field + "]";
    }
}
