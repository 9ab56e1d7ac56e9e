/*
 * Serves translations and configuration values for the dsifc corpus by resolving its file paths
 * through ENOCorpusPaths and handing them, with the key and parameters, to the inherited lookups.
 */
package com.lanvebex.enovia.xapps.dsifc.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

/**
 * Resource handler for the dsifc corpus, reading translations and configuration through the common
 * handler.
 */
public class dsifcResourceHandler extends ENOCommonResourceHandler {

	private final String _corpus = "dsifc";
	private final String _dsifcTranslation  = "dsifc_StringResource";
	private final String _dsifcConfiguration = "dsifc_Configuration.properties";

	/**
	 * Translation path resolution uses the context object; configuration path resolution below
	 * does not.
	 */
	public String getTranslation(Object ctx, String key, String... params) throws ENOXException{
		return getString(ctx, ENOCorpusPaths.getTranslationPaths(ctx, _corpus, _dsifcTranslation), key, params);
	}

	public String getConfiguration(String key, String... params) throws ENOXException{
		return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dsifcConfiguration), key, params);
	}
}
