/* Stand-in for the platform's search index status: when each index (by vault) was last brought up to date. */
package com.calnera.search.index;

import java.util.HashMap;
import java.util.Map;

import com.calnera.search.indexing.AvailableService;

import matrix.db.Context;

public class IndexTimeStamp {

    /** The last indexing date of each vault's index of the service, in ms; the stand-in has no search index: none. */
    public static Map<String, Long> getLastIndexingDate(Context context, AvailableService.Service service) {
        return new HashMap<>();
    }
}
