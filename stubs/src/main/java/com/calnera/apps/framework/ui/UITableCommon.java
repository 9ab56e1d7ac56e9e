/*
 * Stand-in for the PLM platform's table component: the settings of a table's columns (each given as its map),
 * and the objects that the user may read.
 */
package com.calnera.apps.framework.ui;

import java.util.Map;

import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;

@SuppressWarnings("rawtypes")
public class UITableCommon extends UIComponent {

    /** The select of the rich-text form of an attribute: attribute[NAME_RTE].value. */
    public String getRTESelect(Context context, String select) {
        return "attribute[" + com.calnera.apps.domain.util.UOMUtil.getAttrNameFromSelect(select) + "_RTE].value";
    }

    /** Whether tables show which objects the user may not read: the store defines no access, so they do not. */
    public boolean isShowAccessEnabled(Context context) {
        return false;
    }

    /** The objects that the user may read: those whose objReadAccess is TRUE. */
    @SuppressWarnings("unchecked")
    public MapList getObjectWithReadAccess(Context context, MapList objects) {
        MapList readable = new MapList();
        for (Object object : objects) {
            if ("TRUE".equalsIgnoreCase(String.valueOf(((Map) object).get("objReadAccess")))) {
                readable.add(object);
            }
        }
        return readable;
    }

    /** Whether the table is a user's own (derived) table: the store keeps no user tables. */
    public static boolean isUserTable(Context context, String table) {
        return false;
    }

    /** The column after which the table is split (frozen), from the freeze setting: none where it is empty. */
    public String calculateSplitParameter(java.util.HashMap table, MapList columns, String freezePane) {
        return freezePane == null ? "" : freezePane;
    }
}
