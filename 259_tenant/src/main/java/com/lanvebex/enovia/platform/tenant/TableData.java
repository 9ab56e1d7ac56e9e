/*
 * Holds the rows read from one table of a vault, each row a map from Column to value. Rows are
 * filled either from the current row of a JDBC ResultSet or from an Object array, and both paths
 * pair values with columns by position in table.getColumn() order. Readers ask for a value by row
 * index and by column name, and most lookups translate the name through the vault first.
 */
package com.lanvebex.enovia.platform.tenant;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TableData {
    
    private Table _table;
    private VaultInfo _vault;
    
    public TableData(Table table, VaultInfo vault) {
        _table = table;
        _vault = vault;
    }
    
    /**
     * Appends td's row maps by reference, so both objects share the same map instances afterwards.
     */
    public void addData(TableData td) {
        _rows.addAll(td._rows);
    }
    
    public Table getTable() {
        return _table;
    }
    
    public VaultInfo getVault() {
        return _vault;
    }
    
    /**
     * Returns the live list, so changes made through it change this object's rows.
     */
    public List<Map<Column, Object>> getRows() {
        return _rows;
    }

    public void clear() {
        _rows.clear();
    }
    
    /**
     * The name is first mapped to the column name through the vault; a null result from the schema
     * check means the table has no such column.
     */
    public boolean hasDataForColumn(String name) {
        Column col = DBSchemaUtils.checkTableColumnByName(_table, _vault.getColumnName(name));
        return (null != col);
    }

    /**
     * The name is used as given, with no mapping through the vault; a row index outside the list
     * throws IndexOutOfBoundsException.
     */
    public Object getValue(String name, int row) throws Exception {
        Column col = DBSchemaUtils.findTableColumnByName(_table, name);
        return _rows.get(row).get(col);
    }

    /**
     * mxFormat keeps its oid in a column named "Oid", while every other table uses the vault's oid
     * column name. The cast is unchecked, so a wrong T only fails where the caller uses the
     * result.
     */
    @SuppressWarnings("unchecked")
    public <T> T getOidValue(int row) throws Exception {
        return (T) (("mxFormat".equals(_table.getName())) ?
                getValue("Oid", row) : getValue(_vault.getOidColumnName(), row));
    }
    
    @SuppressWarnings("unchecked")
    public <T> T getValueBySuffix(String name, int row) throws Exception {
        // the "name" column of mxFormat is looked up directly; all other suffixes are
        // mapped to the column name through the vault.
        if ("mxFormat".equals(_table.getName()) &&
                "name".equals(name)) {
            return (T) _rows.get(row).get(DBSchemaUtils.findTableColumnByName(_table, name));
        } else {
            Column col = DBSchemaUtils.findTableColumnByName(_table, _vault.getColumnName(name));
            return (T) _rows.get(row).get(col);
        }
    }

    public Object getValue(Column col, int row) throws Exception {
        return _rows.get(row).get(col);
    }

    /**
     * JDBC columns are numbered from 1, so this relies on the select listing its columns in the
     * same order as table.getColumn(). For INT, DOUBLE and BOOLEAN the primitive getters return 0,
     * 0.0 or false for SQL NULL rather than null.
     */
    public void addCurrentRow(final ResultSet rs) throws SQLException {
        int column = 1;
        Map<Column, Object> map = new HashMap<Column, Object>();
        for (Column col : _table.getColumn()) {
            Object value = null;
            switch (col.getType()) {
            case CLOB:
            case STRING:
                value = rs.getString(column);
                break;
            case BLOB:
            case BINARY:
                value = rs.getBytes(column);
                break;
            case INT:
                value = rs.getInt(column);
                break;
            case DOUBLE:
                value = rs.getDouble(column);
                break;
            case DATE:
                value = rs.getTimestamp(column);
                break;
            case BOOLEAN:
                value = rs.getBoolean(column);
                break;
            // An unhandled type stores null but still advances the column counter, so later
            // columns stay aligned.
            default:
                break;
            }
            map.put(col, value);
            column++;
        }
    
        _rows.add(map);
    }
   
    /**
     * values must hold at least one entry per column in table.getColumn() order, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void addCurrentRow(final Object[] values) throws SQLException {
        int index = 0;
        Map<Column, Object> map = new HashMap<Column, Object>();
        for (Column col : _table.getColumn()) {
            map.put(col, values[index]);
            index++;
        }
    
        _rows.add(map);
    }
   
    /**
     * Reads the current row with the same type mapping as addCurrentRow and returns it as an array
     * in column order, which addCurrentRow(Object[]) can take later.
     */
    public static Object[] getRowData(final Table table, final ResultSet rs) throws SQLException {
        int column = 1;
        List<Object> list = new ArrayList<Object>();
        for (Column col : table.getColumn()) {
            Object value = null;
            switch (col.getType()) {
            case CLOB:
            case STRING:
                value = rs.getString(column);
                break;
            case BLOB:
            case BINARY:
                value = rs.getBytes(column);
                break;
            case INT:
                value = rs.getInt(column);
                break;
            case DOUBLE:
                value = rs.getDouble(column);
                break;
            case DATE:
                value = rs.getTimestamp(column);
                break;
            case BOOLEAN:
                value = rs.getBoolean(column);
                break;
            default:
                break;
            }
            list.add(value);
            column++;
        }
    
        return list.toArray();        
    }
   
    List<Map<Column, Object>> _rows = new ArrayList<Map<Column, Object>>();
}
