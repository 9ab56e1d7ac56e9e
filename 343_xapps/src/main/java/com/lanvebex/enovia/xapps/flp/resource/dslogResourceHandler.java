/*
 * Looks up strings of the "dslog" corpus. getTranslation resolves candidate paths for the caller's
 * corpus through ENOCorpusPaths and passes them to the inherited getString. getConfiguration
 * resolves configuration paths the same way and passes them to the inherited getConfiguration
 * overload.
 */
package com.lanvebex.enovia.xapps.flp.resource;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dslogResourceHandler extends ENOCommonResourceHandler {

	private final String 			_corpus					= "dslog";
	/**
	 * Evaluates to "dslog_StringResource", and the configuration name below to
	 * "dslog_Configuration.properties".
	 */
	private final String 			_dslogTranslation 		= _corpus + "_StringResource";
	private final String 			_dslogConfiguration 	= _corpus + "_Configuration.properties";

	
	public String getTranslation(Object corpus, String key, String... values) throws ENOXException {

		return getString(corpus, ENOCorpusPaths.getTranslationPaths(corpus,  _corpus, this._dslogTranslation), key, values);
	}

	
	public String getConfiguration(String key, String... values) throws ENOXException {

		return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, this._dslogConfiguration), key, values);
	}
}
