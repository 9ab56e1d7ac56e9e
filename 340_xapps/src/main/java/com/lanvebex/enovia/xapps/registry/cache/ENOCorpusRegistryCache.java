package com.lanvebex.enovia.xapps.registry.cache;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Cached data of the registry.
 */
public class ENOCorpusRegistryCache {
	/**
	 * All state is static and shared by the whole JVM. Keys are cache names such as those in
	 * ENORegistryConstants.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(ENOCorpusRegistryCache.class);
	private static Map<String, Object> _cacheObjects;

	static {
		// Logged once, when the class is first initialised.
		_log.entry("ENOCorpusRegistryCache getting loaded");
		_cacheObjects = new HashMap<String, Object>();
	}

	/**
	 * Get the cache value, if any, for a given key.
	 *
	 * @param iKey key to use
	 * @return the cached object or null
	 */
	static public synchronized Object getCacheObject(final String iKey) {
		// Synchronized like the writers, so reads see a consistent map.
		// Returns null both for a missing key and for a stored null.
		_log.debug("Retrieving object cache for key: " + iKey);
		return _cacheObjects.get(iKey);
	}

	/**
	 * Set a cache value.
	 *
	 * @param iKey key to use
	 * @param iValue value to cache
	 */
	static public synchronized void setCacheObject(final String iKey, final Object iValue) {
		_log.debug("Setting object cache for key: " + iKey);

		// Replaces any earlier value for the key. A null value is allowed and reads back the same
		// as a missing key.
		_cacheObjects.put(iKey, iValue);
	}

	/**
	 * Return the number of object in the cache.
	 *
	 * @return number of object stored.
	 */
	static public synchronized int size() {
		return _cacheObjects.size();
	}

	/**
	 * Clear the cache: remove all objects.
	 */
	static public synchronized void clear() {
		// Empties every cache at once. After this, readers get null until the values are set
		// again.
		_log.debug("Clearing cache...");
		_cacheObjects.clear();
	}
}
