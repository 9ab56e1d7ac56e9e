/* Stand-in for the PLM platform's locate tool of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.utils;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class LocateHelper {

    /** The attributes of the objects through the mask, by id: no CRUD service stands behind the stand-in, so none. */
    public static Map<String, Map<String, Object>> getAttributesForBulkObjectUsingMask(Context context, CommonCRUDProvider.CRUDVersion version,
            List<String> ids, String mask, String type, boolean withNls) {
        return new HashMap<>();
    }
}
