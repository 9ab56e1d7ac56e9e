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
}
