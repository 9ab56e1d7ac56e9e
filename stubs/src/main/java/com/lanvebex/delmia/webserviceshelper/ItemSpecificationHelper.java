/* Stand-in for the PLM platform's item specification web service helper: the symbolic links of item specifications. */
package com.lanvebex.delmia.webserviceshelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class ItemSpecificationHelper {

    /** The symbolic links of each item specification under the parent: the store keeps no symbolic links, so none. */
    public static List<Map<String, String>> getItemSpecSymbolicLinksMap(Context context, String parentId, List<String> itemSpecIds) {
        return new ArrayList<>();
    }
}
