/*
 * Resolves dsspec translations and configuration values by getting the corpus resource paths from
 * ENOCorpusPaths and passing them to lookup methods inherited from ENOCommonResourceHandler.
 */
package com.lanvebex.enovia.xapps.dsspec.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dsspecResourceHandler extends ENOCommonResourceHandler {
	
	private static final String _corpus = "dsspec";
	
	private static final String _dsspecTranslation = "dsspec_StringResource";
	private static final String _dsspecConfiguration = "dsspec_Configuration.properties";
	

	@Override
	public String getTranslation(Object context, String label, String... parameters) throws ENOXException {
		
		return getString( context, ENOCorpusPaths.getTranslationPaths(context, _corpus,_dsspecTranslation), label, parameters );
		
	}
	
	/**
	 * Supplies the dsspec configuration file paths and delegates to the inherited getConfiguration
	 * that takes those paths first.
	 */
	public String getConfiguration(String key, String... parameters) throws ENOXException {

		return getConfiguration( ENOCorpusPaths.getConfigurationPaths(_corpus,_dsspecConfiguration), key, parameters);
	}
}
