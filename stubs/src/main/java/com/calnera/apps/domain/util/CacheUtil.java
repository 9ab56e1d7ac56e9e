/* Stand-in for the PLM platform's application cache: named objects kept in memory for the life of the server. */
package com.calnera.apps.domain.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;

public class CacheUtil {

    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    public static Object getCacheObject(Context context, String key) throws FrameworkException {
        return CACHE.get(key);
    }

    public static void setCacheObject(Context context, String key, Object value) throws FrameworkException {
        if (value == null) {
            CACHE.remove(key);
        } else {
            CACHE.put(key, value);
        }
    }

    /** The cached map of that name; where none is cached, a new empty one (kept once set with setCacheMap). */
    @SuppressWarnings("rawtypes")
    public static Map getCacheMap(Context context, String key) throws FrameworkException {
        Map cached = (Map) CACHE.get(key);
        return cached == null ? new java.util.HashMap() : cached;
    }

    @SuppressWarnings("rawtypes")
    public static void setCacheMap(Context context, String key, Map value) throws FrameworkException {
        setCacheObject(context, key, value);
    }

    public static void removeCacheObject(Context context, String key) throws FrameworkException {
        CACHE.remove(key);
    }
}
