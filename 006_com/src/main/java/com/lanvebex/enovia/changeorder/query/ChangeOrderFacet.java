/*
 * Holds one search facet's values, either copied field by field from a HitFacet or given directly
 * for sixw, object, type and field. Instances expose read-only getters; the direct constructor
 * leaves both counts at 0 and the other strings null.
 */
package com.lanvebex.enovia.changeorder.query;

import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderFacet;
import com.lanvebex.federated_search.search_utils.answer.HitFacet;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeOrderFacet implements IChangeOrderFacet, IXChangeOrderFacet {

    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");


    private String _sixw = null;
    /**
     * Starts as an empty list, but either constructor replaces it with the given reference, which
     * may be null.
     */
    private List<String> _object = new ArrayList<>();
    private String _concatenateObject = null;
    private long _count;
    private String _enoviaRefineId = null;
    private String _field = null;
    private long _globalCount;
    private String _type = null;
    private String _displayValue = null;

    public ChangeOrderFacet(HitFacet facet) {
        _sixw = facet.getSixw();
        // The list is stored as the facet returns it, without a copy made here.
        _object = facet.getObject();
        _concatenateObject = facet.getConcatenateObject();
        _count = facet.getCount();
        _enoviaRefineId = facet.getENOVIARefineId();
        _field = facet.getField();
        _globalCount = facet.getGlobalCount();
        _type = facet.getType();
        _displayValue = facet.getDispValue();
    }

    /**
     * _concatenateObject, _enoviaRefineId and _displayValue stay null here, and _count and
     * _globalCount stay 0.
     */
    public ChangeOrderFacet(String _sixw, List<String> _object, String _type, String _field) {
        super();
        this._sixw = _sixw;
        this._object = _object;
        this._type = _type;
        this._field = _field;
    }

    @Override
    public String getSixw() {
        return _sixw;
    }

    @Override
    public List<String> getObject() {
        return _object;
    }

    public String getConcatenateObject() {
        return _concatenateObject;
    }

    public long getCount() {
        return _count;
    }

    public String getEnoviaRefineId() {
        return _enoviaRefineId;
    }

    @Override
    public String getField() {
        return _field;
    }

    public long getGlobalCount() {
        return _globalCount;
    }


    @Override
    public String getType() { return _type; }

    /**
     * Only the HitFacet constructor fills this; facets built directly return null.
     */
    @Deprecated
    public String getDisplayValue() { return _displayValue; }
}
