/*
 * Collects optional criteria for a relationship navigation step (business-object types,
 * relationship types, and attribute name/value pairs on each side) and renders them as a JSON
 * filter object. Each criterion stays null until its first add, and getFilterJsonInput writes a
 * key only for non-null criteria, so an untouched filter renders as an empty object. Equality over
 * all four criteria lets two primitives that carry equal filters compare equal.
 */
package com.lanvebex.enovia.unifiedchange.cvutils.navigate.filters;

import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonObjectBuilder;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.jsonvalue.ChangeJsonMap;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.jsonvalue.ChangeJsonString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RelationshipFilter implements PrimitiveFilter {

    /**
     * Null means no criterion and the key is omitted, while a non-null empty list still emits an
     * empty array; the lists keep insertion order and duplicates.
     */
    private List<String> _busTypeFilter;
    private List<String> _relTypeFilter;
    /**
     * Attribute name to required value; adding the same name again replaces the earlier value.
     */
    private Map<String, String> _busAttributeFilter;
    private Map<String, String> _relAttributeFilter;

    public void addBusTypeFilter(String busType) {
        if (_busTypeFilter == null) {
            _busTypeFilter = new ArrayList<>();
        }
        _busTypeFilter.add(busType);
    }

    public void addRelTypeFilter(String relType) {
        if (_relTypeFilter == null) {
            _relTypeFilter = new ArrayList<>();
        }
        _relTypeFilter.add(relType);
    }

    /**
     * Even an empty collection creates the list, so the filter then emits "rel_type": [] and no
     * longer equals a filter where this was never called.
     */
    public void addRelTypeFilter(Collection<String> relType) {
        if (_relTypeFilter == null) {
            _relTypeFilter = new ArrayList<>();
        }
        _relTypeFilter.addAll(relType);
    }

    public void addBusAttributeFilter(String attributeName, String value) {
        if (_busAttributeFilter == null) {
            _busAttributeFilter = new HashMap<>();
        }
        _busAttributeFilter.put(attributeName, value);
    }

    public void addRelAttributeFilter(String attributeName, String value) {
        if (_relAttributeFilter == null) {
            _relAttributeFilter = new HashMap<>();
        }
        _relAttributeFilter.put(attributeName, value);
    }

    /**
     * 
     * { (opt) "bo_type": [String], (opt)"rel_type": [String], (opt)"bo_attrs":
     * { "Category" : "Task" }, (opt)"rel_attrs": { } }
     */
    @Override
    public ChangeJsonObjectBuilder getFilterJsonInput() {
        ChangeJsonObjectBuilder cfo = new ChangeJsonObjectBuilder();

        if (_busTypeFilter != null) {
            cfo.add("bo_type", _busTypeFilter);
        }
        if (_relTypeFilter != null) {
            cfo.add("rel_type", _relTypeFilter);
        }
        if (_busAttributeFilter != null) {
            // Each attribute value is wrapped as a JSON string inside a map object keyed by
            // attribute name.
            cfo.add("bo_attrs", new ChangeJsonMap(_busAttributeFilter.keySet(), _busAttributeFilter.values().stream()
                    .map(value -> new ChangeJsonString(value)).toList()));
        }
        if (_relAttributeFilter != null) {
            cfo.add("rel_attrs", new ChangeJsonMap(_relAttributeFilter.keySet(), _relAttributeFilter.values().stream()
                    .map(value -> new ChangeJsonString(value)).toList()));
        }

        return cfo;
    }

    @Override
    public int hashCode() {
        // Hash and equality cover the four criteria field by field, so a filter changed after
        // being put in a hashed collection is no longer found under its new hash.
        return Objects.hash(_busAttributeFilter, _busTypeFilter, _relAttributeFilter, _relTypeFilter);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        RelationshipFilter other = (RelationshipFilter) obj;
        return Objects.equals(_busAttributeFilter, other._busAttributeFilter)
                && Objects.equals(_busTypeFilter, other._busTypeFilter)
                && Objects.equals(_relAttributeFilter, other._relAttributeFilter)
                && Objects.equals(_relTypeFilter, other._relTypeFilter);
    }

}
