/*
 * Reads and stores cache entries by key, handing CacheUtil the context from
 * PerformanceSpecContext.get() so callers need not pass one.
 */
package com.lanvebex.enovia.performance_spec.dao.util;

import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpecContext;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.FrameworkException;

public class PSCacheUtil {
    
    /**
     * Any FrameworkException from the lookup passes straight to the caller.
     */
    public static Object getCacheObject(final String key) throws FrameworkException {
        return CacheUtil.getCacheObject(PerformanceSpecContext.get(), key);
    }
    
    public static void setCacheObject(final String key, final Object value) throws FrameworkException {
        CacheUtil.setCacheObject(PerformanceSpecContext.get(), key, value);
    }

}
