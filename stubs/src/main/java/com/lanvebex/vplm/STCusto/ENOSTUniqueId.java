/* Stand-in for the PLM platform's reservation of unique ids (names) for objects of a type: the store names objects itself, so nothing to reserve. */
package com.lanvebex.vplm.STCusto;

import matrix.db.Context;

public final class ENOSTUniqueId {

    private ENOSTUniqueId() {
    }

    public static void reserveIds(Context context, String type, int count) {
    }
}
