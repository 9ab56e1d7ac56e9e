/*
 * Resolves dsmfg translation and configuration paths through ENOCorpusPaths. It then passes them,
 * with the key and parameters, to the inherited ENOCommonResourceHandler lookups.
 */
package com.lanvebex.enovia.xapps.dsmfg.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dsmfgResourceHandler extends ENOCommonResourceHandler {
	
	private final String _corpus = "dsmfg";
	private final String _dsmfgTranslation = "dsmfg_StringResource";
	private final String _dsmfgConfiguration = "dsmfg_Configuration.properties";
	
	/**
	 * The context is used twice: once to choose translation paths and again in the lookup itself.
	 */
	public String getTranslation(Object context, String _key, String... _parameters) throws ENOXException {
		return getString(context, ENOCorpusPaths.getTranslationPaths(context, _corpus, _dsmfgTranslation), _key, _parameters);
	}
	
	/**
	 * Delegates to the inherited three-argument getConfiguration, adding only the corpus
	 * configuration path.
	 */
	public String getConfiguration(String _key, String... _parameters) throws ENOXException {
		return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dsmfgConfiguration), _key, _parameters);
	}
}
