package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.enovia.variant.category.object.Spec;

import javax.swing.table.AbstractTableModel;

/**
 * The <code>RuleBuilderPaneCatDataModelClosure2</code> class implements a
 * table model for the specifications of the rule builder.
 */
final class RuleBuilderPaneCatDataModelClosure2
    extends AbstractTableModel
{
    /**
     * The model of data of this table model.
     */
    private final RuleBuilderPane.CatDataModel dataModel;

    /**
     * The parent rule builder of this model.
     */
    private final RuleBuilderPane pane;

    /**
     * Constructs a <code>RuleBuilderPaneCatDataModelClosure2</code> instance.
     *
     * @param dataModel the model of data required by this table model
     * @param pane      the parent rule builder pane of this model
     */
    RuleBuilderPaneCatDataModelClosure2 (RuleBuilderPane.CatDataModel dataModel,
        RuleBuilderPane pane)
    {
        super();

        this.dataModel = dataModel;
        this.pane = pane;
    }

    /**
     * Returns the number of rows of this table.
     *
     * @return the number of rows
     */
    public int getRowCount()
    {
        // Unlike the category table, a null specification vector is not handled here and would
        // fail.
        return dataModel.specV.size();
    }

    /**
     * Returns the name of the specified column.
     *
     * @param column  the column index
     * @return        the column name
     */
    public String getColumnName (int column)
    {
        return dataModel.getColumnName(column);
    }

    /**
     * Returns the number of columns of this table.
     *
     * @return the number of columns
     */
    public int getColumnCount()
    {
        return dataModel.getColumnCount();
    }

    /**
     * Returns the value of the cell located by the specified indices.
     *
     * @param row      the row index
     * @param column   the column index
     * @return         the value for the specified cell
     */
    public Object getValueAt (int row, int column)
    {
        // Every element of the vector must be a Spec or this cast fails; the row must be within
        // the vector size.
        Spec spec = (Spec) dataModel.specV.elementAt(row);
        // The same value lookup as for categories is used, with a Spec as the row object.
        return dataModel.getValue(spec, column);
    }
}
