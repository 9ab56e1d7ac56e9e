/* Stand-in for the PLM platform's type helper (mxType): type relations of the in-memory Store's schema. */
package com.calnera.apps.domain.util;

import matrix.db.Context;
import matrix.db.Store;

public class mxType {

    /** Whether the type is the parent type or derives from it. */
    public static boolean isOfParentType(Context context, String type, String parentType) throws FrameworkException {
        Store store = Store.get();
        for (String kind = type; kind != null && !kind.isEmpty(); kind = store.parentType(kind)) {
            if (kind.equals(parentType)) {
                return true;
            }
        }
        return false;
    }
}
