/* Stand-in for the PLM platform's navigation interface of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.Set;

import matrix.db.Context;

public interface ICommonNavigation {

    /** Expands the structure under a root, from the search index. */
    Response progressiveExpandItem(Context context, HttpServletRequest request, String rootId, String rootType, String mask,
            Set<String> fields, JsonObject payload) throws Exception;

    /** Locates objects of a type from the search index. */
    Object indexLocate(Context context, HttpServletRequest request, JsonObject payload, String type, String mask, Set<String> fields,
            ICorpusSpecificRegistry registry) throws Exception;

    /** Fetches the objects of the ids, of a meta type, through the mask. */
    Object invokeBulkfetch(Context context, HttpServletRequest request, JsonArray ids, String metaType, String mask, Set<String> fields)
            throws Exception;

    /** The contents of a type under a root, a page (top, skip) at a time. */
    Object readAllContentTypes(Context context, String rootType, String rootId, String contentType, int top, int skip, String mask,
            Set<String> fields, int limit) throws Exception;

    /** The content of a root, read from the database through the mask. */
    Object fetchWithDB(Context context, HttpServletRequest request, String rootType, String rootId, String contentType, String contentId,
            String mask, Set<String> fields) throws Exception;

    /** The contents of a root, read from the database, a page (top, skip) at a time. */
    Object fetchAllContentTypesWithDB(Context context, HttpServletRequest request, String rootType, String rootId, String contentType,
            int top, int skip, String mask, Set<String> fields) throws Exception;
}
