/* Stand-in for the PLM platform's custom table component: a table's columns, from the store's table definitions (it holds none). */
package com.calnera.apps.framework.ui;

import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;

public class UITableCustom extends UITableCommon {

    /** The columns of the table that the roles may see: the store holds no table definitions (none). */
    public MapList getColumns(Context context, String table, java.util.Vector roles) {
        return new MapList();
    }
}
