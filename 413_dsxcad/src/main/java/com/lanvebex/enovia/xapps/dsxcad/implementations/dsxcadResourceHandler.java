/*
 * Resolves dsxcad translations and configuration values. It asks ENOCorpusPaths for the corpus
 * resource locations, then hands the lookup to the getString and getConfiguration methods
 * inherited from ENOCommonResourceHandler.
 */
package com.lanvebex.enovia.xapps.dsxcad.implementations;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOCommonResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

public class dsxcadResourceHandler extends ENOCommonResourceHandler {

	private final String _corpus ="dsxcad";
	private final String _dsxcadTranslation = "dsxcad_StringResource";
	private final String _dsxcadConfiguration = "dsxcad_Configuration.properties";
	
	public String getTranslation(Object context, String key, String ... params) throws ENOXException {
		// Translation paths are looked up with the context, whereas configuration paths below are
		// not.
		String sTrans =  this.getString(context,ENOCorpusPaths.getTranslationPaths(context,_corpus,_dsxcadTranslation),key,params);
		return sTrans;
	}
	
	public String getConfiguration(String key, String ... params) throws ENOXException {
		// This calls the inherited overload that takes a path first, not this method recursively.
		return this.getConfiguration(ENOCorpusPaths.getConfigurationPaths(_corpus, _dsxcadConfiguration),key,params);
	}
}
