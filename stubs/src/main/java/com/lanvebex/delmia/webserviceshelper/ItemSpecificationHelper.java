/* Stand-in for the PLM platform's item specification web service helper: the links of item specifications, read from the store. */
package com.lanvebex.delmia.webserviceshelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

public class ItemSpecificationHelper {

    /**
     * For each item specification (a connection of the store) under the parent: its id and the values it keeps (the
     * links its creation wrote: itemRef, scopeContext, itemOcc, operationOcc, isScope ...). A parent or item
     * specification the store does not hold fails as the kernel does (#1500572).
     */
    public static List<Map<String, String>> getItemSpecSymbolicLinksMap(Context context, String parentId, List<String> itemSpecIds)
            throws MatrixException {
        if (Store.get().object(parentId) == null)
            throw new MatrixException("System Error: #1500572: No business object with id '" + parentId + "'");
        List<Map<String, String>> links = new ArrayList<>();
        for (String itemSpecId : itemSpecIds) {
            Store.Rel itemSpec = Store.get().rel(itemSpecId);
            if (itemSpec == null)
                throw new MatrixException("System Error: #1500572: No relationship with id '" + itemSpecId + "'");
            Map<String, String> link = new LinkedHashMap<>();
            link.put("id", itemSpec.physicalId);
            link.putAll(itemSpec.attributes);
            links.add(link);
        }
        return links;
    }
}
