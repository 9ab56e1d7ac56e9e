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

    /** The policies that govern the type (see Store.policies), each as a map with its "name". */
    public static MapList getPolicies(Context context, String type, boolean unused) throws FrameworkException {
        MapList policies = new MapList();
        for (String policy : Store.get().policies(type)) {
            java.util.Map<String, String> row = new java.util.HashMap<>();
            row.put("name", policy);
            policies.add(row);
        }
        return policies;
    }

    /** The attributes of the type, each as a map with its "name": the store's schema defines no attributes of types, so none. */
    public static MapList getAttributes(Context context, String type) throws FrameworkException {
        return new MapList();
    }
}
