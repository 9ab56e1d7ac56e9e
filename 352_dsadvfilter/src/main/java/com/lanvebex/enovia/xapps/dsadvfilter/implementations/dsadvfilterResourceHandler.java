/*
 * Serves translations and configuration values for the dsadvfilter corpus. It resolves the corpus
 * resource paths through ENOCorpusPaths and delegates each lookup to the inherited getString and
 * getConfiguration methods.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

/**
 * This class is the entry point for getting translations from the right properties file
 * 
 */

public class dsadvfilterResourceHandler extends ENOCommonResourceHandler {

	private final String _corpus = "dsadvfilter";
	private final String _Translation = "dsadvfilter_StringResource";
	private final String _Configuration = "dsadvfilter_Configuration.properties";
	
	@Override
	public String getTranslation(Object contextObject, String key, String... args) throws ENOXException {
		// Translation paths are resolved with contextObject, so the context can change which
		// resource files are searched.
		return getString(contextObject, ENOCorpusPaths.getTranslationPaths(contextObject, _corpus, _Translation), key, args);
	}
	
	@Override
	public String getConfiguration(String key, String... args) throws ENOXException {
		// Calls the inherited overload that takes resolved paths, not this method recursively.
		return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _Configuration), key, args);
	}
}
