/*
 * Stand-in for the PLM platform's structure expand of the structure-view services, which reads the search
 * index. No index stands behind the stand-in: the roots are not indexed, so every expand is refused.
 */
package com.lanvebex.delmia.ppr.nav.structure_view;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.List;

import matrix.db.Context;

public class StructureViewCVExpandV2 {

    public StructureViewCVExpandV2(Context context, HttpServletRequest request, String mask, StructureViewMasksDefnRegistry masks,
            CommonResourceHandler resourceHandler, List<String> rootIds, JsonObject payload) throws ENOXException {
        throw new ENOXException(400, "No search index is known to the stand-in: " + rootIds + " not indexed");
    }

    public StructureViewCVExpandV2(Context context, String mask, StructureViewMasksDefnRegistry masks, CommonResourceHandler resourceHandler,
            List<String> rootIds, JsonObject payload) throws ENOXException {
        throw new ENOXException(400, "No search index is known to the stand-in: " + rootIds + " not indexed");
    }

    public void checkTotalOccCountIsLessThanAllowed(long limit) {
    }

    public Response getResponseFromCVExpandV2() {
        return null;
    }
}
