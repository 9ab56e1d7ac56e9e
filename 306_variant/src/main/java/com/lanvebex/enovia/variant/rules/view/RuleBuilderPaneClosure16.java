/*
 * Presents the `cats` array of a `RuleBuilderPane.CatDataModel` as a Swing table. Each row is one
 * array element, and column names, column count and cell values all come from the category data
 * model.
 */
package com.lanvebex.enovia.variant.rules.view;

import javax.swing.table.AbstractTableModel;

class RuleBuilderPaneClosure16 extends AbstractTableModel {

    private final RuleBuilderPane.CatDataModel catDataModel;

    RuleBuilderPaneClosure16(RuleBuilderPane.CatDataModel catDataModel) { this.catDataModel = catDataModel; }

    /**
     * A null `cats` array gives zero rows, so `getValueAt` is never asked to index it.
     */
    public int getRowCount() { return catDataModel.cats == null ? 0 : catDataModel.cats.length; }

    public String getColumnName( int col )    { return catDataModel.getColumnName( col ); }

    public int    getColumnCount()            { return catDataModel.getColumnCount(); }

    public Object getValueAt(int row, int col) {
        return catDataModel.getValue( catDataModel.cats[ row ], col );
    }
}
