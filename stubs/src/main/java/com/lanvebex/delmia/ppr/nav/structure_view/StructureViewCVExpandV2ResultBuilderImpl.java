/*
 * Stand-in for the PLM platform's structure expand (result built through a mask) of the structure-view
 * services, which reads the search index. No index stands behind the stand-in: the roots are not indexed, so
 * every expand is refused.
 */
package com.lanvebex.delmia.ppr.nav.structure_view;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceHandler;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import java.util.List;

import matrix.db.Context;

public class StructureViewCVExpandV2ResultBuilderImpl {

    public StructureViewCVExpandV2ResultBuilderImpl(Context context, HttpServletRequest request, String mask,
            StructureViewMasksDefnRegistry masks, CommonResourceHandler resourceHandler, List<String> rootIds, JsonObject payload)
            throws ENOXException {
        throw new ENOXException(400, "No search index is known to the stand-in: " + rootIds + " not indexed");
    }

    public StructureViewCVExpandV2ResultBuilderImpl(Context context, String mask, StructureViewMasksDefnRegistry masks,
            CommonResourceHandler resourceHandler, List<String> rootIds, JsonObject payload) throws ENOXException {
        this(context, null, mask, masks, resourceHandler, rootIds, payload);
    }

    public void checkTotalOccCountIsLessThanAllowed(long limit) {
    }

    public int getStatusCode() {
        return 400;
    }

    public ENOXJsonObjectBuilder getExpandResult(Object filter, Object options) {
        return new ENOXJsonObjectBuilder();
    }
}
