/*
 * Serves translated strings and configuration values for the dschar corpus: each method resolves
 * the corpus's file paths through ENOCorpusPaths and passes them, with the key and arguments, to
 * the inherited lookup methods.
 */
package com.lanvebex.enovia.xapps.dschar.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

/**
 * This class is the entry point for getting translations from the right properties file
 * 
 */

public class dscharResourceHandler extends ENOCommonResourceHandler {

	/**
	 * The translation name is given without an extension, while the configuration file name
	 * carries .properties.
	 */
	private final String _corpus = "dschar";
	private final String _Translation = "dschar_StringResource";
	private final String _Configuration = "dschar_Configuration.properties";

	@Override
	public String getTranslation(Object contextObject, String key, String... args) throws ENOXException {
		return getString(contextObject, ENOCorpusPaths.getTranslationPaths(contextObject, _corpus, _Translation), key, args);
	}

	@Override
	public String getConfiguration(String key, String... args) throws ENOXException {
		return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _Configuration), key, args);
	}
}
