/*
 * Stand-in for the PLM platform's navigation tool of the structure-view services: fetches objects (from
 * 3DSpace or the index) through a mask. No CRUD service stands behind the stand-in: it fetches nothing.
 */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewFieldsDefnRegistry;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.servlet.http.HttpServletRequest;

import java.util.Set;

import matrix.db.Context;

public class CRUDNavigationUtil {

    public CRUDNavigationUtil(Context context, HttpServletRequest request, CommonCRUDProvider.CRUDVersion version, String database,
            CommonResourceHandler resourceHandler, String language, JsonArray objects, String mask, Set<String> expands,
            StructureViewFieldsDefnRegistry fieldsRegistry) {
    }

    public Object fillUpAllItemsData() {
        return new ENOXJsonObjectBuilder();
    }
}
