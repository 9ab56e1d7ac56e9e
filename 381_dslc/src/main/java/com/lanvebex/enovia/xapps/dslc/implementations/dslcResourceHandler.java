/*
 * Reads dslc translations and configuration values through logic inherited from
 * ENOCommonResourceHandler, adding only the dslc resource locations obtained from ENOCorpusPaths.
 */
package com.lanvebex.enovia.xapps.dslc.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dslcResourceHandler extends ENOCommonResourceHandler {

	private final String _corpus = "dslc";
	private final String _dslcTranslation = "dslc_StringResource";
	private final String _dslcConfiguration =  "dslc_Configuration.properties";

	public String getTranslation(Object oContext, String sAttribute, String... sVariables)  throws  ENOXException {		
		// oContext is used twice: to locate the translation resource and to look up the string.
		return getString(oContext, ENOCorpusPaths.getTranslationPaths(oContext, _corpus, _dslcTranslation), sAttribute, sVariables);
	}	

	/**
	 * Overloads the inherited getConfiguration by adding the configuration file path. sDefault
	 * passes through unchanged, and dslcFactory uses this to give the URI version for the
	 * AuthoringFactory key.
	 */
	public String getConfiguration(String sConfigurationKey, String... sDefault)  throws  ENOXException{
		return getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dslcConfiguration), sConfigurationKey, sDefault);
	}
}
