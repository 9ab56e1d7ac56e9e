/*
 * Looks up strings of the "dslogPUBLIC" corpus the same way as the dslog handler. ENOCorpusPaths
 * turns the resource names below into candidate paths, which go to the getString and
 * getConfiguration methods inherited from ENOCommonResourceHandler.
 */
package com.lanvebex.enovia.xapps.flp.resource;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dslogResourceHandlerPUBLIC extends ENOCommonResourceHandler {

	private final String 			_corpus					= "dslogPUBLIC";
	/**
	 * Evaluates to "dslogPUBLIC_StringResource", and the configuration name below to
	 * "dslogPUBLIC_Configuration.properties".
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
