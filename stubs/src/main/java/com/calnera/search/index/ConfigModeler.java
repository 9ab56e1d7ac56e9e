/* Stand-in for the PLM platform's search index configuration: no index configuration stands behind the store, so it registers no applications. */
package com.calnera.search.index;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

public class ConfigModeler {

    public ConfigModeler(Context context) {
    }

    /** The applications of the search configuration, each with whether it is available ("true"/"false"): none. */
    @SuppressWarnings("rawtypes")
    public Map getApplications() {
        return new HashMap();
    }
}
