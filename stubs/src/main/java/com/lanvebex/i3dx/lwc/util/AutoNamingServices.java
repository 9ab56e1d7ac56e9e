/* Stand-in for the platform's autonaming counters: the next numbers of a counter per type and package, kept in memory. */
package com.lanvebex.i3dx.lwc.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import matrix.db.Context;

public class AutoNamingServices {

    private static final Map<String, AtomicLong> COUNTERS = new ConcurrentHashMap<>();

    /** The next count numbers of the counter of the type in the package (from 1). */
    public static Object[] getIds(Context context, String type, String packageName, String discipline, String usage,
            int count) {
        AtomicLong counter = COUNTERS.computeIfAbsent(packageName + "/" + type + "/" + discipline + "/" + usage,
                key -> new AtomicLong());
        Object[] ids = new Object[count];
        for (int i = 0; i < count; i++) {
            ids[i] = counter.incrementAndGet();
        }
        return ids;
    }
}
