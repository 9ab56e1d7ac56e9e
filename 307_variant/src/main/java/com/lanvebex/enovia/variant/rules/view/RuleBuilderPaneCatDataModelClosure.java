package com.lanvebex.enovia.variant.rules.view;

import javax.swing.table.AbstractTableModel;

/**
 * The <code>RuleBuilderPaneCatDataModelClosure</code> class implements a
 * table model for the categories of the rule builder.
 */
final class RuleBuilderPaneCatDataModelClosure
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
     * Constructs a <code>RuleBuilderPaneCatDataModelClosure</code> instance.
     *
     * @param dataModel the model of data required by this table model
     * @param pane      the parent rule builder pane of this model
     */
    RuleBuilderPaneCatDataModelClosure (RuleBuilderPane.CatDataModel dataModel,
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
        // A null category array is treated as an empty table rather than failing.
        return (dataModel.cats == null) ? 0 : dataModel.cats.length;
    }

    /**
     * Returns the name of the specified column.
     *
     * @param column  the column index
     * @return        the column name
     */
    public String getColumnName (int column)
    {
        // Column names and the column count come from the shared data model, so this table and the
        // specification table always show the same columns.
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
        // No null check here: the table asks only for rows below the row count, which is 0 when
        // the array is null, so valid rows only ever index a non-null array.
        return dataModel.getValue(dataModel.cats[row], column);
    }
}
