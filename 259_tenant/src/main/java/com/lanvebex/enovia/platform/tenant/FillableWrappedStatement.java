package com.lanvebex.enovia.platform.tenant;

import java.sql.PreparedStatement;
import java.util.List;

/**
 * Insert statement wrapper that knows the column behind each bind position, so values can be set
 * by column name.
 */
public class FillableWrappedStatement
        extends SimpleWrappedStatement
{

    final List<Column> _bindValueColumns;

    /**
     * Constructor
     * @param table Output table to represent the current schema
     * @param current The statement handle
     */
    public FillableWrappedStatement(Table table,
            PreparedStatement current)
    {
        this(table.getColumn(), current);
    }

    /**
     * Representation of the columns, since the insert statement contains only the bind values
     * and not the column names
     *
     * @param columns Output columns to represent the current schema, in the correct order for the insert statement
     * @param current The statement handle
     */
    public FillableWrappedStatement(List<Column> columns,
            PreparedStatement current)
    {
        super(current);
        this._bindValueColumns = columns;
    }

    public List<Column> getColumnRecipe() {
        return this._bindValueColumns;
    }

    /**
     * To help match a value that exists in one table to the same column for a different table
     * commonly used to copy a value to another table (ie. the Index table is a copy of some Attribute columns)
     *
     * @param column to find values
     * @return reference to the matching bind column
     */
    public ColumnFiller getColumnReference(Column column)
    {
        return new ColumnFiller( column);
    }

    /**
     * To help match a value that exists in one table to the same column for a different table
     * commonly used to copy a value to another table (ie. the Index table is a copy of some Attribute columns)
     *
     * @param column reference the output column by name
     * @param value is the column value present in the INPUT table
     * @param columnValues is the list of values that are to be set on an output table, along the output column
     * @return true if the set column attribute was found in the destination table
     * @throws Exception
     */
    public boolean setFieldByColumn(Column column, Object value, List<Object> columnValues)
            throws Exception
    {
        return getColumnReference(column).setValue(value, columnValues);
    }

    public ColumnFiller getColumnReference(String columnName)
    {
        return new ColumnFiller( columnName );
    }
    public boolean setFieldByColumnName(String columnName, Object value, List<Object> columnValues)
            throws Exception
    {
        return getColumnReference(columnName).setValue(value, columnValues);
    }


    public class ColumnFiller {
        final int idx;
        final Column column;

        /**
         * Bind index is 1-based as in JDBC; when no name matches, column stays null and setValue
         * does nothing.
         */
        private ColumnFiller(Column anotherTableColumn) {
            int tempIdx = 1;
            Column found = null;
            for(Column other : _bindValueColumns) {
                if (anotherTableColumn != null
                        && other != null
                        && other.getName().equalsIgnoreCase( anotherTableColumn.getName() )) {
                    found = other;

                    break;
                }
                tempIdx++;
            }
            this.idx = tempIdx;
            this.column = found;
        }

        private ColumnFiller(String anotherTableColumnName) {
            int tempIdx = 1;
            Column found = null;
            for(Column other : _bindValueColumns) {
                if (anotherTableColumnName != null
                        && other != null
                        && other.getName().equalsIgnoreCase( anotherTableColumnName)) {
                    found = other;

                    break;
                }
                tempIdx++;
            }
            this.idx = tempIdx;
            this.column = found;
        }

        /**
         *
         * @param value Value that was fetched from the SELECT statement (which often has different column names)
         * @param columnValues Buffer of values that matches the PreparedStatement
         * @return true if a column name matched and the bind value was set
         * @throws Exception
         */
        public boolean setValue(Object value, List<Object> columnValues)
                throws Exception
        {
            if(column == null ) {
                return false;
            }

            // The outer statement sets the bind at idx and records the value in columnValues when
            // a buffer is given.
            FillableWrappedStatement.this.setFieldByColumn(this.idx, column, value, columnValues);

            return true;
        }
    }
}
