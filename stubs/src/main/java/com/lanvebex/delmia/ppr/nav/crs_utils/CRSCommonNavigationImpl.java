/* Stand-in for the PLM platform's base of the navigation implementations of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.Set;

import matrix.db.Context;

public class CRSCommonNavigationImpl implements ICommonNavigation {

    private CommonCRUDProvider.CRUDVersion crudVersion;
    private CommonResourceHandler resourceHandler;

    public CRSCommonNavigationImpl(CommonCRUDProvider.CRUDVersion version, CommonResourceHandler resourceHandler, Object options) {
        this.crudVersion = version;
        this.resourceHandler = resourceHandler;
    }

    public CRSCommonNavigationImpl(CommonCRUDProvider.CRUDVersion version, CommonResourceHandler resourceHandler) {
        this(version, resourceHandler, null);
    }

    /** Fetches the objects of the ids through the mask, from the index (see CRUDNavigationUtil: nothing is fetched). */
    @Override
    public Object invokeBulkfetch(Context context, HttpServletRequest request, JsonArray ids, String metaType, String mask,
            Set<String> fields) throws Exception {
        return new CRUDNavigationUtil(context, request, crudVersion, CommonCRUDProvider.DB_Index, resourceHandler, metaType, ids, mask,
                fields).fillUpAllItemsData();
    }

    /** The contents of a type under a root (see CommonMiscUtil.readAllContentTypes: refused). */
    @Override
    public Object readAllContentTypes(Context context, String rootType, String rootId, String contentType, int top, int skip,
            String mask, Set<String> fields, int limit) throws Exception {
        return CommonMiscUtil.readAllContentTypes(context, rootType, rootId, contentType, top, skip, mask, fields, limit, resourceHandler);
    }

    /** The expand reads the search index: none stands behind the stand-in, so the root is not indexed and the expand is refused. */
    @Override
    public Response progressiveExpandItem(Context context, HttpServletRequest request, String rootId, String rootType, String mask,
            Set<String> fields, JsonObject payload) throws Exception {
        throw new ENOXException(400, "No search index is known to the stand-in: " + rootId + " is not indexed");
    }

    /** The locate reads the search index: none stands behind the stand-in, so it is refused. */
    @Override
    public Object indexLocate(Context context, HttpServletRequest request, JsonObject payload, String type, String mask,
            Set<String> fields, ICorpusSpecificRegistry registry) throws Exception {
        throw new ENOXException(400, "No search index is known to the stand-in");
    }

    public CommonCRUDProvider.CRUDVersion getCRUDVersion() {
        return crudVersion;
    }

    /** The content of a root read from the database through the mask: no CRUD service stands behind the stand-in, so nothing (an empty object). */
    @Override
    public Object fetchWithDB(Context context, HttpServletRequest request, String rootType, String rootId, String contentType,
            String contentId, String mask, Set<String> fields) throws Exception {
        return new com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder();
    }

    /** The contents of a root read from the database, a page at a time: nothing (see fetchWithDB). */
    @Override
    public Object fetchAllContentTypesWithDB(Context context, HttpServletRequest request, String rootType, String rootId,
            String contentType, int top, int skip, String mask, Set<String> fields) throws Exception {
        return new com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder();
    }

    /** The objects of the ids read back from the database: nothing (see fetchWithDB), an empty object answered. */
    public Response fetchCompleteResponseWithDB(Context context, HttpServletRequest request, java.util.List<String> ids, String metaType,
            String navigationMode, Set<String> fields) throws Exception {
        return Response.ok(new com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder().getJSONObjectString()).build();
    }
}
