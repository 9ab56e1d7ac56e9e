/* Stand-in for the PLM platform's expand through a dynamic mask of the structure-view services (read through the CRUD service). No CRUD service stands behind the stand-in, so the expand is refused. */
package com.lanvebex.delmia.ppr.nav.structure_view;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonObject;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class StructureViewExpandDynamicMaskImpl {

    public StructureViewExpandDynamicMaskImpl(Context context, String mask, StructureViewMasksDefnRegistry masks) {
    }

    public ENOXJsonObjectBuilder getDynamicMaskExpandResult(List<String> rootIds, JsonObject payload, String selectPredicate,
            Map<String, ?> parameters) throws ENOXException {
        throw new ENOXException(500, "No CRUD service is known to the stand-in");
    }
}
