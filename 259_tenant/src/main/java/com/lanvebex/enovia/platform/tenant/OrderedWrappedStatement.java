/*
 * Binds one row of values to a prepared statement in the order given by a column list, handing
 * each value to setFieldByColumn. Values come either from a column-keyed map or from one row of a
 * TableData. The three static columns are sentinels: putting one in the recipe lets an INT
 * parameter with no data still reach the delegate.
 */
package com.lanvebex.enovia.platform.tenant;

import java.sql.PreparedStatement;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;

/**
 * The order of the columns in the recipe maps each value to its bound parameter.
 */
@SuppressWarnings("unused")
public class OrderedWrappedStatement extends SimpleWrappedStatement {

    public static final Column SET_ToCurrentVaultOID = new Column();

    static {
        SET_ToCurrentVaultOID.setName("CurrentVaultOID");
        SET_ToCurrentVaultOID.setType(DataType.INT);
    }

    public static final Column SET_ToAdminVaultOID = new Column();

    static {
        SET_ToAdminVaultOID.setName("AdminVaultOID");
        SET_ToAdminVaultOID.setType(DataType.INT);
    }

    public static final Column SET_ToCrossVaultOID = new Column();

    static {
        SET_ToCrossVaultOID.setName("CrossVaultOID");
        SET_ToCrossVaultOID.setType(DataType.INT);
    }


    /**
     * Recipe position n binds parameter n; a null entry binds nothing but still uses its index, so
     * [A, null, B] binds A to 1 and B to 3.
     */
    final List<Column> _bindValueColumns;

    /**
     * Set only while a map-based populate runs, so a delegate can read other columns of the row
     * being bound; null otherwise.
     */
    private Map<Column, Object> _currentDataByColumn = null;

    public OrderedWrappedStatement(Table table, PreparedStatement _statement) {
        this(table.getColumn(), _statement);
    }

    public OrderedWrappedStatement(List<Column> columnRecipe, PreparedStatement _statement) {
        super(_statement);
        _bindValueColumns = columnRecipe;
    }

    public List<Column> getColumnRecipe() {
        return _bindValueColumns;
    }

    public Object getActiveRowDataByColumn(Column col) {
        return _currentDataByColumn != null
                ? _currentDataByColumn.get(col)
                : null;
    }


    public boolean populateStatement(Map<Column, Object> data) throws Exception {
        return populateStatement(data, null);
    }

    /**
     * Stops at the first column whose binding returns false, leaving later parameters with
     * whatever they held before.
     */
    public boolean populateStatement(Map<Column, Object> data, List<Object> debugTracker) throws Exception {
        int i = 0;
        try {
            _currentDataByColumn = data;
            for (Column col : _bindValueColumns) {
                ++i;
                if (col == null) {
                    continue;
                }

                if (!setFieldByColumn(i, col, data.get(col), debugTracker)) {
                    return false;
                }
            }
            return true;
        } finally {
            _currentDataByColumn = null;
        }
    }

    public boolean populateStatement(TableData data) throws Exception {
        return populateStatement(data, null);
    }

    /**
     * Only row 0 is bound; an empty TableData is rejected rather than binding nothing.
     */
    public boolean populateStatement(TableData data, List<Object> debugTracker) throws Exception {

        if (data.getRows().size() == 0) {
            throw new MatrixException("No data provided for insert");
        }
        return populateStatement(data, 0, debugTracker);
    }

    public boolean populateStatement(TableData data, int row, List<Object> debugTracker) throws Exception {
        int i = 0;
        try {
            for (Column col : _bindValueColumns) {
                ++i;
                if (col == null) {
                    continue;
                }
                Object v = data.getValue(col, row);
                // Unlike the map variant, a missing value is an error here, so every non-null
                // recipe column needs data in the row.
                if (v == null) {
                    throw new MatrixException(String.format("No data provided for '%s'", col.getName()));
                }
                if (!setFieldByColumn(i, col, v, debugTracker)) {
                    return false;
                }
            }
            return true;
        } finally {
            _currentDataByColumn = null;
        }
    }
}
