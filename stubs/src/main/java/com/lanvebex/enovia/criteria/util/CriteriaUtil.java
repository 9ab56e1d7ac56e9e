/* Stand-in for the PLM platform's criteria helper: string joining, and access grants (the store keeps no access rules). */
package com.lanvebex.enovia.criteria.util;

import java.util.Set;

import matrix.db.Context;

public class CriteriaUtil {

    /** The parts' texts one after the other. */
    public static String stringConcat(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }

    /** Grants the accesses on the object; the store keeps no access rules (every user has every access), so nothing changes. */
    public static void grantAccess(Context context, String objectId, Set<String> accesses) throws Exception {
    }
}
