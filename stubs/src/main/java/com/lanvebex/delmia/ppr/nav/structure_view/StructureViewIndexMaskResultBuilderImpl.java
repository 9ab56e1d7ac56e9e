/* Stand-in for the PLM platform's reader of objects through an index mask of the structure-view services. No index stands behind the stand-in: the objects are not indexed, so the read is refused. */
package com.lanvebex.delmia.ppr.nav.structure_view;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.List;

import matrix.db.Context;

public class StructureViewIndexMaskResultBuilderImpl {

    public StructureViewIndexMaskResultBuilderImpl(Context context, String mask, StructureViewMasksDefnRegistry masks) {
    }

    public Object getIndexMaskResult(List<String> ids) throws ENOXException {
        throw new ENOXException(400, "No search index is known to the stand-in: " + ids + " not indexed");
    }
}
