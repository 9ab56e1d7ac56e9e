/* Stand-in for the report generator's data model lookups: the report types registered for a request, by name
 * ("PREFIX.Name"); the PLM connector's types carry the "PLM." prefix. A name never registered has no type (null). */
package com.lanvebex.catrgn.connector.utils;

import com.lanvebex.catrgn.pervasive.server.RequestNfo;
import com.lanvebex.catrgn.report.datamodel.Type;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class DataModelServices {

    private static final Map<RequestNfo, Map<String, Type>> TYPES = new WeakHashMap<>();

    public static Type getTypeNamed(RequestNfo requestInfo, String name) {
        synchronized (TYPES) {
            Map<String, Type> types = TYPES.get(requestInfo);
            return types == null ? null : types.get(name);
        }
    }

    public static Type getPLMTypeNamed(RequestNfo requestInfo, String name) {
        return getTypeNamed(requestInfo, "PLM." + name);
    }

    static void register(RequestNfo requestInfo, Type type) {
        synchronized (TYPES) {
            TYPES.computeIfAbsent(requestInfo, k -> new HashMap<>()).put(type.getName(), type);
        }
    }
}
