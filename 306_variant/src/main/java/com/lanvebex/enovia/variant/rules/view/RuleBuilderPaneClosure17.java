/*
 * Presents the `specV` vector of a `RuleBuilderPane.CatDataModel` as a Swing table. Each row holds
 * one `Spec`, and column names, column count and cell values come from the category data model.
 */
package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.enovia.variant.category.object.Spec;

import javax.swing.table.AbstractTableModel;

class RuleBuilderPaneClosure17 extends AbstractTableModel {

    private final RuleBuilderPane.CatDataModel catDataModel;

    RuleBuilderPaneClosure17( RuleBuilderPane.CatDataModel catDataModel) { this.catDataModel = catDataModel; }

    public int getRowCount() {
        // The row count is read from `specV` on every call, so the rows follow whatever the vector
        // holds at that moment.
        return  catDataModel.specV.size();
    }

    public String getColumnName( int column )  { return catDataModel.getColumnName( column ); }

    public int getColumnCount()                { return catDataModel.getColumnCount(); }

    public Object getValueAt(int row, int col) {
        // Each element of `specV` must be a `Spec`, or this cast fails.
        Spec spec = (Spec)catDataModel.specV.elementAt(row);
        return catDataModel.getValue(spec, col);
    }
}
