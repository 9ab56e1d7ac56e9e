/* Stand-in for the PLM platform's custom table component: a table's columns, from the store's table definitions (it holds none). */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;

public class UITableCustom extends UITableCommon {

    /** The columns of the table that the roles may see: the store holds no table definitions (none). */
    public MapList getColumns(Context context, String table, java.util.Vector roles) {
        return new MapList();
    }

    /** The table the user viewed last among those derived from the table: the store keeps no user tables (null). */
    public String getLastViewedTableName(Context context, String table) {
        return null;
    }

    /** The user's tables derived from the table: the store keeps no user tables (none). */
    public static java.util.List getDerivedTableNames(Context context, String table) {
        return new java.util.ArrayList();
    }

    /** The table's data, as UITable gives it. */
    public static java.util.HashMap getTable(Context context, String table, boolean isUserTable)
            throws com.calnera.apps.domain.util.FrameworkException {
        return UITable.getTable(context, table, isUserTable);
    }
}
