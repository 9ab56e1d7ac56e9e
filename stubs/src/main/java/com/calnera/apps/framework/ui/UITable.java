/*
 * Stand-in for the PLM platform's UI table: the definition of a table of the user interface. The store holds
 * no table definitions, so a table has no columns.
 */
package com.calnera.apps.framework.ui;

import java.util.HashMap;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;

public class UITable extends UIComponent {

    /** The table's data: its name and its columns (a MapList of column maps). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static HashMap getTable(Context context, String tableName, boolean isUserTable) throws FrameworkException {
        HashMap table = new HashMap();
        table.put("name", tableName);
        table.put("columns", new MapList());
        return table;
    }

    /** The tables' data kept by name (the platform keeps them in the session's table bean). */
    private final java.util.Map<String, HashMap> tables = new java.util.HashMap<>();

    /** A new name for a table's data: the current time (with a counter, so that two names never meet). */
    public static synchronized String getTimeStamp() {
        return System.currentTimeMillis() + "_" + (++stamps);
    }

    private static long stamps;

    public void setTableData(String name, HashMap tableData) {
        tables.put(name, tableData);
    }

    public HashMap getTableData(String name) {
        return tables.get(name);
    }

    /** Reads the definition of the table the request names into the table's data: the store holds none, so no columns. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void setTableInfo(Context context, Object pageContext, java.util.Map requestMap, String name, java.util.Vector assignments)
            throws FrameworkException {
        HashMap data = tables.computeIfAbsent(name, key -> new HashMap());
        data.putIfAbsent("columns", new MapList());
    }

    /** The columns of the table's data. */
    public MapList getColumns(String name) {
        HashMap data = tables.get(name);
        Object columns = data == null ? null : data.get("columns");
        return columns instanceof MapList ? (MapList) columns : new MapList();
    }

    /** The values of the program columns for the objects, by column: the table has no program columns here (none). */
    @SuppressWarnings("rawtypes")
    public HashMap getColumnValuesMap(Context context, MapList columns, MapList objects, HashMap tableData, boolean isExport)
            throws FrameworkException {
        return new HashMap();
    }
}
