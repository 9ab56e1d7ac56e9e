/*
 * Loads localized message strings from properties bundles that are read as UTF-8. getLocalMessage
 * asks ResourceBundle for the bundle through the single shared UTF8Control. That control opens the
 * properties file from the class loader and wraps it in a PropertyResourceBundle. Any failure in
 * the lookup is logged and turned into an empty string.
 */
package com.lanvebex.enovia.unifiedexchange.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ResourceBundleUtil {
	private static UTF8Control UTF8Control;
	private static final XLogger _logger;
	
	 public ResourceBundleUtil() {
	}
	
	static {
		UTF8Control = new UTF8Control();
		_logger = XLoggerFactory.getXLogger(ResourceBundleUtil.class);
	}
		
	 
        public static String getLocalMessage(String _stringResFileId, String key, String lang ) {
		// Stays empty when the bundle or key cannot be found, so callers get "" rather than an
		// exception.
		String resourceValue = "";
       
		try {
			// For lang "fr", getBundle tries candidates such as UnifiedExchange_fr and then the
			// base UnifiedExchange; getString throws MissingResourceException if no candidate has
			// the key.
			resourceValue = ResourceBundle.getBundle(_stringResFileId, new Locale(lang), UTF8Control).getString(key);
                        _logger.trace("getString value = " + resourceValue);
                        
		} catch (Exception e) {
	 		_logger.error(e.getMessage());
			_logger.error("getString  error filename = " + _stringResFileId);
		}
		return resourceValue;
	}       
	
	 public static class UTF8Control extends ResourceBundle.Control {
		
		@Override 
		public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
			throws IllegalAccessException, InstantiationException, IOException {
			// For example, base "UnifiedExchange" with locale fr becomes "UnifiedExchange_fr", and
			// then the resource path "UnifiedExchange_fr.properties".
			String bundleName = toBundleName(baseName, locale);
			String resourceName = toResourceName(bundleName, "properties");
			ResourceBundle bundle = null;
			InputStream stream = null;
			if (reload) {
				URL url = loader.getResource(resourceName);
				if (url != null) {
					URLConnection connection = url.openConnection();
					if (connection != null) {
						// Disable caches to get fresh data for reloading.
						connection.setUseCaches(false);
						stream = connection.getInputStream();
					}
				}
			} else {
				// On a normal load, the class loader may serve a cached stream; only the reload
				// branch bypasses URL caches.
				stream = loader.getResourceAsStream(resourceName);
			}
			if (stream != null) {
				// Read the properties file as UTF-8.
				try {
					bundle = new PropertyResourceBundle(new InputStreamReader(stream, "UTF-8"));
				} finally {
					// Closing in finally releases the stream even when parsing the properties
					// throws.
					stream.close();
				}
			}
			// Returning null tells ResourceBundle that this candidate does not exist, so it moves
			// on to the next one in its search.
			return bundle;
		}
	}        
}
