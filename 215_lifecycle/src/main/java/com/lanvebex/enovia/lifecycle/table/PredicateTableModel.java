/*
 * Swing table model that shows the predicate texts of one condition or command and writes edits
 * back into them. Reads and writes go through the owner's getNthPredicat, and each edit calls
 * setPredicat, which can mark the predicate and its graph modified. Until setPredicatObject
 * supplies an owner, the table has no rows and no cell is editable.
 */
package com.lanvebex.enovia.lifecycle.table;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.lifecycle.graph.LifecycleObjectWithPredicates;
import com.lanvebex.enovia.lifecycle.graph.LifecyclePredicat;
import com.lanvebex.enovia.util.EnoviaLanguage;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the predicates of one condition or command, one row each, in a single column headed
 * "predicateHeader".
 */
public class PredicateTableModel extends AbstractTableModel {
    private LifecycleObjectWithPredicates predicatObject_ = null;
    private String[] columnNames_ = { EnoviaLanguage.LifecycleRB.getString("predicateHeader") };
    private Trace LifecycleTableTrace = Trace.getInstance("LifecycleTable");

    public int getRowCount() {
        return predicatObject_ == null ? 0 : predicatObject_.getPredicatsNum();
    }

    public int getColumnCount() {
        return columnNames_.length;
    }

    public String getColumnName(int col) {
        return columnNames_[col];
    }

    public Class getColumnClass(int col) {
        return String.class;
    }

    public Object getValueAt(int row, int col) {
        // getNthPredicat returns null for a row past the end, so a stale row shows null instead of
        // throwing.
        LifecyclePredicat predicat = predicatObject_ == null ? null : predicatObject_.getNthPredicat(row);
        return predicat == null ? null : predicat.getPredicat();
    }

    public void setValueAt(Object aValue, int row, int col) {
        LifecyclePredicat predicat = predicatObject_ == null ? null : predicatObject_.getNthPredicat(row);
        if (predicat != null) {
            // A new (1) predicate stays new; any other predicate becomes modified (2), and its
            // graph becomes modified unless the graph is new.
            predicat.setPredicat((String) aValue);
            LifecycleTableTrace.println("[LifecycleTable] Setting predicate to " + aValue);
        }
        fireTableDataChanged();
    }

    /**
     * The predicates of an existing (3) condition or command stay read-only.
     */
    public boolean isCellEditable(int row, int col) {
        // Editability follows the owner, not the row: a modified (2) owner makes every row
        // editable, even rows whose predicate is existing.
        return predicatObject_ != null && predicatObject_.getModificationType() != 3;
    }

    /**
     * Shows the predicates of the condition or command; null empties the table.
     */
    public void setPredicatObject(LifecycleObjectWithPredicates predicatObject) {
        predicatObject_ = predicatObject;
        fireTableStructureChanged();
    }
}
