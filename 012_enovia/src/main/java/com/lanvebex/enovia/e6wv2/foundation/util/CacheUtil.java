package com.lanvebex.enovia.e6wv2.foundation.util;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;

/**
 * The foundation's server-wide cache: service definitions, type icons and URLs, extension lists, settings.
 * Entries live until they are replaced or the cache is cleared (a reload of the service definitions clears
 * it all).
 */
public class CacheUtil
{
    /**
     * ConcurrentHashMap lets concurrent requests read and write without a lock. It rejects null
     * values, which is why setCacheObject removes instead; a null key throws NullPointerException.
     */
    private static final Map<String, Object> _cache = new ConcurrentHashMap<String, Object>();

    /**
     * The object cached under the key, or null.
     */
    public static Object getCacheObject(Context context, String key) throws FoundationException
    {
        return _cache.get(key);
    }

    /**
     * Caches the object under the key; a null object removes the entry.
     */
    public static void setCacheObject(Context context, String key, Object value) throws FoundationException
    {
        // A null value removes the entry, so getCacheObject returns null for both a removed and a
        // never-set key.
        if (value == null)
        {
            _cache.remove(key);
        }
        else
        {
            _cache.put(key, value);
        }
    }

    /**
     * Clears every key for every user at once; the next reads find nothing and return null.
     */
    public static void clearCache(Context context) throws FoundationException
    {
        _cache.clear();
    }
}
