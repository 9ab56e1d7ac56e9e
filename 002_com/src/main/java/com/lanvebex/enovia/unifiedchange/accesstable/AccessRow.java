/*
 * Holds one row of an access table as values keyed by their column id, and compares rows by those
 * values.
 */
package com.lanvebex.enovia.unifiedchange.accesstable;

import com.lanvebex.enovia.changecommon.accesstable.AccessValueItf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class AccessRow {
    protected static final XLogger _log = XLoggerFactory.getXLogger("AccessTableCommon");

    /**
     * The key is each value's getColumnId, so a row holds at most one value per column.
     */
    protected Map<Integer, AccessValueItf> _values;

    public AccessRow(List<AccessValueItf> rowValues) {
        // Collectors.toMap throws IllegalStateException if two values share a column id.
        _values = rowValues.stream().collect(Collectors.toMap(item -> item.getColumnId(), item -> item));
    }

    public AccessRow(Map<Integer, AccessValueItf> rowValues) {
        // Copies the given map, so later changes to it do not reach this row.
        _values = new HashMap<>(rowValues);
    }

    public AccessValueItf getValue(int colId) {
        return _values.get(colId);
    }

    /**
     * Returns a new list in hash-map order, not in the table's column order.
     */
    public List<AccessValueItf> getValues() {
        return new ArrayList<>(_values.values());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        AccessRow other = (AccessRow) obj;

        // Two rows are equal when they map the same column ids to equal values.
        return Objects.equals(this._values, other._values);
    }

    @Override
    public String toString() {
        StringBuilder strBuff = new StringBuilder();
        strBuff.append("\"values\":").append(_values);
        return strBuff.toString();
    }
}
