/* Stand-in for the PLM platform's authoring interface of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import java.util.Set;

import matrix.db.Context;

public interface ICommonAuthoring {

    /** Creates contents under a root ({root meta type, root id, content meta type}) from the payload. */
    Object createItems(Context context, HttpServletRequest request, JsonObject payload, String mask, Set<String> fields,
            String[] rootAndContentTypes) throws Exception;

    /** Deletes contents of a type under a root. */
    ENOXJsonObjectBuilder deleteItems(Context context, String rootType, String rootId, String contentType, JsonArray items)
            throws Exception;
}
