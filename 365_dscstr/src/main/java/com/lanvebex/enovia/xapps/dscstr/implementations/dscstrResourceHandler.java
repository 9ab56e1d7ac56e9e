/*
 * Serves translations and configuration values for the dscstr corpus by resolving its file paths
 * through ENOCorpusPaths and handing them, with the key and parameters, to the inherited lookups.
 */
package com.lanvebex.enovia.xapps.dscstr.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

/**
 * Resource handler for the dscstr corpus, reading translations and configuration through the common
 * handler.
 */
public class dscstrResourceHandler extends ENOCommonResourceHandler {

	private final String _corpus = "dscstr";
	private final String _dscstrTranslation  = "dscstr_StringResource";
	private final String _dscstrConfiguration = "dscstr_Configuration.properties";

	/**
	 * Only translation paths take the context object, so configuration lookups below need no
	 * context.
	 */
	public String getTranslation(Object ctx, String key, String... params) throws ENOXException{
		return getString(ctx, ENOCorpusPaths.getTranslationPaths(ctx, _corpus, _dscstrTranslation), key, params);
	}

	public String getConfiguration(String key, String... params) throws ENOXException{
		return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dscstrConfiguration), key, params);
	}
}
