/*
 * Wraps one search hit as a change object. The constructor scans the hit's attributes once and
 * keeps only those whose format is "attribute" or "internal". Requested prefixed attributes are
 * copied into a per-name list of distinct values, and the physical id, type and applicability
 * compiled expression are picked out. The getters then return these captured values. The
 * SigmaDelta value starts as NONE until a caller sets it.
 */
package com.lanvebex.enovia.unifiedchange.changequery;

import com.lanvebex.enovia.changecommon.interfaces.IBrowseChangeObject;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class BrowseChangeObject implements IBrowseChangeObject {
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /**
     * These stay null when no matching attribute is present, and the constructor returns early
     * with all of them null when the hit has no attributes at all.
     */
    protected String _physicalId = null;
    protected String _type = null;
    protected String _compiledForm = null;
    protected SigmaDelta _sigmaDeltaValue = SigmaDelta.NONE;
    /**
     * Keyed by prefixed attribute name; each list keeps first-seen order and never holds the same
     * value twice.
     */
    protected Map<String, StringList> _attributes = new HashMap<String, StringList>();


    public BrowseChangeObject(Context ctx, JSONHit myHit, Collection<String> prefixedAttributesToQuery) throws Exception {
        if (myHit.attributes == null) {
            return;
        }
        for (JSONHit.HitAttribute hitAttribute : (List<JSONHit.HitAttribute>) (List) myHit.attributes) {
            String hitAttributeName = hitAttribute.getName();
            String hitAttributeValue = hitAttribute.getValue();
            String hitAttributeFormat = hitAttribute.getFormat();
            _log.trace("Hit attribute: name:{}, value:{}, format:{}", hitAttributeName, hitAttributeValue, hitAttributeFormat);

            // check if attribute is internal or from prefixed ones to query
            if (!hitAttributeFormat.equals("attribute") && !hitAttributeFormat.equals("internal")) continue;

            // An attribute can match both this branch and the named checks below, so a requested
            // "type" is captured in both places. Example: hit values type=A, type=B, type=A with
            // "type" requested give the list [A, B], while _type ends as A, the last value seen.
            if (prefixedAttributesToQuery != null && !prefixedAttributesToQuery.isEmpty()  && prefixedAttributesToQuery.contains(hitAttributeName)) {
                _attributes.putIfAbsent(hitAttributeName, new StringList());
                if (!_attributes.get(hitAttributeName ).contains(hitAttributeValue))
                    _attributes.get(hitAttributeName).add(hitAttributeValue);
            }
            if (hitAttributeName.equals("physicalid")) {
                _physicalId = hitAttribute.getValue();
            }
            if (hitAttributeName.equals("type")) {
                _type = hitAttribute.getValue();
            }
            if (hitAttributeName.equals("APPLICABILITY_COMPILED_EXPRESSION")) {
                _compiledForm = hitAttribute.getValue();
            }
        }
    }

    /**
     * Names that were not requested or never seen return a new empty list instead of null. A known
     * name returns the stored list itself, so changing it changes this object.
     */
    @Override
    public StringList getAttributeValueAsList(String prefixedAttribute) {
        StringList sl = _attributes.get(prefixedAttribute);
        if (sl == null) {
            return new StringList();
        }
        return sl;
    }

    @Override
    public String getPhysicalId() {
        return this._physicalId;
    }

    @Override
    public String getType() {
        return this._type;
    }

    @Override
    public String getCompiledForm() {
        return this._compiledForm;
    }

    @Override
    public SigmaDelta getSigmaDeltaValue() {
        return this._sigmaDeltaValue;
    }

    @Override
    public void setSigmaDeltaChangeValue(SigmaDelta _sigmaDeltaValue) {
        this._sigmaDeltaValue = _sigmaDeltaValue;
    }
}
