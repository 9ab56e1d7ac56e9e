/* Stand-in for the PLM platform's database queries of the structure-view services, on the store. */
package com.lanvebex.delmia.ppr.nav.utils;

import com.lanvebex.enovia.xapps.registry.admin.ENOCorpusRegistryManager;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

public class DELDBQueryUtil {

    /**
     * The physical ids of the contents of a meta type under the object: the store's connections of the back-end type
     * that the corpus's type card names for the meta type, from the object. An id that is no object's fails as the
     * kernel does (#1500572), as does a meta type whose card names no back-end type.
     */
    public static List<String> getAllContentIds(Context context, String parentId, String metaType) throws MatrixException {
        Store.Obj parent = Store.get().object(parentId);
        if (parent == null)
            throw new MatrixException("System Error: #1500572: No business object with id '" + parentId + "'");
        String backEndType;
        try {
            backEndType = ENOCorpusRegistryManager.getRegistryManager().getBETypeFromMetaType(
                    ENOXContextManager.getContextManager().getXContext(context), metaType);
        } catch (Exception e) {
            throw new MatrixException("No back-end type is known for " + metaType + ": " + e.getMessage());
        }
        if (backEndType == null)
            throw new MatrixException("No back-end type is known for " + metaType);
        List<String> ids = new ArrayList<>();
        for (Store.Rel rel : Store.get().rels(parent.id, backEndType, true))
            ids.add(rel.physicalId);
        return ids;
    }
}
