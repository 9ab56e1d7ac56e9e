/* Stand-in for the platform's search index status: when each index (by vault) was last brought up to date. */
package com.calnera.search.index;

import java.util.HashMap;
import java.util.Map;

import com.calnera.search.indexing.AvailableService;

import matrix.db.Context;
import matrix.db.Store;

public class IndexTimeStamp {

    /**
     * The last indexing date of each vault's index of the service, in ms: the stand-in's index is the store itself
     * (com.lanvebex.cv.query.Index), always up to date, so each vault the schema data names or the store's objects are
     * in was indexed now.
     */
    public static Map<String, Long> getLastIndexingDate(Context context, AvailableService.Service service) {
        Map<String, Long> dates = new HashMap<>();
        long now = System.currentTimeMillis();
        for (String vault : Store.get().declared("vault")) {
            dates.put(vault, now);
        }
        for (Store.Obj obj : Store.get().find("*", null, null, null, null)) {
            if (!obj.vault.isEmpty()) {
                dates.put(obj.vault, now);
            }
        }
        return dates;
    }
}
