/* Stand-in for the PLM platform's database queries of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.utils;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class DELDBQueryUtil {

    /** The ids of the contents of a meta type under the object: the corpus type definitions are not read by the stand-in, so none. */
    public static List<String> getAllContentIds(Context context, String parentId, String metaType) {
        return new ArrayList<>();
    }
}
