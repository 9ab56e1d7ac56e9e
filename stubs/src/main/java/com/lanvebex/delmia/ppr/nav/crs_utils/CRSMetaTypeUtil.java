/* Stand-in for the PLM platform's meta type tools of the structure-view services (corpus meta types and their links). */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;

import java.util.HashSet;
import java.util.Set;

import matrix.db.Context;

public class CRSMetaTypeUtil {

    /** The content links of a root meta type: the corpus type definitions are not read by the stand-in, so none. */
    @SuppressWarnings("rawtypes")
    public static Set getAllContentLinks(Context context, String rootMetaType) {
        return new HashSet<>();
    }

    /** The database type of a meta type: none (see getAllContentLinks). */
    public static String getBETypeFromMetaType(Context context, String metaType) {
        return null;
    }

    public static ENOXContext getENOXContext(Context context) throws Exception {
        return ENOXContextManager.getContextManager().getXContext(context);
    }

    /** The definition of a meta type (its settings): the corpus type definitions are not read by the stand-in, so none. */
    public static jakarta.json.JsonObject getMetaTypeInfo(ENOXContext context, String metaType) {
        return null;
    }
}
