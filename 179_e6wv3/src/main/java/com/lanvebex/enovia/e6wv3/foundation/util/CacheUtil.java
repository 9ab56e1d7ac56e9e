package com.lanvebex.enovia.e6wv3.foundation.util;

import com.lanvebex.enovia.e6wv3.foundation.FoundationException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import matrix.db.Context;

/**
 * The foundation's server-wide cache: service definitions, type icons and URLs, extension lists. The
 * forms without a context hold the global entries, shared by every tenant; the forms with a context hold
 * the entries of the context's tenant. Entries live until they are replaced or their cache is cleared.
 */
public class CacheUtil
{
    /**
     * Each map call is atomic, but a get followed by a put is not. Callers that read, modify and
     * write back must lock themselves, as PropertyUtil does.
     */
    private static final Map<String, Object> _global = new ConcurrentHashMap<String, Object>();
    private static final Map<String, Map<String, Object>> _tenants = new ConcurrentHashMap<String, Map<String, Object>>();

    /**
     * The global object cached under the key, or null.
     */
    public static Object getCacheObject(String key)
    {
        return _global.get(key);
    }

    /**
     * Caches the object globally under the key; a null object removes the entry.
     */
    public static void setCacheObject(String key, Object value)
    {
        put(_global, key, value);
    }

    /**
     * Clears only the global entries; every tenant cache is kept.
     */
    public static void clearCache()
    {
        _global.clear();
    }

    /**
     * The object cached for the context's tenant under the key, or null.
     */
    public static Object getCacheObject(Context context, String key) throws FoundationException
    {
        return tenantCache(context).get(key);
    }

    /**
     * Caches the object for the context's tenant under the key; a null object removes the entry.
     */
    public static void setCacheObject(Context context, String key, Object value) throws FoundationException
    {
        put(tenantCache(context), key, value);
    }

    /**
     * Clears only this tenant's entries; the global ones and other tenants are kept.
     */
    public static void clearCache(Context context) throws FoundationException
    {
        tenantCache(context).clear();
    }

    // A context without a tenant (on premise) has the cache of the tenant "".
    private static Map<String, Object> tenantCache(Context context)
    {
        String tenant = context.getTenant() != null ? context.getTenant() : "";
        // computeIfAbsent creates a tenant's map once, even when its first calls are concurrent.
        return _tenants.computeIfAbsent(tenant, t -> new ConcurrentHashMap<String, Object>());
    }

    private static void put(Map<String, Object> cache, String key, Object value)
    {
        // ConcurrentHashMap rejects null values, so null is turned into a removal.
        if (value == null)
        {
            cache.remove(key);
        }
        else
        {
            cache.put(key, value);
        }
    }
}
