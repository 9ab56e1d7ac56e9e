/*
 * Stand-in for the PLM platform's navigation tool of the structure-view services: fetches objects (from
 * 3DSpace or the index) through a mask. No CRUD service stands behind the stand-in: it fetches nothing.
 */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.delmia.ppr.nav.structure_view.StructureViewFieldsDefnRegistry;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class CRUDNavigationUtil {

    protected Context iContext;
    // the database the objects are fetched from, and the meta type of the objects
    protected String dbToQuery;
    protected String metaType;
    // the ids of the payload that are of the meta type (by the type they are fetched as), and those that are not
    protected Map<String, List<String>> allowedTypeAndIDsMapping = new HashMap<>();
    protected List<String> memberIds = new ArrayList<>();
    protected List<String> nonMemberIds = new ArrayList<>();

    public CRUDNavigationUtil(Context context, HttpServletRequest request, CommonCRUDProvider.CRUDVersion version, String database,
            CommonResourceHandler resourceHandler, String language, JsonArray objects, String mask, Set<String> expands,
            StructureViewFieldsDefnRegistry fieldsRegistry) {
        this.iContext = context;
        this.dbToQuery = database;
    }

    public CRUDNavigationUtil(Context context, HttpServletRequest request, CommonCRUDProvider.CRUDVersion version, String database,
            CommonResourceHandler resourceHandler, String metaType, JsonArray objects, String mask, Set<String> fields) {
        this.iContext = context;
        this.dbToQuery = database;
        this.metaType = metaType;
    }

    public CRUDNavigationUtil(Context context, HttpServletRequest request, String database, CommonResourceHandler resourceHandler,
            String metaType, JsonArray objects, String mask, Set<String> fields, StructureViewFieldsDefnRegistry fieldsRegistry) {
        this.iContext = context;
        this.dbToQuery = database;
        this.metaType = metaType;
    }

    /** Sorts the payload's ids into members and non-members: a corpus's util does; the stand-in's base sorts none. */
    public void validatePayloadIds(JsonArray ids) throws Exception {
    }

    public Object fillUpAllItemsData() {
        return new ENOXJsonObjectBuilder();
    }
}
