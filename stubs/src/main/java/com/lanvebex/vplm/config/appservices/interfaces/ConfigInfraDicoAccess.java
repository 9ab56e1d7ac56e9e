/* Stand-in for the PLM platform's access to the configuration infrastructure's dictionary (types and their kinds). */
package com.lanvebex.vplm.config.appservices.interfaces;

import matrix.db.Context;
import matrix.db.Store;

public class ConfigInfraDicoAccess {

    /** Whether the type is the parent type or derives from it, in the store's schema. */
    public static boolean isKindOfType(Context context, String type, String parentType) throws Exception {
        for (String kind = type; kind != null && !kind.isEmpty(); kind = Store.get().parentType(kind)) {
            if (kind.equals(parentType)) {
                return true;
            }
        }
        return false;
    }
}
