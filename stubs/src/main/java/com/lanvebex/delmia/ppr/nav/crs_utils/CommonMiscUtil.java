/* Stand-in for the PLM platform's miscellaneous tools of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import matrix.db.Context;
import matrix.db.Store;

public class CommonMiscUtil {

    /** The type of the object with this id (or physical id) in the store; null when there is none. */
    public static String getTypeFromID(Context context, String id) {
        Store.Obj obj = Store.get().object(id);
        return obj == null ? null : obj.type;
    }

    /** Whether the object with this id is of one of the (modeler) classes: the store knows no classes, so it is not. */
    public static boolean checkClassesTypes(Context context, String classes, String id) {
        return false;
    }
}
