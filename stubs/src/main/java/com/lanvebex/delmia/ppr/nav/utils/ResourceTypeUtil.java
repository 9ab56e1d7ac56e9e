/*
 * Stand-in for the PLM platform's resource kind tools of the structure-view services: a resource is a
 * reference (VPMReference or a type deriving from it) of the store; its kind is told by the interface it
 * carries (Organizational, Pool, Worker).
 */
package com.lanvebex.delmia.ppr.nav.utils;

import matrix.db.Context;
import matrix.db.Store;

public class ResourceTypeUtil {

    private static final String REFERENCE = "VPMReference";

    /** Whether the store holds a reference of that id. */
    public static boolean isResourceCheck(Context context, String id) {
        Store.Obj obj = id == null ? null : Store.get().object(id);
        if (obj == null)
            return false;
        for (String kind = obj.type; kind != null && !kind.isEmpty(); kind = Store.get().parentType(kind)) {
            if (kind.equals(REFERENCE))
                return true;
        }
        return false;
    }

    public static boolean isOrganizational(Context context, String id) {
        return hasInterface(id, "Organizational");
    }

    public static boolean isPool(Context context, String id) {
        return hasInterface(id, "Pool");
    }

    public static boolean isWorker(Context context, String id) {
        return hasInterface(id, "Worker");
    }

    private static boolean hasInterface(String id, String name) {
        Store.Obj obj = id == null ? null : Store.get().object(id);
        return obj != null && obj.interfaces.contains(name);
    }
}
