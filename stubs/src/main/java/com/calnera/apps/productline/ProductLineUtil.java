/* Stand-in for the PLM platform's product line helper: type relations of the in-memory Store's schema. */
package com.calnera.apps.productline;

import java.util.Map;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.StringList;

public class ProductLineUtil {

    /** The types that derive directly from the type. */
    public static StringList getChildrenTypesToFirstLevel(Context context, String type) throws Exception {
        StringList children = new StringList();
        for (Map.Entry<String, String> entry : Store.get().types().entrySet()) {
            if (entry.getValue().equals(type)) {
                children.add(entry.getKey());
            }
        }
        return children;
    }
}
